/*
 * Holds file names, bitmaps, origin, rotation, sizes, dimension flags and a variant string of the
 * form ;NAME=value;NAME; in which a name may have no value. The variant methods search and edit
 * that string by position, ignoring case, after making sure it ends with ';'. Setting Par_DimX,
 * Par_DimY or Par_DimZ also copies the number into Box. Varianti_SetValDefault fills names without
 * a value from a defaults string or from Prj. The list methods split the string into an array for
 * access by 1-based position.
 */
package com.rendatix.android.masterdesign;

import android.graphics.Bitmap;
import android.graphics.Color;

class VectEleComp_Def {
	private String[] VariantiList;
    public String File_DATI="";
    public String File_Immagine_FR="";
    public String File_Immagine_PN="";
    public Bitmap Bitmap_Immagine_PN=null;
    public Bitmap Bitmap_Immagine_FR=null;
    public long File_MDDB_pos=-1;
    public String IDUNI="";
    public String CodiceArticolo="";
    public String Descrizione="";
    public int Parete=0;
    public String Simboli="";
    public float OrigineX=0;
    public float OrigineY=0;
    public float OrigineZ=0;    
    public float Rotazione=0;
    public float CentroRotazioneX=0;
    public float CentroRotazioneY=0;
    public float DimNominaleX=0;
    public float DimNominaleY=0;
    public float DimNominaleZ=0;
    public float DimX=0;
    public float DimY=0;
    public float DimZ=0;
    public boolean Selezionato=false;
    public String Produttore="TIPS";
    public String Modello="";
    public Modello_Def ModelloListI=new Modello_Def();
    public String Immagine="";
    public String Listino="";
    public String Varianti="";
    public String Upgrade="";
    public Box_Def Box=new Box_Def();
    public String Note="";
    public int QuoteDimX=0;
    public int QuoteDimY=0;
    public int QuoteDimZ=0;
    public int QuoteProgY=0;
    public int QuoteWallSx=0;
    public int QuoteWallDx=0;
    public int QuoteWallSup=0;
    public int QuoteWallInf=0;
    public int QuoteWallDaCx=0;
    public int ToolPadType=Prj.TOOLPAD_BOXFRONT;
    public int ViewType=Prj.VIEWTYPE_ALL;
    public int Draw_PenColor=Color.BLACK;
    public int Draw_Type=Prj.DRAWTYPE_NORMALE;
	public String Finiture="";
    
	/**
	 * Each axis adds the Box relative offset for that axis to the origin.
	 */
	public float OrigineRelX() {
		return this.OrigineX+this.Box.PosX_Rel;
	}
	public float OrigineRelY() {
		return this.OrigineY+this.Box.PosY_Rel;
	}
	public float OrigineRelZ() {
		return this.OrigineZ+this.Box.PosZ_Rel;
	}
	
	/**
	 * Wraps both strings in ';' and upper-cases them, so a name matches only a whole item, with or
	 * without a value: in A=1;B the name B is found through ;B;, and a search for A never matches
	 * an item AB.
	 */
	public boolean Variante_Exist(String NomeVariante) {
	    String setVarianti = ";"+this.Varianti.toUpperCase()+";";
	    String nomeVar = ";"+NomeVariante.toUpperCase();
	    boolean variante_trovata = setVarianti.contains(nomeVar+"=");
	    if(!variante_trovata)
	    	variante_trovata = setVarianti.contains(nomeVar+";");
	    return variante_trovata;
	}
	
	public void Varianti_Set(String VariantiSet) {
		Varianti_Set(VariantiSet,false);
	}
	
	/**
	 * Splits on ';' and applies only items that contain '='. When soloSeEsiste is set, only names
	 * already present are changed.
	 */
	public void Varianti_Set(String VariantiSet,boolean soloSeEsiste) {
		String [] Varianti;
		String [] Variante;
		
		Varianti = VariantiSet.split(";");
		
        for (String VariantiItem : Varianti) {
			Variante = VariantiItem.split("=",2);
        	
        	if (Variante.length == 2)
        		if(soloSeEsiste) {
        			if (Variante_Exist(Variante[0]))
        				Variante_Set(Variante[0], Variante[1]);
        		}
        		else
        			Variante_Set(Variante[0], Variante[1]);
        }
 		
	}
	
	/**
	 * The search needs the name to follow a ';'. For example, ;A=1;B=2; set with A and 5 becomes
	 * ;A=5;B=2;. A name stored without a value gets =value inserted after it, and an unknown name
	 * is appended as NAME=value;.
	 */
	public void Variante_Set(String NomeVariante,String ValoreVariante) {
		int PosDa;
		int PosDaVal;
		
		if(Variante_Exist(NomeVariante)) {
			if(!Varianti.endsWith(";")) {
				Varianti = Varianti+";"; 
			}
			PosDa =Varianti.toUpperCase().indexOf(";"+NomeVariante.toUpperCase()+"=");
			if (PosDa == -1) {
				PosDa =Varianti.toUpperCase().indexOf(";"+NomeVariante.toUpperCase()+";");
				Varianti = Varianti.substring(0,PosDa+1+NomeVariante.length())+"="+ValoreVariante+Varianti.substring(PosDa+1+NomeVariante.length()); 
			}
			else {
				PosDaVal = Varianti.indexOf(";", PosDa+1);
				Varianti = Varianti.substring(0,PosDa+1+NomeVariante.length())+"="+ValoreVariante+Varianti.substring(PosDaVal);
			}	
			
			// Float.valueOf throws NumberFormatException on a non-numeric value, after the string
			// has already been changed.
			if(NomeVariante.compareToIgnoreCase("Par_DimX")==0) {
				Box.DimX=Float.valueOf(ValoreVariante);
			} else if(NomeVariante.compareToIgnoreCase("Par_DimY")==0) {
				Box.DimY=Float.valueOf(ValoreVariante);
			} else if(NomeVariante.compareToIgnoreCase("Par_DimZ")==0) {
				Box.DimZ=Float.valueOf(ValoreVariante);
			}
		}
		else {
			if(!Varianti.endsWith(";")) {
				Varianti = Varianti+";"; 
			}
			Varianti = Varianti+NomeVariante+"="+ValoreVariante+";"; 
		}
	}
	
