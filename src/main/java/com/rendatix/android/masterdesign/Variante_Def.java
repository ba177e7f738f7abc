/*
 * Plain holder of three string fields, each starting empty.
 */
package com.rendatix.android.masterdesign;

class Variante_Def {
	public String Nome = "";
	public String Tipo = "";
	public String Valore = "";
}
