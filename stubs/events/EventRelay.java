// Stand-in for the Flutter engine's event channel handler of a plugin.
package events;

public final class EventRelay
{
	public final Object target;

	public EventRelay(int unused, Object target)
	{
		this.target = target;
	}
}
