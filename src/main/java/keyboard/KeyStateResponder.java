package keyboard;

import java.util.HashMap;

/**
 * Holds only the map and adds no behaviour of its own to KeyResponder.
 */
public final class KeyStateResponder implements KeyResponder
{
	// Physical key to logical key of each key held down.
	public final HashMap<Long, Long> pressedKeys = new HashMap<>();
}
