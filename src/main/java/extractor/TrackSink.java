/*
 * Marker type for track outputs; SampleBuffer and DiscardingTrackSink implement it.
 */
package extractor;

public interface TrackSink
{
}
