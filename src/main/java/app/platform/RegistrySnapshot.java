package app.platform;

import java.util.HashMap;
import java.util.Map;

// The registry taken from a builder: both maps are copied, so the builder's later changes do not show.
public final class RegistrySnapshot
{
	public final Map constructors;
	public final Map wrappers;

	/**
	 * Registering on a handler built from this snapshot leaves these maps unchanged, as the test
	 * checks.
	 */
	public RegistrySnapshot(ChannelHandler builder)
	{
		constructors = new HashMap<>((Map) builder.primary);
		wrappers = new HashMap<>((Map) builder.secondary);
	}
}
