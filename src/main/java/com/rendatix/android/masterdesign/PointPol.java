/*
 * Plain polar point holding a length and an angle as floats.
 */
package com.rendatix.android.masterdesign;

class PointPol
{
    float lunghezza;
    float angolo;

    public PointPol() {}

    public PointPol(float Lunghezza, float Angolo)
    {
        lunghezza = Lunghezza;
        angolo = Angolo;
    }
}
