/*
 * Receives a raw encoded message and answers through the reply sink.
 */
package messaging;

public interface BinaryHandler
{
	void onMessage(java.nio.ByteBuffer message, dart.ReplySink reply);
}
