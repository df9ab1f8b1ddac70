/*
 * Receives the decoded reply value.
 */
package messaging;

public interface ReplyCallback
{
	void handleMessage(Object reply);
}
