/*
 * One track's headers, media description and URI; the tests read its encoding through
 * description.rtpMap.
 */
package media;

import android.net.Uri;

public final class MediaTrack
{
	public final Headers headers;
	public final MediaDescription description;
	public final Uri uri;

	public MediaTrack(Headers headers, MediaDescription description, Uri uri)
	{
		this.headers = headers;
		this.description = description;
		this.uri = uri;
	}
}
