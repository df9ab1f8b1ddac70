/*
 * Each helper only throws: an IllegalArgumentException or an IllegalStateException with the
 * message, or a ClassCastException without one.
 */
package errors;

public final class Errors
{
	public static void argumentError(String message)
	{
		throw new IllegalArgumentException(message);
	}

	public static void unexpectedType()
	{
		throw new ClassCastException();
	}

	public static void illegalState(String message)
	{
		throw new IllegalStateException(message);
	}
}
