// Stand-in for the jPCT-AE 3D engine (not served by any registry): a 4x4 matrix, row vectors, translation in 12..14.
package com.threed.jpct;

public class Matrix {
	private final float[] m = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

	public void translate(float x, float y, float z) {
		m[12] += x;
		m[13] += y;
		m[14] += z;
	}

	public SimpleVector getTranslation() {
		return new SimpleVector(m[12], m[13], m[14]);
	}

	public float[] getDump() {
		return m.clone();
	}

	public void setDump(float[] dump) {
		System.arraycopy(dump, 0, m, 0, 16);
	}

	/** Multiplies by a rotation in the plane of axes a and b (X: 1,2; Y: 2,0; Z: 0,1). */
	void rotate(int a, int b, float angle) {
		float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
		for (int r = 0; r < 16; r += 4) {
			float ma = m[r + a], mb = m[r + b];
			m[r + a] = ma * c - mb * s;
			m[r + b] = ma * s + mb * c;
		}
	}
}
