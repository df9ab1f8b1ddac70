/*
 * Carries only the id of the view the touch targets.
 */
package system;

public final class ViewTouch
{
	public final int viewId;

	public ViewTouch(int viewId)
	{
		this.viewId = viewId;
	}
}
