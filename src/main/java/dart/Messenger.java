package dart;

// Handed in by the Flutter engine.
public interface Messenger
{
	/**
	 * A later call for the same channel replaces the earlier handler.
	 */
	void setMessageHandler(String channel, messaging.BinaryHandler handler);
}
