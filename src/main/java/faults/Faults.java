/*
 * Always throws IllegalStateException, with the prefix placed before the value in the message.
 */
package faults;

public final class Faults
{
	public static void raise(String value, String prefix)
	{
		throw new IllegalStateException(prefix + value);
	}
}
