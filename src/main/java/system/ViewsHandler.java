/*
 * Platform view operations, keyed by view id or by a request object; findViewId and
 * isSurfaceControlEnabled are the only methods that return a value.
 */
package system;

public interface ViewsHandler
{
	void accessibilityFeatures(boolean newSetting);

	void forwardTouch(int viewId, double x, double y);

	void forwardViewEvent(int viewId, int event);

	void forwardEvent(ViewCreationRequest request);

	void resizeView(int viewId);

	long findViewId(ViewCreationRequest request);

	void forwardMotionEvent(ViewTouch touch);

	void createPlatformView(ViewCreationRequest request);

	void disposeView(int viewId);

	void forwardTouchEvent(ViewResizeRequest request, media.ResizeCallback callback);

	boolean isSurfaceControlEnabled();
}
