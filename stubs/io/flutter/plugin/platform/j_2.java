// Stand-in for the Flutter engine's platform-views accessibility delegate.
package io.flutter.plugin.platform;

import android.view.View;

public interface j_2
{
	void b(io.flutter.view.i_2 accessibilityBridge);

	View g(int viewId);

	boolean e(int viewId);

	void k();
}
