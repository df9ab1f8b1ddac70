/*
 * Parses an npt range into start and stop times in milliseconds. A string that does not match the
 * pattern, or whose numbers do not parse, raises a ParsingException with the range as its message.
 */
package media;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// The NPT range of a session; -9223372036854775807L marks an unset stop time.
public final class SessionTiming
{
	/**
	 * Start 0 with an unset stop; parse copies this stop when the range has none.
	 */
	public static final SessionTiming DEFAULT = new SessionTiming(0, -9223372036854775807L);

	private static final Pattern RANGE = Pattern.compile("npt=([.\\d]+|now)-([.\\d]+)?");

	public final long startTimeMs;
	public final long stopTimeMs;

	private SessionTiming(long startTimeMs, long stopTimeMs)
	{
		this.startTimeMs = startTimeMs;
		this.stopTimeMs = stopTimeMs;
	}

	public static SessionTiming parse(String range) throws errors.ParsingException
	{
		Matcher matcher = RANGE.matcher(range);
		if (!matcher.matches())
		{
			throw new errors.ParsingException(range, null);
		}
		try
		{
			String start = matcher.group(1);
			String stop = matcher.group(2);
			// "now" becomes 0, and seconds are scaled and truncated, so npt=0-10.5 gives 0 and
			// 10500 ms.
			return new SessionTiming(start.equals("now") ? 0 : (long) (Double.parseDouble(start) * 1000),
				stop == null ? DEFAULT.stopTimeMs : (long) (Double.parseDouble(stop) * 1000));
		}
		catch (NumberFormatException e)
		{
			// The pattern accepts several dots, as in 1.2.3, which Double.parseDouble rejects.
			throw new errors.ParsingException(range, e);
		}
	}
}
