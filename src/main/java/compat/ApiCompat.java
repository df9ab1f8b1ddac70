package compat;

import android.view.View;

public final class ApiCompat
{
	// API 33: the view takes stylus handwriting only when text input asks for it.
	public static void prepareView(View view)
	{
		// setAutoHandwritingEnabled exists only from API 33, so callers on older versions must not
		// reach this.
		view.setAutoHandwritingEnabled(false);
	}
}
