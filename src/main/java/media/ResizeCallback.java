/*
 * Callback type that forwardTouchEvent receives; it declares no methods.
 */
package media;

public interface ResizeCallback
{
}
