/*
 * Creates Handlers on the current thread's looper and converts between milliseconds and
 * microseconds.
 */
package common;

import android.os.Handler;
import android.os.Looper;

public final class Utils
{
	// -9223372036854775807L marks an unset time and stays unset.
	private static final long TIME_UNSET = -9223372036854775807L;

	public static Handler createHandler(Handler.Callback callback)
	{
		return new Handler(Looper.myLooper(), callback);
	}

	public static long msToUs(long timeMs)
	{
		// For example, 1500 ms gives 1500000 us.
		return timeMs == TIME_UNSET ? TIME_UNSET : timeMs * 1000;
	}

	public static long usToMs(long timeUs)
	{
		// Division truncates, so 1999 us gives 1 ms.
		return timeUs == TIME_UNSET ? TIME_UNSET : timeUs / 1000;
	}
}
