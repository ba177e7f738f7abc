// Stand-in for the jPCT-AE 3D engine (not served by any registry): a frame buffer that draws nothing.
package com.threed.jpct;

import javax.microedition.khronos.opengles.GL10;

public class FrameBuffer {
	public FrameBuffer(int width, int height) {
	}

	public FrameBuffer(GL10 gl, int width, int height) {
	}

	/**
	 * Clearing and displaying do nothing here, while jPCT-AE clears and shows the frame.
	 */
	public void clear(RGBColor color) {
	}

	public void display() {
	}

	public void dispose() {
	}
}
