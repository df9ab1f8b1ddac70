/*
 * An empty interface; implementing it adds no methods.
 */
package store;

public interface StoreCallback
{
}
