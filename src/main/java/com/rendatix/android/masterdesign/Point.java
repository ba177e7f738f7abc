/*
 * Plain 2D float point with an optional label and start flag, printed as "x, y".
 */
package com.rendatix.android.masterdesign;

class Point
{
    float x;
    float y;
    String label;
    Boolean start;
    
	public Point(){}
	public Point(float X, float Y){
		x = X;
		y = Y;
	}
	public String toString(){
		return x + ", " + y;
	}
}
