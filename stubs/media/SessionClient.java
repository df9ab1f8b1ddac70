// Stand-in for the RTSP client's connection: keeps the playback position instead of sending PLAY to a server.
package media;

import android.net.Uri;

public final class SessionClient
{
	public int state;
	public boolean authorizationRequested;
	public long pendingSeekPositionUs = -9223372036854775807L;
	public SessionListener listener;
	public Uri uri;
	public boolean tracksReady;
	public long playbackPositionMs = -9223372036854775807L;

	public void startPlayback(long positionMs)
	{
		playbackPositionMs = positionMs;
	}
}
