package dart;

// Handed in by the Flutter engine with each message.
public interface ReplySink
{
	/**
	 * A null reply tells the sender that the method is not implemented.
	 */
	void send(java.nio.ByteBuffer reply);
}
