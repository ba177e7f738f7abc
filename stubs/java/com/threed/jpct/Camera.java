// Stand-in for the jPCT-AE 3D engine (not served by any registry): a camera's position, orientation and field of view.
package com.threed.jpct;

/** Axes as seen from the camera: x right, y down, z forward (the direction). */
public class Camera {
	public static final int CAMERA_MOVEIN = 1, CAMERA_MOVEOUT = 2, CAMERA_MOVEDOWN = 3, CAMERA_MOVEUP = 4, CAMERA_MOVERIGHT = 5, CAMERA_MOVELEFT = 6;

	private SimpleVector position = new SimpleVector();
	private SimpleVector direction = new SimpleVector(0, 0, 1);
	private SimpleVector down = new SimpleVector(0, 1, 0);
	private float fov = 1.25f;
	private float fovMin = 0, fovMax = Float.MAX_VALUE;

	public SimpleVector getPosition() {
		return copy(position);
	}

	public void setPosition(float x, float y, float z) {
		position = new SimpleVector(x, y, z);
	}

	public void setPosition(SimpleVector p) {
		position = copy(p);
	}

	public SimpleVector getDirection() {
		return copy(direction);
	}

	/** Points the camera at target, keeping its right axis horizontal. */
	public void lookAt(SimpleVector target) {
		SimpleVector dir = unit(new SimpleVector(target.x - position.x, target.y - position.y, target.z - position.z));
		if (dir == null)
			return;
		SimpleVector right = unit(cross(new SimpleVector(0, 1, 0), dir));
		if (right == null)
			right = new SimpleVector(1, 0, 0);
		direction = dir;
		down = cross(dir, right);
	}

	/** The FOV value is the width of the view at distance 1: 2 tan(angle / 2). */
	public float convertDEGAngleIntoFOV(float angle) {
		return (float) (2 * Math.tan(Math.toRadians(angle) / 2));
	}

	public float getFOV() {
		return fov;
	}

	public void setFOV(float f) {
		fov = Math.max(fovMin, Math.min(fovMax, f));
	}

	public void setFOVLimits(float min, float max) {
		fovMin = min;
		fovMax = max;
		setFOV(fov);
	}

	/** Moves dist along the camera's own axes: 1 in, 2 out, 3 down, 4 up, 5 right, 6 left. */
	public void moveCamera(int mode, float dist) {
		switch (mode) {
			case CAMERA_MOVEIN: move(direction, dist); break;
			case CAMERA_MOVEOUT: move(direction, -dist); break;
			case CAMERA_MOVEDOWN: move(down, dist); break;
			case CAMERA_MOVEUP: move(down, -dist); break;
			case CAMERA_MOVERIGHT: move(cross(down, direction), dist); break;
			case CAMERA_MOVELEFT: move(cross(down, direction), -dist); break;
		}
	}

	/** Moves dist along dir, whatever dir's length. */
	public void moveCamera(SimpleVector dir, float dist) {
		SimpleVector u = unit(dir);
		if (u != null)
			move(u, dist);
	}

	/** Pitches about the camera's x (right) axis; a positive angle turns the view up. */
	public void rotateCameraX(float angle) {
		SimpleVector right = cross(down, direction);
		direction = rotate(direction, right, angle);
		down = rotate(down, right, angle);
	}

	/** Yaws about the camera's y (down) axis; a positive angle turns the view right. */
	public void rotateCameraY(float angle) {
		direction = rotate(direction, down, angle);
	}

	private void move(SimpleVector u, float dist) {
		position.x += u.x * dist;
		position.y += u.y * dist;
		position.z += u.z * dist;
	}

	private static SimpleVector copy(SimpleVector v) {
		return new SimpleVector(v.x, v.y, v.z);
	}

	private static SimpleVector cross(SimpleVector a, SimpleVector b) {
		return new SimpleVector(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}

	/** v scaled to length 1, or null for a zero vector. */
	private static SimpleVector unit(SimpleVector v) {
		float len = (float) Math.sqrt(v.x * v.x + v.y * v.y + v.z * v.z);
		return len < 1e-6f ? null : new SimpleVector(v.x / len, v.y / len, v.z / len);
	}

	/** Turns v (perpendicular to the unit axis k) by angle about k, right-handed. */
	private static SimpleVector rotate(SimpleVector v, SimpleVector k, float angle) {
		float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
		SimpleVector kv = cross(k, v);
		return unit(new SimpleVector(v.x * c + kv.x * s, v.y * c + kv.y * s, v.z * c + kv.z * s));
	}
}
