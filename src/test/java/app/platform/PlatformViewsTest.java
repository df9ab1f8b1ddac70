/*
 * Checks how a ChannelHandler over two platform-views controllers, r_2 and q, routes each call. A
 * call goes to the channel of the controller holding the view id, while unknown ids and
 * forwardEvent reach the first controller. Also covers view creation through q's factory registry,
 * the shared accessibility bridge and surface control.
 */
package app.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import io.flutter.plugin.platform.g_2;
import io.flutter.plugin.platform.q;
import io.flutter.plugin.platform.r_2;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import system.ViewCreationRequest;

@RunWith(RobolectricTestRunner.class)
public class PlatformViewsTest
{
	private final Context context = RuntimeEnvironment.getApplication();
	private final r_2 first = new r_2();
	private final q second = new q();
	private final ChannelHandler views = new ChannelHandler(first, second, 9, false);
	/**
	 * Set by the factory's create, so a test can see the argument the factory received.
	 */
	private Object createdWith;

	// The app's part: a factory whose platform view shows the given view.
	private views.ViewFactory factory(View view)
	{
		return new views.ViewFactory(messaging.StandardCallCodec.INSTANCE)
		{
			@Override
			public g_2 create(Context context, Object args)
			{
				createdWith = args;
				return () -> view;
			}
		};
	}

	@Test
	public void callsGoToTheControllerThatKnowsTheView()
	{
		View secondView = new View(context);
		// Id 2 is known only to the second controller's platform-view map, and id 1 only to the
		// first controller's views map.
		second.t.put(2, () -> secondView);
		View firstView = new View(context);
		first.views.put(1, firstView);

		views.forwardViewEvent(2, 0);
		assertEquals(2, second.B.received);
		views.resizeView(1);
		assertEquals(1, first.H.received);
		views.disposeView(2);
		assertEquals(2, second.B.received);
		views.forwardMotionEvent(new system.ViewTouch(1));
		assertEquals(1, ((system.ViewTouch) first.H.received).viewId);
		views.forwardMotionEvent(new system.ViewTouch(2));
		assertEquals(2, ((system.ViewTouch) second.B.received).viewId);
		views.forwardTouch(2, 0, 0);
		// Neither id-2 call reaches the first controller, which still holds the ViewTouch from
		// before.
		views.forwardTouchEvent(new system.ViewResizeRequest(2), null);
		assertEquals(1, ((system.ViewTouch) first.H.received).viewId);
		// Id 3 is known to neither controller and goes to the first, as does the resize for id 4.
		views.forwardTouch(3, 0, 0);
		assertEquals(3, first.H.received);
		views.forwardTouchEvent(new system.ViewResizeRequest(4), null);
		assertEquals(4, ((system.ViewResizeRequest) first.H.received).viewId);
		assertSame(secondView, views.g(2));
		assertSame(firstView, views.g(1));
		assertFalse(views.e(2));
		assertTrue(views.e(1));
		ViewCreationRequest request = new ViewCreationRequest("t", 2, null, 0);
		assertEquals(2, views.findViewId(request));
		// forwardEvent reaches the first controller even though the request's id 2 belongs to the
		// second.
		views.forwardEvent(request);
		assertSame(request, first.H.received);
	}

	@Test
	public void createPlatformViewStoresTheFactoryView()
	{
		second.n = context;
		// Without RTL support flagged on the application, Android resolves layout direction to
		// left-to-right, so the RTL assertion needs this flag.
		context.getApplicationInfo().flags |= android.content.pm.ApplicationInfo.FLAG_SUPPORTS_RTL;
		View view = new View(context);
		second.l.m.put("map", factory(view));
		// The args buffer is decoded with the factory's codec before create sees it. A null buffer
		// reaches create as null.
		views.createPlatformView(new ViewCreationRequest("map", 7, messaging.StandardCallCodec.INSTANCE.encode("args"),
			View.LAYOUT_DIRECTION_RTL));
		assertEquals("args", createdWith);
		assertEquals(View.LAYOUT_DIRECTION_RTL, view.getLayoutDirection());
		assertSame(view, second.g(7));
		views.createPlatformView(new ViewCreationRequest("map", 8, null, 0));
		assertNull(createdWith);

		assertEquals("Trying to create a platform view of unregistered type: web", assertThrows(
			IllegalStateException.class, () -> views.createPlatformView(new ViewCreationRequest("web", 9, null, 0)))
			.getMessage());
		second.l.m.put("empty", factory(null));
		// A factory whose platform view returns a null view is rejected, and nothing is stored
		// under id 10.
		assertThrows(IllegalStateException.class,
			() -> views.createPlatformView(new ViewCreationRequest("empty", 10, null, 0)));
		assertNull(second.t.get(10));
	}

	@Test
	public void accessibilityBridgeReachesBothControllers()
	{
		io.flutter.view.i_2 bridge = new io.flutter.view.i_2();
		views.b(bridge);
		assertSame(bridge, first.t.a);
		assertSame(bridge, second.s.a);
		views.k();
		assertNull(first.t.a);
		assertNull(second.s.a);
		views.accessibilityFeatures(true);
		assertTrue(first.C);
	}

	@Test
	public void surfaceControlIsTheEngineAnswer()
	{
		// With no engine handle on the second controller the answer is false. Once the handle is
		// set, its flag is returned.
		assertFalse(views.isSurfaceControlEnabled());
		second.p = new io.flutter.embedding.engine.FlutterJNI();
		second.p.surfaceControlEnabled = true;
		assertTrue(views.isSurfaceControlEnabled());
	}
}
