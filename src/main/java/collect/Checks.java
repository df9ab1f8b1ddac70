/*
 * Rejects a negative value by naming it in the exception message; zero passes.
 */
package collect;

public final class Checks
{
	public static void checkNonnegative(String name, int value)
	{
		if (value < 0)
		{
			throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
		}
	}
}
