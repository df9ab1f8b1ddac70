// Stand-in for the Flutter engine's shared plugin state.
package plugin;

public final class PluginState
{
}
