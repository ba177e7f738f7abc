/*
 * Keeps a semicolon-separated list of NAME=value items as an array and looks items up by name,
 * ignoring case, or by 1-based position. The constructor splits the string once, and later edits
 * change only the array, so VariantiSTR must be called to get the updated string.
 */
package com.rendatix.android.masterdesign;

class Varianti_List_Def {
	public String Varianti = "";
	public String[] VariantiList;

	public Varianti_List_Def(String variantiSTR) {
		Varianti =variantiSTR;
		VariantiList = Varianti.split(";");
	}
	
	/**
	 * Replaces only the first item whose name matches, ignoring case; an unknown name changes
	 * nothing.
	 */
	public void Variante_Set(String varianteName,String varianteValore) {
		for(int iVar=1;iVar<=Varianti_List_NTot();iVar++) {
			String NomeVariante = Varianti_List_Item_Name(iVar).split("=", 2)[0];
			if (NomeVariante.compareToIgnoreCase(varianteName)==0) {		
				VariantiList[iVar-1] =NomeVariante+"="+varianteValore;
				break;
			}
		}
	}

	/**
	 * Returns the text after the first '='; an item with no '=', or no match at all, gives an
	 * empty string.
	 */
	public String Variante_Get(String varianteName) {
		String RetVal = "";			
		for (String VariantiItem : VariantiList) {
			String [] Variante = VariantiItem.split("=",2);
			if(Variante[0].compareToIgnoreCase(varianteName)==0) {
				if(Variante.length>1)
					RetVal=Variante[1];
				break;
			}
		}
		return RetVal;
	}

	/**
	 * Compares the whole item, value included, and returns its 1-based position, or 0 when nothing
	 * matches.
	 */
	public int Variante_Index(String varianteName) {
		int VarIndex=0;
		
		for(int iVar=1;iVar<=Varianti_List_NTot();iVar++) {
			if (Varianti_List_Item_Name(iVar).compareToIgnoreCase(varianteName)==0) {
				VarIndex=iVar;			
				break;		
			}
		}
		return VarIndex;
	}
	
	/**
	 * Skips blank items: for example, the items a=1, an empty item and b give ;a=1;b;.
	 */
	public String VariantiSTR() {
		String RetVal =";";
		for (String VarianteValore : VariantiList) {
			if (VarianteValore.trim().length()!=0)
				RetVal +=VarianteValore+";";
		}		
		return RetVal;
	}
	
	public int Varianti_List_NTot() {
		return VariantiList.length;
	}

	public String Varianti_List_Item_Name(int index) {
		String NomeVariante="";
		if (index<=VariantiList.length) {
			NomeVariante=VariantiList[index-1].split("=",2)[0];
		}
		return NomeVariante;
	}

	/**
	 * Returns null when the item has no '='; the overload below turns that into defaultVal, or
	 * into an empty string when defaultVal is null.
	 */
	public String Varianti_List_Item_Value(int index) {
		String ValoreVariante=null;
		if (index<=VariantiList.length) {
			String[] Variante=VariantiList[index-1].split("=",2);
			if(Variante.length==2)
				ValoreVariante=Variante[1];
		}
		return ValoreVariante;
	}
	
	public String Varianti_List_Item_Value(int index,String defaultVal) {
		String ValoreVariante=Varianti_List_Item_Value(index);
		if (ValoreVariante==null) {
			if (defaultVal == null)
				ValoreVariante="";
			else
				ValoreVariante=defaultVal;
		}
		return ValoreVariante;
	}

}
