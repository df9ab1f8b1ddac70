/*
 * A checked IOException with a message and cause; SessionTiming puts the unmatched range in the
 * message.
 */
package errors;

import java.io.IOException;

public final class ParsingException extends IOException
{
	public ParsingException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
