/*
 * values(3) gives 1, 2, 3, and ordinal maps a value back to its zero-based index, so ordinal(1) is
 * 0.
 */
package enums;

// Enum values numbered from 1.
public final class IntEnums
{
	public static int[] values(int count)
	{
		int[] values = new int[count];
		for (int index = 0; index < count; index++)
		{
			values[index] = index + 1;
		}
		return values;
	}

	public static int ordinal(int value)
	{
		return value - 1;
	}
}
