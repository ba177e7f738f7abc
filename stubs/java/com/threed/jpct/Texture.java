// Stand-in for the jPCT-AE 3D engine (not served by any registry): a texture that is never uploaded.
package com.threed.jpct;

import android.graphics.Bitmap;

public class Texture {
	/**
	 * The size, colour and image are dropped in this stub, while jPCT-AE keeps them as the
	 * texture's pixels.
	 */
	public Texture(int width, int height, RGBColor color) {
	}

	public Texture(Bitmap image, boolean useAlpha) {
	}

	public void enable4bpp(boolean enable) {
	}

	public void compress() {
	}
}
