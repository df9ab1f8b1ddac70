/*
 * Holds a single generation number, fixed at construction.
 */
package system;

public final class ConfigEntry
{
	public final int generation;

	public ConfigEntry(int generation)
	{
		this.generation = generation;
	}
}
