/*
 * Wraps the array itself as a read-only list of its first count slots.
 */
package collect;

public final class Lists
{
	public static ArrayBackedList fromArray(int count, Object[] array)
	{
		return new ArrayBackedList(array, count);
	}
}
