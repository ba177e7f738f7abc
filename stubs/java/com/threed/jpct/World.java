// Stand-in for the jPCT-AE 3D engine (not served by any registry): keeps the scene the app builds, renders nothing.
package com.threed.jpct;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class World {
	/** The loader thread adds while the GL thread builds, so the list tolerates both. */
	private final List<Object3D> objects = new CopyOnWriteArrayList<Object3D>();
	private final Camera camera = new Camera();
	private final int[] ambient = new int[3];

	/**
	 * This stub returns the list index, while jPCT-AE returns the object's ID, which its getObject
	 * expects.
	 */
	public int addObject(Object3D obj) {
		objects.add(obj);
		return objects.size() - 1;
	}

	public int getSize() {
		return objects.size();
	}

	/** The object added index-th (one added twice is there twice). */
	public Object3D getObject(int index) {
		return objects.get(index);
	}

	public void removeAll() {
		objects.clear();
	}

	public void buildAllObjects() {
		for (Object3D obj : objects)
			obj.build();
	}

	/** Frees nothing: the objects stay in the world. */
	public void dispose() {
	}

	/**
	 * Nothing is drawn in this stub, while jPCT-AE renders the scene into the buffer.
	 */
	public void renderScene(FrameBuffer buffer) {
	}

	public void draw(FrameBuffer buffer) {
	}

	public Camera getCamera() {
		return camera;
	}

	public void setAmbientLight(int r, int g, int b) {
		ambient[0] = r;
		ambient[1] = g;
		ambient[2] = b;
	}

	public int[] getAmbientLight() {
		return ambient.clone();
	}
}
