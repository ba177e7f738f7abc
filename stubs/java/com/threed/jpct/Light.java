// Stand-in for the jPCT-AE 3D engine (not served by any registry): a point light's position and intensity.
package com.threed.jpct;

public class Light {
	private final SimpleVector position = new SimpleVector();
	private final SimpleVector intensity = new SimpleVector();

	/**
	 * The world is ignored in this stub, while jPCT-AE adds the light to the world.
	 */
	public Light(World world) {
	}

	public void setPosition(SimpleVector p) {
		position.x = p.x;
		position.y = p.y;
		position.z = p.z;
	}

	public SimpleVector getPosition() {
		return new SimpleVector(position.x, position.y, position.z);
	}

	public void setIntensity(float r, float g, float b) {
		intensity.x = r;
		intensity.y = g;
		intensity.z = b;
	}

	public void setIntensity(SimpleVector i) {
		setIntensity(i.x, i.y, i.z);
	}

	public SimpleVector getIntensity() {
		return new SimpleVector(intensity.x, intensity.y, intensity.z);
	}
}
