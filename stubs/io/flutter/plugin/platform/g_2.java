// Stand-in for the Flutter engine's platform view, which the app implements.
package io.flutter.plugin.platform;

public interface g_2
{
	android.view.View getView();
}
