// Stand-in for the jPCT-AE 3D engine (not served by any registry): a shader that is never compiled.
package com.threed.jpct;

public class GLSLShader {
	/**
	 * The sources are dropped and nothing is compiled, unlike jPCT-AE.
	 */
	public GLSLShader(String vertexSource, String fragmentSource) {
	}

	public void setStaticUniform(String name, float value) {
	}
}
