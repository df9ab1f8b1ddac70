/*
 * Forwards warnings and errors to Android's log under the given tag.
 */
package common;

import android.util.Log;

public final class Logger
{
	public static void warn(String tag, String message)
	{
		Log.w(tag, message);
	}

	public static void error(String tag, String message)
	{
		Log.e(tag, message);
	}
}
