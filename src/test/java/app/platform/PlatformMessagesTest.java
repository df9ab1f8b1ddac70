/*
 * Feeds JSON arrays, objects and strings straight to ChannelHandler's static parsers, passing null
 * as the first argument throughout. It checks the numbers, overlay lists and style fields they
 * produce. Unknown names throw NoSuchFieldException with a message naming them.
 */
package app.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import system.SystemOverlay;

@RunWith(RobolectricTestRunner.class)
public class PlatformMessagesTest
{
	private static int orientation(String... names)
	{
		// List.of keeps the given order, which matters because the result depends on which name
		// comes first.
		return ChannelHandler.parseDeviceOrientations(null, new JSONArray(List.of(names)));
	}

	@Test
	public void deviceOrientationsMapToScreenOrientations()
	{
		assertEquals(1, orientation("DeviceOrientation.portraitUp"));
		assertEquals(0, orientation("DeviceOrientation.landscapeLeft"));
		assertEquals(12, orientation("DeviceOrientation.portraitUp", "DeviceOrientation.portraitDown"));
		// With mixed orientations the first-listed one decides: landscapeLeft first gives 0,
		// portraitUp first gives 1. portraitUp with portraitDown gives 12, and all four give 13.
		assertEquals(0, orientation("DeviceOrientation.landscapeLeft", "DeviceOrientation.portraitUp"));
		assertEquals(1, orientation("DeviceOrientation.portraitUp", "DeviceOrientation.landscapeLeft"));
		assertEquals(13, orientation("DeviceOrientation.portraitUp", "DeviceOrientation.portraitDown",
			"DeviceOrientation.landscapeLeft", "DeviceOrientation.landscapeRight"));
		assertEquals(-1, orientation());
		// The message quotes the bad entry as given, without a prefix. The valid entry before it
		// does not prevent the throw.
		assertEquals("No such DeviceOrientation: sideways", assertThrows(NoSuchFieldException.class,
			() -> orientation("DeviceOrientation.portraitUp", "sideways")).getMessage());
	}

	@Test
	public void systemUiOverlaysKeepTheirOrder() throws Exception
	{
		assertEquals(List.of(SystemOverlay.BOTTOM_OVERLAYS, SystemOverlay.TOP_OVERLAYS), ChannelHandler
			.parseSystemUiOverlays(null, new JSONArray(List.of("SystemUiOverlay.bottom", "SystemUiOverlay.top"))));
		assertThrows(NoSuchFieldException.class, () -> ChannelHandler.parseSystemUiOverlays(null,
			new JSONArray(List.of("SystemUiOverlay.top", "SystemUiOverlay.left"))));
	}

	@Test
	public void systemUiModesMapToTheirNumbers()
	{
		String[] names = {"leanBack", "immersive", "immersiveSticky", "edgeToEdge"};
		for (int mode = 1; mode <= 4; mode++)
		{
			// names[mode - 1] pairs leanBack with 1 and so on up to edgeToEdge with 4.
			assertEquals(mode, ChannelHandler.parseSystemUiMode(null, "SystemUiMode." + names[mode - 1]));
		}
		// A null mode is not defaulted; it throws, with null in the message.
		assertEquals("No such SystemUiMode: null",
			assertThrows(NoSuchFieldException.class, () -> ChannelHandler.parseSystemUiMode(null, null)).getMessage());
		assertThrows(NoSuchFieldException.class, () -> ChannelHandler.parseSystemUiMode(null, "SystemUiMode.other"));
	}

	@Test
	public void chromeStyleReadsPresentKeys() throws Exception
	{
		// Brightness.dark becomes 2 and Brightness.light becomes 1. An explicit JSON null and an
		// absent key both leave the boxed fields null.
		system.ChromeStyle style = ChannelHandler.parseSystemChromeStyle(null, new JSONObject(
			"{\"statusBarColor\":255,\"statusBarIconBrightness\":\"Brightness.dark\","
				+ "\"systemNavigationBarIconBrightness\":\"Brightness.light\",\"systemNavigationBarColor\":null,"
				+ "\"systemNavigationBarContrastEnforced\":true}"));
		assertEquals(Integer.valueOf(255), style.statusBarColor);
		assertEquals(2, style.statusBarIconBrightness);
		assertEquals(1, style.systemNavigationBarIconBrightness);
		assertNull(style.systemNavigationBarColor);
		assertNull(style.systemStatusBarContrastEnforced);
		assertEquals(Boolean.TRUE, style.systemNavigationBarContrastEnforced);
		// An empty object leaves the int brightness at 0, a value no brightness name maps to here.
		assertEquals(0, ChannelHandler.parseSystemChromeStyle(null, new JSONObject()).statusBarIconBrightness);
		assertThrows(NoSuchFieldException.class, () -> ChannelHandler.parseSystemChromeStyle(null,
			new JSONObject("{\"statusBarIconBrightness\":\"Brightness.dim\"}")));
	}

	@Test
	public void editingStateHoldsTextSelectionAndComposing()
	{
		assertEquals(Map.of("text", "hello", "selectionBase", 1, "selectionExtent", 3, "composingBase", -1,
			"composingExtent", 5), ChannelHandler.createEditingState("hello", 1, 3, -1, 5));
	}
}
