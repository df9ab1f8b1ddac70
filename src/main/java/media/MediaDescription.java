/*
 * A media section reduced to its RTP map, whose encoding string is h264 or PCMU in the tests.
 */
package media;

public final class MediaDescription
{
	public final RtpMap rtpMap;

	public MediaDescription(RtpMap rtpMap)
	{
		this.rtpMap = rtpMap;
	}

	public static final class RtpMap
	{
		public final String encoding;

		public RtpMap(String encoding)
		{
			this.encoding = encoding;
		}
	}
}
