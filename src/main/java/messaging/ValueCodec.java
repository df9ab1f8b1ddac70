/*
 * Converts one value to bytes and back; StandardCallCodec implements it and maps null to null.
 */
package messaging;

import java.nio.ByteBuffer;

public interface ValueCodec
{
	ByteBuffer encode(Object message);

	Object decode(ByteBuffer message);
}
