// Stand-in for the jPCT-AE 3D engine (not served by any registry): the settings the app writes.
package com.threed.jpct;

public class Config {
	public static int maxPolysVisible;
	/**
	 * Both start at 0 in this stub, while jPCT-AE gives them positive defaults.
	 */
	public static float farPlane;
	public static boolean glDither;
	public static float specPow;
}
