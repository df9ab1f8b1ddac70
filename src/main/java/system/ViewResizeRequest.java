/*
 * Carries only the id of the view being resized.
 */
package system;

public final class ViewResizeRequest
{
	public final int viewId;

	public ViewResizeRequest(int viewId)
	{
		this.viewId = viewId;
	}
}
