// Stand-in for the app's storage backend.
package store;

public interface StoreBackend
{
}
