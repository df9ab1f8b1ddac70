package extractor;

// Drops every sample written to it.
public final class DiscardingTrackSink implements TrackSink
{
}
