package system;

import app.platform.ChannelHandler;

// Answers one method call with the codec of the channel that received it.
public final class CallResult
{
	private final messaging.CallCodec codec;
	private final dart.ReplySink reply;

	public CallResult(int unused, ChannelHandler incoming, dart.ReplySink reply)
	{
		// incoming.secondary must be the Channel that received the call, and its codec a
		// CallCodec, or this cast throws.
		this.codec = (messaging.CallCodec) ((channels.Channel) incoming.secondary).codec;
		this.reply = reply;
	}

	public void success(Object result)
	{
		reply.send(codec.encodeSuccess(result));
	}

	public void error(String code, String message, Object details)
	{
		reply.send(codec.encodeError(code, message, details));
	}

	/**
	 * Sends null, which the caller reads as not implemented.
	 */
	public void notImplemented()
	{
		reply.send(null);
	}
}