	/**
	 * Returns the text between ;NAME= and the next ';', or an empty string when the name is absent
	 * or has no value. For ;A=1;B=2; and b, the start is 4, the end is 8 and the result is 2. It
	 * may append ';' to Varianti.
	 */
	public String Variante_Get(String NomeVariante) {
		String ValoreVariante="";
	    int PosDaVal;
		String nomeMaiuscolo;
		
		nomeMaiuscolo = NomeVariante.toUpperCase();
	    
	    if(Variante_Exist(nomeMaiuscolo)) {
	    	if(!Varianti.endsWith(";")) {
	    		Varianti = Varianti+";"; 
	    	}
	    	int PosDa =Varianti.toUpperCase().indexOf(";"+nomeMaiuscolo+"=");
	    	if (PosDa>-1) {
	    		PosDaVal = Varianti.indexOf(";", PosDa+1);
	    		ValoreVariante=Varianti.substring(PosDa+1+nomeMaiuscolo.length()+1,PosDaVal);    	
	    	}
	    }
		
		return ValoreVariante;
	}
	
	/**
	 * Reads the value from VariantiSTR instead of Varianti and returns null when nothing is read,
	 * which Varianti_SetValDefault uses to fall back to Prj.
	 */
	public String Variante_Get(String VariantiSTR,String NomeVariante) {
		String ValoreVariante=null;
		String nomeMaiuscolo;
		
		nomeMaiuscolo = NomeVariante.toUpperCase();
	    
	    if(Variante_Exist(nomeMaiuscolo)) {
	    	if(!VariantiSTR.endsWith(";")) {
	    		VariantiSTR =VariantiSTR+";";
	    	}
	    	int PosDa =VariantiSTR.toUpperCase().indexOf(";"+nomeMaiuscolo+"=");
	    	if (PosDa>-1) {
	    		int PosDaVal = VariantiSTR.indexOf(";", PosDa+1);
	    		ValoreVariante= VariantiSTR.substring(PosDa+1+nomeMaiuscolo.length()+1,PosDaVal);    	
	    	}
	    }
		
		return ValoreVariante;
	}
	
	/**
	 * Fills each named item that has no value, first from VariantiDefault and then from
	 * Prj.Variante_DB_GET_Default for Produttore; a null or empty result leaves the item
	 * unchanged. For example, ;COL;H=10 with defaults ;COL=RED becomes ;COL=RED;H=10;.
	 */
	public void Varianti_SetValDefault(String VariantiDefault) {
		String [] VariantiDaImp;
		String [] Variante;
		String Variante_Valore;
		String Variante_Nome;
		
		// Se Varianti è vuoto esce
		if(Varianti.length()==0)
			return;
		
		// Aggiungo ";" in coda ai parametri di ricerca se mancante
		if (VariantiDefault.length()!=0)
			if (VariantiDefault.substring(VariantiDefault.length()-1).compareTo(";")!=0)
				VariantiDefault=VariantiDefault+";";
		
		if (Varianti.substring(Varianti.length()-1).compareTo(";")!=0)
			Varianti=Varianti+";";
		
		VariantiDaImp = Varianti.split(";");
		
		if (VariantiDaImp.length>0) {
			for(short IVar=0;IVar<VariantiDaImp.length; IVar++) {
				Variante = VariantiDaImp[IVar].split("=",2);
				if (Variante.length==1) {
					Variante_Nome=Variante[0].trim();
			 		if (Variante_Nome.length()!=0) {
			 			Variante_Valore=Variante_Get(VariantiDefault,Variante_Nome);
			 			if (Variante_Valore==null)
			 				Variante_Valore=Prj.Variante_DB_GET_Default(Variante_Nome, this.Produttore);
			 			
			 			if (Variante_Valore!=null)
			 				if(Variante_Valore.length()!=0)
			 					Variante_Set(Variante_Nome, Variante_Valore);
					}
				}
			}
			
		}
	}
	
	/**
	 * Refreshes VariantiList from Varianti; the two item getters read only that array, so call
	 * this first after any change.
	 */
	public int Varianti_List_NTot() {
		VariantiList = Varianti.split(";");
		return VariantiList.length;
	}
	
	/**
	 * Positions are 1-based, and one above the count returns an empty string; with a leading ';'
	 * in Varianti the first entry is empty.
	 */
	public String Varianti_List_Item_Name(int index) {
		String NomeVariante="";
		String[] Variante;
		if (index<=VariantiList.length) {
			Variante=VariantiList[index-1].split("=",2);
			NomeVariante=Variante[0];
		}
		return NomeVariante;
	}

	public String Varianti_List_Item_Value(int index) {
		String ValoreVariante="";
		String[] Variante;
		if (index<=VariantiList.length) {
			Variante=VariantiList[index-1].split("=",2);
			if(Variante.length==2) {
				ValoreVariante=Variante[1];
			}
		}
		return ValoreVariante;
	}
	
}
