// Stand-in for the Flutter engine's accessibility bridge (identity only).
package io.flutter.view;

public class i_2
{
}
