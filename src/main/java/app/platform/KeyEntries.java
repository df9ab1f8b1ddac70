package app.platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class KeyEntries
{
	// One entry per key, in keyset order.
	public static List fromKeys(List keys)
	{
		// The keys are copied first, so later changes to the source list do not show, and the
		// result refuses changes.
		return Collections.unmodifiableList(new ArrayList<>(keys));
	}
}
