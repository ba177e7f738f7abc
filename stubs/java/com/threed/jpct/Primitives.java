// Stand-in for the jPCT-AE 3D engine (not served by any registry): cone and sphere meshes of a given radius.
package com.threed.jpct;

public class Primitives {
	private static final int SEGMENTS = 16;

	/** Base of radius scale at y = scale, apex at y = -scale (y points down). */
	public static Object3D getCone(float scale) {
		return revolve(scale, new float[] {0, 1, 0}, new float[] {1, 1, -1});
	}

	public static Object3D getSphere(float scale) {
		int rings = SEGMENTS / 2;
		float[] radius = new float[rings + 1], height = new float[rings + 1];
		for (int i = 0; i <= rings; i++) {
			double a = Math.PI * i / rings;
			radius[i] = (float) Math.sin(a);
			height[i] = (float) -Math.cos(a);
		}
		return revolve(scale, radius, height);
	}

	/** Turns the profile (radius[i], height[i]) about the y axis; no triangle is left where a ring shrinks to a point. */
	private static Object3D revolve(float scale, float[] radius, float[] height) {
		Object3D obj = new Object3D((radius.length - 1) * SEGMENTS * 2);
		for (int i = 0; i + 1 < radius.length; i++)
			for (int s = 0; s < SEGMENTS; s++) {
				SimpleVector a = ring(scale, radius[i], height[i], s), b = ring(scale, radius[i], height[i], s + 1);
				SimpleVector c = ring(scale, radius[i + 1], height[i + 1], s + 1), d = ring(scale, radius[i + 1], height[i + 1], s);
				if (radius[i] != 0)
					obj.addTriangle(a, 0, 0, b, 1, 0, c, 1, 1);
				if (radius[i + 1] != 0)
					obj.addTriangle(c, 1, 1, d, 0, 1, a, 0, 0);
			}
		return obj;
	}

	private static SimpleVector ring(float scale, float radius, float height, int segment) {
		double a = 2 * Math.PI * segment / SEGMENTS;
		return new SimpleVector((float) (Math.cos(a) * radius * scale), height * scale, (float) (Math.sin(a) * radius * scale));
	}
}
