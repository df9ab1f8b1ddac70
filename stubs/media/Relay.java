// Stand-in for the Flutter engine's per-channel method handler: answers every call as not implemented.
package media;

public final class Relay implements messaging.CallHandler
{
	public Object target;

	public Relay(int unused, Object target)
	{
		this.target = target;
	}

	@Override
	public void handleMethodCall(app.platform.ChannelHandler call, system.CallResult result)
	{
		result.notImplemented();
	}
}
