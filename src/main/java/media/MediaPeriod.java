/*
 * Mutable period state: the track loaders, the session listener, a channel factory, a handler, and
 * the MediaSource reached through sourceCallback, where PeriodTask and MediaTest read it.
 */
package media;

import android.os.Handler;

import java.util.ArrayList;

public final class MediaPeriod
{
	public final ArrayList<TrackLoader> loaders = new ArrayList<>();
	public SessionListener listener;
	public Object channelFactory;
	public final SourceCallback sourceCallback = new SourceCallback();
	public Handler handler;

	public static final class SourceCallback
	{
		public MediaSource source;
	}
}
