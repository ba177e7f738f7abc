/*
 * Plain data holder: six double fields and two float fields, no behavior.
 */
package com.rendatix.android.masterdesign;

class TriangoloRettangolo {
	double CatetoA;
	double CatetoB;
	double IpotenusaC;
	double AngoloA_C;
	double AngoloB_C;
	float x;
	float y;
}
