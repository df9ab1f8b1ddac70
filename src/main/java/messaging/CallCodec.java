package messaging;

import java.nio.ByteBuffer;

public interface CallCodec
{
	// The call comes back with the method name in primary and the arguments in secondary.
	app.platform.ChannelHandler decodeCall(ByteBuffer message);

	ByteBuffer encodeSuccess(Object result);

	ByteBuffer encodeError(String code, String message, Object details);

	/**
	 * Always uses the fixed code "error". Pass a code explicitly to use another.
	 */
	default ByteBuffer encodeError(String message, Object details)
	{
		return encodeError("error", message, details);
	}
}
