package views;

import android.content.Context;

// Subclassed by the app, one factory for each platform view type.
public abstract class ViewFactory
{
	public final messaging.ValueCodec codec;

	/**
	 * Each factory keeps the codec it was constructed with for its whole lifetime.
	 */
	protected ViewFactory(messaging.ValueCodec codec)
	{
		this.codec = codec;
	}

	public abstract io.flutter.plugin.platform.g_2 create(Context context, Object args);
}
