package text;

public final class AsciiCase
{
	// Only a to z change, whatever the default locale.
	public static String toUpperCase(String value)
	{
		char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			if (chars[index] >= 'a' && chars[index] <= 'z')
			{
				// Subtracts 32, so a becomes A, while é and ı stay as they are.
				chars[index] -= 'a' - 'A';
			}
		}
		return new String(chars);
	}
}
