package com.rendatix.android.masterdesign;

class PareteDef
{
	float startX = 0;		//I punti sono sempre in millimetri (mm)
	float startZ = 0;		//I punti sono sempre in millimetri (mm)
	float endX = 0;			//I punti sono sempre in millimetri (mm)
	float endZ = 0;			//I punti sono sempre in millimetri (mm)
	float LungParete=0;		//Sempre in millimetri
	/**
	 * Treats the default height as being in the current unit and converts it once at construction.
	 * Example: in cm, 2750 gives 27500 mm.
	 */
	float AltezzaParete=Global.um_umatt_to_mm(Global.opt_Wall_Altezza_Default);			//Sempre in millimetri
	float AngoloParPrec=0;
	float AngoloAsseX=0;
	boolean Proiezione=false;
	boolean QuotaMostra=true; 
	float QuotaDistanza=250; //in millimetri (mm) spostamento da linea parete
	int index=0;			 //valore con il quale ordinarle
	String Descrizione="";
}
