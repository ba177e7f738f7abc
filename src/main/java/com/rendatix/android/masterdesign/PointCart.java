/*
 * Plain Cartesian point of two floats, x and y, with no behaviour.
 */
package com.rendatix.android.masterdesign;

class PointCart
{
    float x;
    float y;
    
	public PointCart(){}
	public PointCart(float X, float Y)
    {
		x = X;
		y = Y;
	}
}
