/*
 * Handles a decoded method call and answers it through the CallResult.
 */
package messaging;

public interface CallHandler
{
	void handleMethodCall(app.platform.ChannelHandler call, system.CallResult result);
}
