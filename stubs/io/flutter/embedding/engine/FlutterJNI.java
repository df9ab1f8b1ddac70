// Stand-in for the Flutter engine's native interface: answers what the engine set.
package io.flutter.embedding.engine;

public class FlutterJNI
{
	public boolean surfaceControlEnabled;

	public boolean IsSurfaceControlEnabled()
	{
		return surfaceControlEnabled;
	}
}
