/*
 * Two overlays, each paired with its encoded name, such as SystemUiOverlay.top.
 */
package system;

public enum SystemOverlay
{
	TOP_OVERLAYS("SystemUiOverlay.top"),
	BOTTOM_OVERLAYS("SystemUiOverlay.bottom");

	public final String encodedName;

	SystemOverlay(String encodedName)
	{
		this.encodedName = encodedName;
	}
}
