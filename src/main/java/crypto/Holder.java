/*
 * A single mutable slot; the example stores a responder array in it.
 */
package crypto;

public final class Holder
{
	public Object value;
}
