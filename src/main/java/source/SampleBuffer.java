/*
 * A track sink; MediaTest looks up instances of it by track type.
 */
package source;

public class SampleBuffer implements extractor.TrackSink
{
}
