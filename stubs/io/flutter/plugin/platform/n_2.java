// Stand-in for the Flutter engine's platform-view registry: view type to factory.
package io.flutter.plugin.platform;

import java.util.HashMap;

public final class n_2
{
	public final HashMap<String, views.ViewFactory> m = new HashMap<>();
}
