/*
 * Produces outputLength bytes from the input; a keyed ChannelHandler implements it.
 */
package app.platform;

public interface PseudoRandomFunction
{
	byte[] compute(byte[] input, int outputLength);
}
