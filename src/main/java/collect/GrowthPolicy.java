package collect;

public final class GrowthPolicy
{
	// Grows by half plus one, at least to minCapacity; a capacity that fits stays as it is.
	public static int expandedCapacity(int oldCapacity, int minCapacity)
	{
		if (minCapacity <= oldCapacity)
		{
			return oldCapacity;
		}
		// With old 10 and min 11 this gives 10 + 5 + 1 = 16. With min 20 it gives 20.
		return Math.max(oldCapacity + (oldCapacity >> 1) + 1, minCapacity);
	}
}
