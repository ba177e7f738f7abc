/*
 * Holds three double coordinates, all starting at zero.
 */
package com.rendatix.android.masterdesign;

class Vector3Dim {
	double x = 0.0, y = 0.0, Z = 0.0;
}
