/*
 * The variants SivParameters can carry; the builder requires one to be set.
 */
package crypto;

public enum SivVariant
{
	TINK,
	CRUNCHY,
	NO_PREFIX
}
