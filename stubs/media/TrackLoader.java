// Stand-in for the player's RTP track loader: keeps the started loadable instead of reading RTP from a server.
package media;

public final class TrackLoader
{
	public final Info info;
	public final Loader loader = new Loader();

	public TrackLoader(MediaPeriod period, MediaTrack track, int trackId, Object channelFactory)
	{
		info = new Info(new DataLoadable(track, trackId));
	}

	public static final class Info
	{
		public final DataLoadable loadable;

		Info(DataLoadable loadable)
		{
			this.loadable = loadable;
		}
	}

	public static final class Loader
	{
		public DataLoadable loading;

		public void startLoading(DataLoadable loadable, SessionListener listener, int retries)
		{
			loading = loadable;
		}
	}
}
