/*
 * Plain data holder of text fields and int settings; Tipo starts at TipoMODELLO, one of three
 * constants from 0 to 2.
 */
package com.rendatix.android.masterdesign;


class Finitura_Def {
	
	public String Listino    ="";
	public String Produttore ="";
	public String Modello    ="";
	final int TipoMODELLO=0;
	final int TipoPARETI =1;
	final int TipoARTICOLI=2;
	public int Tipo        = TipoMODELLO; 
	public int Wizard      = 0; 
	public int Piano       = 0;
	public int NFintura    = 0; 
	public String DefFintura ="";
	
	
}
