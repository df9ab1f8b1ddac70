/*
 * Immutable request to create a platform view: the view type, its id, the encoded creation
 * parameters as a raw buffer, and a direction value.
 */
package system;

import java.nio.ByteBuffer;

public final class ViewCreationRequest
{
	public final String viewType;
	public final int viewId;
	public final ByteBuffer params;
	public final int direction;

	public ViewCreationRequest(String viewType, int viewId, ByteBuffer params, int direction)
	{
		this.viewType = viewType;
		this.viewId = viewId;
		this.params = params;
		this.direction = direction;
	}
}
