// Stand-in for the Flutter engine's second platform-views controller.
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

public class q
{
	public final r_2.ViewsChannel B = new r_2.ViewsChannel(this);
	public final r_2.BridgeHolder s = new r_2.BridgeHolder();
	public final n_2 l = new n_2();
	public Context n;
	public final HashMap<Integer, g_2> t = new HashMap<>();
	public io.flutter.embedding.engine.FlutterJNI p;

	public View g(int viewId)
	{
		g_2 platformView = t.get(viewId);
		return platformView == null ? null : platformView.getView();
	}

	public void k()
	{
		s.a = null;
	}
}
