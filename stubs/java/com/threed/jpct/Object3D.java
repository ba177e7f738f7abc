// Stand-in for the jPCT-AE 3D engine (not served by any registry): keeps a mesh's triangles and settings, draws nothing.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class Object3D {
	public static final int COLLISION_CHECK_NONE = 0;

	/** Three corners per triangle, in the order they were added. */
	private final List<SimpleVector> vertices = new ArrayList<SimpleVector>();
	private final SimpleVector pivot = new SimpleVector();
	private SimpleVector center = new SimpleVector();
	private Matrix rotation = new Matrix();
	private Matrix translation = new Matrix();
	private Matrix textureMatrix = null;
	private String texture = null;
	/** -1 while the object is opaque. */
	private int transparency = -1;

	public Object3D(int maxTriangles) {
	}

	public int addTriangle(SimpleVector v1, float u1, float w1, SimpleVector v2, float u2, float w2,
			SimpleVector v3, float u3, float w3) {
		vertices.add(new SimpleVector(v1.x, v1.y, v1.z));
		vertices.add(new SimpleVector(v2.x, v2.y, v2.z));
		vertices.add(new SimpleVector(v3.x, v3.y, v3.z));
		return vertices.size() / 3 - 1;
	}

	public int getTriangleCount() {
		return vertices.size() / 3;
	}

	/** Corner i % 3 of triangle i / 3, in object space. */
	public SimpleVector getVertex(int i) {
		SimpleVector v = vertices.get(i);
		return new SimpleVector(v.x, v.y, v.z);
	}

	/** Sets the centre to the mean of the corners. */
	public void build() {
		if (vertices.isEmpty())
			return;
		SimpleVector sum = new SimpleVector();
		for (SimpleVector v : vertices) {
			sum.x += v.x;
			sum.y += v.y;
			sum.z += v.z;
		}
		int n = vertices.size();
		center = new SimpleVector(sum.x / n, sum.y / n, sum.z / n);
	}

	/**
	 * Strip and compile do nothing here, while jPCT-AE frees data that rendering does not need and
	 * readies the object for drawing.
	 */
	public void strip() {
	}

	public void compile() {
	}

	public SimpleVector getCenter() {
		return new SimpleVector(center.x, center.y, center.z);
	}

	public void setCenter(SimpleVector c) {
		center = new SimpleVector(c.x, c.y, c.z);
	}

	public void setCollisionMode(int mode) {
	}

	public void setShader(GLSLShader shader) {
	}

	public void setSpecularLighting(boolean enable) {
	}

	public void setBillboarding(boolean enable) {
	}

	public void setCulling(boolean enable) {
	}

	public void setAdditionalColor(RGBColor color) {
	}

	public void setRotationPivot(SimpleVector p) {
		pivot.x = p.x;
		pivot.y = p.y;
		pivot.z = p.z;
	}

	public void rotateX(float angle) {
		rotation.rotate(1, 2, angle);
	}

	public void rotateY(float angle) {
		rotation.rotate(2, 0, angle);
	}

	public void rotateZ(float angle) {
		rotation.rotate(0, 1, angle);
	}

	public Matrix getRotationMatrix() {
		return rotation;
	}

	public void setRotationMatrix(Matrix m) {
		rotation = m;
	}

	public void translate(float x, float y, float z) {
		translation.translate(x, y, z);
	}

	public Matrix getTranslationMatrix() {
		return translation;
	}

	public void setTranslationMatrix(Matrix m) {
		translation = m;
	}

	/** null until one is set. */
	public Matrix getTextureMatrix() {
		return textureMatrix;
	}

	public void setTextureMatrix(Matrix m) {
		textureMatrix = m;
	}

	public String getTextureName() {
		return texture;
	}

	public void setTexture(String name) {
		texture = name;
	}

	public int getTransparency() {
		return transparency;
	}

	public void setTransparency(int level) {
		transparency = level;
	}
}
