/*
 * Marker type for key responders; KeyStateResponder implements it.
 */
package keyboard;

public interface KeyResponder
{
}
