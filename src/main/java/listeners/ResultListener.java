/*
 * An empty interface; implementing it adds no methods.
 */
package listeners;

public interface ResultListener
{
}
