// Stand-in for the player's media source and its timeline: counts timeline refreshes.
package media;

public final class MediaSource
{
	public long durationUs = -9223372036854775807L;
	public boolean seekable;
	public boolean live;
	public boolean placeholder = true;
	public int timelineRefreshes;

	public void refreshTimeline()
	{
		timelineRefreshes++;
	}
}
