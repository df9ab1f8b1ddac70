// Stand-in for the Flutter engine's plugin host.
package plugin;

public interface PluginHost
{
}
