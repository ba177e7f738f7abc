/*
 * Mutable holder whose vector part starts as a new Vector3Dim.
 */
package com.rendatix.android.masterdesign;

/**
 * A quaternion as a real part and a vector part.
 */
class Quaternion
{
    public double Real_part;
    public Vector3Dim Vect_part = new Vector3Dim();
}
