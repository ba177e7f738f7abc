// Stand-in for the jPCT-AE 3D engine (not served by any registry): bitmap rescaling.
package com.threed.jpct.util;

import android.graphics.Bitmap;

public class BitmapHelper {
	public static Bitmap rescale(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
