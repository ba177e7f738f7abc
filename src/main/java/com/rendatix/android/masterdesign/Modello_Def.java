/*
 * Mutable record of four public fields: three empty strings and Cancellato, initially false.
 */
package com.rendatix.android.masterdesign;

class Modello_Def
{
	public String Produttore="";
	public String Modello="";
	public String Varianti="";
	public boolean Cancellato=false;	
}
