/*
 * Marker type passed to onPlaybackComplete; it declares no methods.
 */
package extractor;

public interface SeekIndex
{
}
