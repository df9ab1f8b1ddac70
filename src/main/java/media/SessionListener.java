package media;

import java.io.IOException;

public final class SessionListener
{
	public Object period;
	// Kept for the player, which rethrows it when it next checks for errors.
	public IOException failure;

	/**
	 * A later error replaces an earlier one, so only the last is kept.
	 */
	public void onError(String message, Throwable cause)
	{
		failure = new IOException(message, cause);
	}
}
