/*
 * Plain mutable record for one box: float sizes and default positions, string position fields and
 * type, an integer CanBeContained flag, and float relative positions.
 */
package com.rendatix.android.masterdesign;

class Box_Def {
	public float DimX	= 0;
	public float DimY	= 0;
	public float DimZ	= 0;
	public float PosX_Default = 0;
	public float PosY_Default = 0;
	public float PosZ_Default = 0;
	public String Type	= "";
	public int CanBeContained	= 0;
	public String PosX	= "";
	public String PosY	= "";
	public String PosZ	= "";
	public String TAL	= "";
	// *** Parametri calcolati:
	public float PosX_Rel = 0;
	public float PosY_Rel = 0;
	public float PosZ_Rel = 0;
	
}
