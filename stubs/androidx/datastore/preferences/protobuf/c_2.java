// Stand-in for outside helpers of the app's build: FIPS check, map puts, concatenation, brightness names.
package androidx.datastore.preferences.protobuf;

import java.util.HashMap;

public final class c_2
{
	// Algorithms of compatibility 1 run unless the library is FIPS-only, which this build never is.
	public static boolean e(int compatibility)
	{
		return compatibility == 1;
	}

	public static void u(int a, HashMap map, String keyA, int b, String keyB)
	{
		map.put(keyA, a);
		map.put(keyB, b);
	}

	public static String o(String a, String b)
	{
		return a + b;
	}

	public static int b(String name)
	{
		switch (name)
		{
			case "Brightness.light":
				return 1;
			case "Brightness.dark":
				return 2;
			default:
				c_2.<RuntimeException>throwUndeclared(new NoSuchFieldException("No such Brightness: " + name));
				return 0;
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void throwUndeclared(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
