/*
 * Throws GeneralSecurityException from methods that declare no checked exception; raiseFor puts
 * the prefix before the value.
 */
package security;

import java.security.GeneralSecurityException;

// Throws GeneralSecurityException without declaring it.
public final class SecurityErrors
{
	public static void raise(String message)
	{
		SecurityErrors.<RuntimeException>throwUndeclared(new GeneralSecurityException(message));
	}

	public static void raiseFor(Object value, String prefix)
	{
		raise(prefix + value);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void throwUndeclared(Throwable thrown) throws T
	{
		// T is inferred as RuntimeException at the call, and the erased cast lets the original
		// exception be thrown unchanged.
		throw (T) thrown;
	}
}
