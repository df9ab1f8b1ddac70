/*
 * Immutable settings for the status and navigation bars. The boxed colour and contrast fields can
 * be null, while the two brightness ints cannot.
 */
package system;

public final class ChromeStyle
{
	public final Integer statusBarColor;
	public final int statusBarIconBrightness;
	public final Boolean systemStatusBarContrastEnforced;
	public final Integer systemNavigationBarColor;
	public final int systemNavigationBarIconBrightness;
	public final Integer systemNavigationBarDividerColor;
	public final Boolean systemNavigationBarContrastEnforced;

	/**
	 * Arguments follow field order; swapping two Integer or two Boolean arguments still compiles,
	 * so callers must keep the order.
	 */
	public ChromeStyle(Integer statusBarColor, int statusBarIconBrightness, Boolean systemStatusBarContrastEnforced,
		Integer systemNavigationBarColor, int systemNavigationBarIconBrightness,
		Integer systemNavigationBarDividerColor, Boolean systemNavigationBarContrastEnforced)
	{
		this.statusBarColor = statusBarColor;
		this.statusBarIconBrightness = statusBarIconBrightness;
		this.systemStatusBarContrastEnforced = systemStatusBarContrastEnforced;
		this.systemNavigationBarColor = systemNavigationBarColor;
		this.systemNavigationBarIconBrightness = systemNavigationBarIconBrightness;
		this.systemNavigationBarDividerColor = systemNavigationBarDividerColor;
		this.systemNavigationBarContrastEnforced = systemNavigationBarContrastEnforced;
	}
}
