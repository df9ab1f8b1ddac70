/*
 * Holds a keyset's key list and returns that same list, uncopied.
 */
package keyset;

import java.util.List;

public final class KeysetData
{
	private final List keys;

	public KeysetData(List keys)
	{
		this.keys = keys;
	}

	public List getKeys()
	{
		return keys;
	}
}
