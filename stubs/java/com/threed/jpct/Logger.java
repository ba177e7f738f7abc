// Stand-in for the jPCT-AE 3D engine (not served by any registry): logs to android.util.Log.
package com.threed.jpct;

import android.util.Log;

public class Logger {
	private static final String TAG = "jPCT";

	public static void log(String msg) {
		Log.i(TAG, msg);
	}

	public static void log(Throwable t, int level) {
		Log.e(TAG, "level " + level, t);
	}
}
