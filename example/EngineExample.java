/*
 * Uses a HashMap in place of the engine's handler registry and registers handlers into it. It then
 * sends a JSON call to flutter/textinput and a standard-codec call to flutter/keyboard, and prints
 * what each replies.
 */
import app.platform.ChannelHandler;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import messaging.StandardCallCodec;

// Plays the Flutter engine's part: keeps each registered handler by channel name, sends two calls and
// prints the decoded replies.
public class EngineExample
{
	public static void main(String[] args)
	{
		HashMap<String, messaging.BinaryHandler> handlers = new HashMap<>();
		// Messenger has a single method, so handlers::put can serve as it; registering a second
		// handler under a name replaces the first.
		dart.Messenger messenger = handlers::put;
		new ChannelHandler(messenger, 13);

		keyboard.KeyStateResponder responder = new keyboard.KeyStateResponder();
		responder.pressedKeys.put(0x70004L, 0x61L);
		crypto.Holder responders = new crypto.Holder();
		responders.value = new keyboard.KeyResponder[] {responder};
		ChannelHandler keyboardState = new ChannelHandler(new media.Relay(0, responders));
		new channels.Channel(messenger, "flutter/keyboard", StandardCallCodec.INSTANCE, null, 0)
			.setHandler(keyboardState);

		ByteBuffer textInputCall = ByteBuffer.wrap(
			"{\"method\":\"TextInput.show\",\"args\":null}".getBytes(StandardCharsets.UTF_8));
		// A null reply is how CallResult.notImplemented answers.
		handlers.get("flutter/textinput").onMessage(textInputCall, reply ->
			System.out.println("flutter/textinput TextInput.show: "
				+ (reply == null ? "not implemented" : StandardCharsets.UTF_8.decode(reply))));

		// A standard-encoded call: the method name, then null arguments.
		ByteBuffer method = StandardCallCodec.INSTANCE.encode("getKeyboardState");
		// The encoded name is type 7, size 16 and 16 bytes, 18 bytes in all, and the extra 0 is
		// the null arguments. flip returns the position to 0 so the reader sees all 19 bytes.
		ByteBuffer keyboardCall = ByteBuffer.allocate(method.remaining() + 1).put(method).put((byte) 0).flip();
		// get consumes the envelope byte, 0 for success and 1 for error, so decode reads the value
		// that follows it.
		handlers.get("flutter/keyboard").onMessage(keyboardCall, reply ->
			System.out.println("flutter/keyboard getKeyboardState: "
				+ (reply.get() == 0 ? "pressed keys " : "error ") + StandardCallCodec.INSTANCE.decode(reply)));
	}
}
