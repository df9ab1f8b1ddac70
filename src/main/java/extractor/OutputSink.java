/*
 * Hands out a track sink by id and type, reports completion with a seek index, and posts an
 * update.
 */
package extractor;

public interface OutputSink
{
	TrackSink getTrack(int id, int type);

	void onPlaybackComplete(SeekIndex seekIndex);

	void postUpdate();
}
