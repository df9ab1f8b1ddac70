// Stand-in for the Flutter engine's first platform-views controller.
package io.flutter.plugin.platform;

import android.view.View;

import java.util.HashMap;

public class r_2
{
	public final ViewsChannel H = new ViewsChannel(this);
	public boolean C;
	public final BridgeHolder t = new BridgeHolder();
	// The views shown through a virtual display, by id.
	public final HashMap<Integer, View> views = new HashMap<>();

	public View g(int viewId)
	{
		return views.get(viewId);
	}

	public boolean e(int viewId)
	{
		return views.containsKey(viewId);
	}

	public void k()
	{
		t.a = null;
	}

	public static final class BridgeHolder
	{
		public io.flutter.view.i_2 a;
	}

	// A controller's platform-views channel handler: keeps what it last received.
	public static final class ViewsChannel
	{
		public final Object primary;
		public Object received;

		public ViewsChannel(Object controller)
		{
			primary = controller;
		}

		public void forwardTouch(int viewId, double x, double y)
		{
			received = viewId;
		}

		public void forwardViewEvent(int viewId, int event)
		{
			received = viewId;
		}

		public void forwardEvent(system.ViewCreationRequest request)
		{
			received = request;
		}

		public void resizeView(int viewId)
		{
			received = viewId;
		}

		public long findViewId(system.ViewCreationRequest request)
		{
			received = request;
			return request.viewId;
		}

		public void forwardMotionEvent(system.ViewTouch touch)
		{
			received = touch;
		}

		public void disposeView(int viewId)
		{
			received = viewId;
		}

		public void forwardTouchEvent(system.ViewResizeRequest request, media.ResizeCallback callback)
		{
			received = request;
		}
	}
}
