/*
 * Two parallel arrays, where entry i of x and entry i of y form one corner.
 */
package com.rendatix.android.masterdesign;

/**
 * The four corners of a rectangle, index 0 to 3.
 */
class pointRect
{
    public float[] x = new float[4];
    public float[] y = new float[4];
}
