/*
 * Keeps a channel's name and codec; setHandler wraps the handler together with this channel in a
 * ChannelHandler and registers that under the name.
 */
package channels;

import app.platform.ChannelHandler;

public final class Channel
{
	private final dart.Messenger messenger;
	public final String name;
	/**
	 * Held as Object, but CallResult casts it to CallCodec, so channels that take method calls
	 * need a CallCodec here.
	 */
	public final Object codec;

	public Channel(dart.Messenger messenger, String name, Object codec, Object taskQueue, int unused)
	{
		this.messenger = messenger;
		this.name = name;
		this.codec = codec;
	}

	// Kind 18 dispatches basic messages; kind 2 takes onMessage's method-call branch.
	public void setHandler(Object handler)
	{
		messenger.setMessageHandler(name,
			new ChannelHandler(handler, this, handler instanceof messaging.ValueHandler ? 18 : 2, false));
	}
}
