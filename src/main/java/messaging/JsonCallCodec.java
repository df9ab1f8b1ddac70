/*
 * Decodes a JSON object's method and args into a ChannelHandler. Replies are encoded as UTF-8 JSON
 * arrays: one element for success, or code, message and details for an error.
 */
package messaging;

import app.platform.ChannelHandler;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Flutter's JSON method envelopes in UTF-8.
public final class JsonCallCodec implements CallCodec
{
	public static final JsonCallCodec INSTANCE = new JsonCallCodec();

	@Override
	public ChannelHandler decodeCall(ByteBuffer message)
	{
		byte[] bytes = new byte[message.remaining()];
		// Reads every remaining byte, leaving the buffer at its limit.
		message.get(bytes);
		try
		{
			JSONObject call = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
			// A missing args and an explicit null both come out as null.
			Object arguments = call.opt("args");
			return new ChannelHandler(call.getString("method"), arguments == JSONObject.NULL ? null : arguments, 3,
				false);
		}
		catch (JSONException e)
		{
			// A missing method also lands here, because getString throws JSONException.
			throw new IllegalArgumentException("Invalid JSON", e);
		}
	}

	@Override
	public ByteBuffer encodeSuccess(Object result)
	{
		// wrap turns null into JSON null, so a null result encodes as [null].
		return encode(new JSONArray().put(JSONObject.wrap(result)));
	}

	@Override
	public ByteBuffer encodeError(String code, String message, Object details)
	{
		return encode(new JSONArray().put(code).put(JSONObject.wrap(message)).put(JSONObject.wrap(details)));
	}

	private static ByteBuffer encode(JSONArray envelope)
	{
		return ByteBuffer.wrap(envelope.toString().getBytes(StandardCharsets.UTF_8));
	}
}
