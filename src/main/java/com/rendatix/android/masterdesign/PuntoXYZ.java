/*
 * Plain mutable holder: the constructor copies its three arguments into public fields.
 */
package com.rendatix.android.masterdesign;

/**
 * A point in millimetres with x, y and z; plan view reads x and z, front view x and y.
 */
class PuntoXYZ
{
    public float x;
    public float y;
    public float z;

	public PuntoXYZ(float X, float Y, float Z)
    {
		x = X;
		y = Y;
		z = Z;
	}
}
