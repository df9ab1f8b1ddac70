/*
 * Receives a decoded message value and answers through the reply callback.
 */
package messaging;

public interface ValueHandler
{
	void onValue(Object message, ReplyCallback reply);
}
