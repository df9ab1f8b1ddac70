/*
 * A session-level attribute map, such as range, plus the list of media sections; MediaTest builds
 * one with an optional range and several encodings.
 */
package media;

import java.util.Map;

public final class SessionDescription
{
	public final Map<String, String> attributes;
	public final collect.ArrayBackedList mediaDescriptions;

	public SessionDescription(Map<String, String> attributes, collect.ArrayBackedList mediaDescriptions)
	{
		this.attributes = attributes;
		this.mediaDescriptions = mediaDescriptions;
	}
}
