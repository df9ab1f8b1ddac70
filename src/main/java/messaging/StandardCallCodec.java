/*
 * Converts values and method-call envelopes to and from the standard binary form. writeValue and
 * readValue recurse through lists and maps, and every value is led by a type byte. Strings, byte
 * arrays, lists and maps add a size from writeSize. A call is the method value followed by the
 * arguments value; a reply is 0 plus the result, or 1 plus code, message and details. The decoding
 * methods set the caller's buffer to little-endian and advance its position.
 */
package messaging;

import app.platform.ChannelHandler;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Flutter's standard binary values, little-endian: a type byte, then sizes and payloads.
public final class StandardCallCodec implements CallCodec, ValueCodec
{
	public static final StandardCallCodec INSTANCE = new StandardCallCodec();

	@Override
	public ByteBuffer encode(Object message)
	{
		if (message == null)
		{
			// encode(null) gives null rather than a single 0 byte, and decode(null) gives null
			// back.
			return null;
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		writeValue(stream, message);
		return ByteBuffer.wrap(stream.toByteArray());
	}

	@Override
	public Object decode(ByteBuffer message)
	{
		// order changes the buffer itself and returns it, so readValue reads little-endian.
		return message == null ? null : readValue(message.order(ByteOrder.LITTLE_ENDIAN));
	}

	@Override
	public ChannelHandler decodeCall(ByteBuffer message)
	{
		message.order(ByteOrder.LITTLE_ENDIAN);
		// The method and the arguments share the buffer position, so the method must be read
		// first.
		Object method = readValue(message);
		return new ChannelHandler(method, readValue(message), 3, false);
	}

	@Override
	public ByteBuffer encodeSuccess(Object result)
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Status byte 0 marks success; EngineExample checks it before decoding the rest.
		stream.write(0);
		writeValue(stream, result);
		return ByteBuffer.wrap(stream.toByteArray());
	}

	@Override
	public ByteBuffer encodeError(String code, String message, Object details)
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Status 1 marks an error; a null message or null details is written as a lone 0.
		stream.write(1);
		writeValue(stream, code);
		writeValue(stream, message);
		writeValue(stream, details);
		return ByteBuffer.wrap(stream.toByteArray());
	}

	private static void writeLittleEndian(ByteArrayOutputStream stream, long value, int bytes)
	{
		for (int index = 0; index < bytes; index++)
		{
			// write keeps only the low 8 bits, so 300 written as 2 bytes gives 0x2C, then 0x01.
			stream.write((int) (value >>> (8 * index)));
		}
	}

	// Sizes below 254 take one byte; 254 announces two more bytes, 255 four more.
	private static void writeSize(ByteArrayOutputStream stream, int size)
	{
		// Examples: 300 gives 254, 0x2C, 0x01, and 70000 gives 255, then 0x70, 0x11, 0x01, 0x00.
		if (size < 254)
		{
			stream.write(size);
		}
		else if (size <= 0xffff)
		{
			stream.write(254);
			writeLittleEndian(stream, size, 2);
		}
		else
		{
			stream.write(255);
			writeLittleEndian(stream, size, 4);
		}
	}

	private static void writeBytes(ByteArrayOutputStream stream, int type, byte[] bytes)
	{
		stream.write(type);
		// The size counts bytes, not characters.
		writeSize(stream, bytes.length);
		stream.write(bytes, 0, bytes.length);
	}

	private static void writeValue(ByteArrayOutputStream stream, Object value)
	{
		if (value == null)
		{
			// Null is a type byte alone, with no payload.
			stream.write(0);
		}
		else if (value instanceof Boolean)
		{
			stream.write((Boolean) value ? 1 : 2);
		}
		else if (value instanceof Integer)
		{
			stream.write(3);
			// Integer and Long have separate tags, 3 and 4, so each decodes back to the same boxed
			// type.
			writeLittleEndian(stream, (Integer) value, 4);
		}
		else if (value instanceof Long)
		{
			stream.write(4);
			writeLittleEndian(stream, (Long) value, 8);
		}
		else if (value instanceof Double)
		{
			// For encodeSuccess(1.5), the status byte and tag 6 bring the size to 2, six zeros pad
			// it to 8, and the double ends at byte 16.
			stream.write(6);
			// A double starts at a multiple of 8 from the start of the message.
			while (stream.size() % 8 != 0)
			{
				stream.write(0);
			}
			writeLittleEndian(stream, Double.doubleToLongBits((Double) value), 8);
		}
		else if (value instanceof String)
		{
			// The length is in UTF-8 bytes, so é counts as 2.
			writeBytes(stream, 7, ((String) value).getBytes(StandardCharsets.UTF_8));
		}
		else if (value instanceof byte[])
		{
			writeBytes(stream, 8, (byte[]) value);
		}
		else if (value instanceof List)
		{
			stream.write(12);
			// The size is the element count.
			writeSize(stream, ((List) value).size());
			for (Object element : (List) value)
			{
				writeValue(stream, element);
			}
		}
		else if (value instanceof Map)
		{
			stream.write(13);
			// The size counts entries, which follow the map's own iteration order.
			writeSize(stream, ((Map) value).size());
			for (Map.Entry entry : ((Map<?, ?>) value).entrySet())
			{
				writeValue(stream, entry.getKey());
				writeValue(stream, entry.getValue());
			}
		}
		else
		{
			// Types without a tag, such as Float or Character, are refused.
			throw new IllegalArgumentException("Unsupported value: " + value);
		}
	}

	private static int readSize(ByteBuffer buffer)
	{
		// Masking makes the byte unsigned, so 254 and 255 compare as markers.
		int size = buffer.get() & 0xff;
		// getChar reads 2 bytes unsigned and getInt reads 4 bytes signed, both in the byte order
		// that decode or decodeCall set.
		return size < 254 ? size : size == 254 ? buffer.getChar() : buffer.getInt();
	}

	private static byte[] readBytes(ByteBuffer buffer)
	{
		byte[] bytes = new byte[readSize(buffer)];
		// If fewer bytes remain than the size, get throws BufferUnderflowException.
		buffer.get(bytes);
		return bytes;
	}

	private static Object readValue(ByteBuffer buffer)
	{
		// Unknown tags, including 5 and 9 to 11, fall to the default case and fail.
		switch (buffer.get())
		{
			case 0:
				return null;
			case 1:
				return true;
			case 2:
				return false;
			case 3:
				return buffer.getInt();
			case 4:
				return buffer.getLong();
			case 6:
				// Rounds the position up to a multiple of 8 counted from index 0, so it matches
				// the writer's padding only when the message starts at index 0. Position 2 becomes
				// 8, and 8 stays 8.
				buffer.position((buffer.position() + 7) / 8 * 8);
				return buffer.getDouble();
			case 7:
				return new String(readBytes(buffer), StandardCharsets.UTF_8);
			case 8:
				return readBytes(buffer);
			case 12:
			{
				int size = readSize(buffer);
				List list = new ArrayList<>(size);
				for (int index = 0; index < size; index++)
				{
					list.add(readValue(buffer));
				}
				return list;
			}
			case 13:
			{
				int size = readSize(buffer);
				Map map = new HashMap<>();
				for (int index = 0; index < size; index++)
				{
					// The key is read before the value because arguments evaluate left to right; a
					// repeated key keeps its last value.
					map.put(readValue(buffer), readValue(buffer));
				}
				return map;
			}
			default:
				throw new IllegalArgumentException("Message corrupted");
		}
	}
}
