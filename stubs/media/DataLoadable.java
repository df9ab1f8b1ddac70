// Stand-in for the player's RTP data loadable of one track.
package media;

public final class DataLoadable
{
	public final MediaTrack track;
	public final int trackId;

	public DataLoadable(MediaTrack track, int trackId)
	{
		this.track = track;
		this.trackId = trackId;
	}
}
