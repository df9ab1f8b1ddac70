/*
 * Equality key for a key type and primitive type pair. Two keys are equal when both classes are
 * equal, the hash is built from both, and a key prints as "String with primitive type: Integer".
 */
package app.platform;

import java.util.Objects;

public final class ConstructorKey
{
	private final Class keyType;
	private final Class primitiveType;

	public ConstructorKey(Class keyType, Class primitiveType)
	{
		this.keyType = keyType;
		this.primitiveType = primitiveType;
	}

	@Override
	public boolean equals(Object other)
	{
		// Both fields must be non-null, because equals calls them directly.
		return other instanceof ConstructorKey && ((ConstructorKey) other).keyType.equals(keyType)
			&& ((ConstructorKey) other).primitiveType.equals(primitiveType);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(keyType, primitiveType);
	}

	@Override
	public String toString()
	{
		return keyType.getSimpleName() + " with primitive type: " + primitiveType.getSimpleName();
	}
}
