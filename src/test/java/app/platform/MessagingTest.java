/*
 * Drives ChannelHandler and the channel classes as the engine would, with no engine present. The
 * messenger lambda records each registered binary handler by channel name. send looks one up,
 * delivers a raw buffer and collects the replies. The tests decode those replies with the standard
 * codec to check the registered channels, the reply envelopes, echo and failure logging, the
 * settings queue and getValue.
 */
package app.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import messaging.StandardCallCodec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest
{
	/**
	 * Each registration for a channel replaces the earlier handler, so a second keyboardHandler
	 * call in one test takes over flutter/keyboard.
	 */
	private final HashMap<String, messaging.BinaryHandler> handlers = new HashMap<>();
	private final dart.Messenger messenger = handlers::put;
	private final StandardCallCodec codec = StandardCallCodec.INSTANCE;

	// Plays the engine: sends one message and gives back the replies.
	private List<ByteBuffer> send(String channel, ByteBuffer message)
	{
		List<ByteBuffer> replies = new ArrayList<>();
		// A channel with no registered handler makes get return null, and this line then throws
		// NullPointerException.
		handlers.get(channel).onMessage(message, replies::add);
		return replies;
	}

	// A standard-encoded call: the method name, then null arguments.
	private static ByteBuffer standardCall(String method)
	{
		// The buffer is exactly method.length() + 3 bytes: 7, the name length as one byte, the
		// ASCII name, then 0. For example, "m" gives the bytes 7, 1, 'm', 0.
		ByteBuffer call = ByteBuffer.allocate(method.length() + 3).put((byte) 7).put((byte) method.length());
		// flip sets the limit to the bytes written and rewinds to 0, so the handler reads the
		// whole call.
		return call.put(method.getBytes(StandardCharsets.US_ASCII)).put((byte) 0).flip();
	}

	private ChannelHandler keyboardHandler(Object responders)
	{
		// The holder goes to Relay only for non-null responders. With null the Relay target is
		// null, and the keyboard test below answers from primary instead.
		crypto.Holder holder = new crypto.Holder();
		holder.value = responders;
		ChannelHandler handler = new ChannelHandler(new media.Relay(0, responders == null ? null : holder));
		new channels.Channel(messenger, "flutter/keyboard", codec, null, 0).setHandler(handler);
		return handler;
	}

	@Test
	public void eachKindRegistersItsChannelAndAnswersNotImplemented()
	{
		for (int kind : new int[] {8, 9, 10, 13, 4})
		{
			new ChannelHandler(messenger, kind);
		}
		new ChannelHandler(messenger, RuntimeEnvironment.getApplication().getPackageManager());
		assertEquals(Set.of("flutter/platform", "flutter/platform_views_2", "flutter/platform_views",
			"flutter/textinput", "flutter/localization", "flutter/processtext"), handlers.keySet());
		for (String channel : List.of("flutter/platform", "flutter/textinput", "flutter/localization"))
		{
			ByteBuffer call = ByteBuffer.wrap("{\"method\":\"m\",\"args\":{}}".getBytes(StandardCharsets.UTF_8));
			// These three channels take JSON text rather than a standard-encoded call. An unknown
			// method gets exactly one null reply.
			assertEquals(Collections.singletonList(null), send(channel, call));
		}
		for (String channel : List.of("flutter/platform_views", "flutter/platform_views_2", "flutter/processtext"))
		{
			assertEquals(Collections.singletonList(null), send(channel, standardCall("m")));
		}
	}

	@Test
	public void methodCallsAreAnsweredWithSuccessOrErrorEnvelopes()
	{
		keyboard.KeyStateResponder responder = new keyboard.KeyStateResponder();
		responder.pressedKeys.put(4L, 97L);
		keyboardHandler(new keyboard.KeyResponder[] {responder});
		// Both envelopes start with one status byte: 0 followed by the result, or 1 followed by
		// the error's values.
		ByteBuffer success = send("flutter/keyboard", standardCall("getKeyboardState")).get(0);
		assertEquals(0, success.get());
		assertEquals(Map.of(4L, 97L), codec.decode(success));

		keyboardHandler("not a responder list");
		ByteBuffer error = send("flutter/keyboard", standardCall("getKeyboardState")).get(0);
		assertEquals(1, error.get());
		// Each decode reads on from where the previous one stopped. These three calls therefore
		// see the code, then a value naming String, then one naming ClassCastException.
		assertEquals("error", codec.decode(error));
		assertTrue(((String) codec.decode(error)).contains("String"));
		assertTrue(((String) codec.decode(error)).contains("ClassCastException"));
	}

	@Test
	public void basicMessagesAreAnsweredWithTheChannelCodec()
	{
		channels.Channel channel = new channels.Channel(messenger, "app/echo", codec, null, 0);
		channel.setHandler((messaging.ValueHandler) (message, reply) -> reply.handleMessage(List.of(message, 2.5)));
		ByteBuffer reply = send("app/echo", codec.encode("hi")).get(0);
		assertEquals(List.of("hi", 2.5), codec.decode(reply));

		channel.setHandler((messaging.ValueHandler) (message, reply2) ->
		{
			throw new IllegalStateException("broken");
		});
		// A throwing handler still yields one null reply, and the failure is logged once under the
		// channel's own tag.
		assertEquals(Collections.singletonList(null), send("app/echo", codec.encode("hi")));
		assertEquals(1, ShadowLog.getLogsForTag("BasicMessageChannel#app/echo").size());
	}

	@Test
	public void keyboardStateAnswersByTargetAndMethod()
	{
		// With no responders, any method name is answered with the map stored in primary.
		keyboardHandler(null).primary = Map.of(1L, 2L);
		ByteBuffer stored = send("flutter/keyboard", standardCall("anything")).get(0);
		assertEquals(0, stored.get());
		assertEquals(Map.of(1L, 2L), codec.decode(stored));

		keyboardHandler(new keyboard.KeyResponder[] {new keyboard.KeyStateResponder()});
		assertEquals(Collections.singletonList(null), send("flutter/keyboard", standardCall("other")));
	}

	@Test
	public void settingsReplyDropsTheAnsweredEntry()
	{
		system.ConfigEntry first = new system.ConfigEntry(1);
		system.ConfigEntry second = new system.ConfigEntry(2);
		crypto.Holder queue = new crypto.Holder();
		queue.value = new ConcurrentLinkedQueue<>(List.of(first, second));
		new ChannelHandler(12, queue, first).handleMessage(null);
		assertEquals(List.of(second), new ArrayList<>((ConcurrentLinkedQueue) queue.value));
		// Only the first removal writes a SettingsChannel log line. The second removal leaves the
		// count at one even though the queue ends empty.
		assertEquals("The queue becomes empty after removing config generation 1",
			ShadowLog.getLogsForTag("SettingsChannel").get(0).msg);
		new ChannelHandler(12, queue, second).handleMessage(null);
		assertTrue(((ConcurrentLinkedQueue) queue.value).isEmpty());
		assertEquals(1, ShadowLog.getLogsForTag("SettingsChannel").size());
	}

	@Test
	public void getValueReadsMapsAndJsonObjects() throws Exception
	{
		// null arguments give null, and a Map or JSONObject is looked up by key. Any other
		// argument, such as an Integer, throws ClassCastException.
		assertNull(new ChannelHandler("m", null, 3, false).getValue("k"));
		assertEquals("v", new ChannelHandler("m", Map.of("k", "v"), 3, false).getValue("k"));
		assertEquals(5, new ChannelHandler("m", new JSONObject("{\"k\":5}"), 3, false).getValue("k"));
		assertThrows(ClassCastException.class, () -> new ChannelHandler("m", 7, 3, false).getValue("k"));
	}
}
