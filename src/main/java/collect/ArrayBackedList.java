package collect;

import java.util.AbstractList;
import java.util.Objects;

// Immutable list over the first size slots of an array.
public final class ArrayBackedList extends AbstractList<Object>
{
	public final int size;
	private final Object[] array;

	/**
	 * The array is kept, not copied, and size must not exceed its length.
	 */
	public ArrayBackedList(Object[] array, int size)
	{
		this.array = array;
		this.size = size;
	}

	@Override
	public Object get(int index)
	{
		// An index at or past size throws even when the array is longer.
		return array[Objects.checkIndex(index, size)];
	}

	@Override
	public int size()
	{
		return size;
	}
}
