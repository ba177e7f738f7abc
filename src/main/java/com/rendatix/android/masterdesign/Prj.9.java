package com.rendatix.android.masterdesign;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;
import java.util.ArrayList;
import java.util.List;

/*
 * Product variants: applying them to the components, reading their values from an input form,
 * and converting a TAL command string.
 */
public class Prj {
	public static List<VectEleComp_Def> VectEleComp_List = new ArrayList<VectEleComp_Def>();
	
	public static String Varianti_Scheda_GET_Lista_modificate = "";
	
	public static void Varianti_VectEleComp_Set(String Produttore, String Modello, String VariantiSet) { //VALIDO
		for (VectEleComp_Def VectEleCompI : VectEleComp_List) {
			// Matching ignores case, and every matching component gets the variants, not only the
			// first.
			if (VectEleCompI.Produttore.compareToIgnoreCase(Produttore)==0 &&
					VectEleCompI.Modello.compareToIgnoreCase(Modello)==0  ) {
				//Setto Varianti
				VectEleCompI.Varianti_Set(VariantiSet,true);
			}
		}
	}
	
	public static String Varianti_Scheda_GET(View view, String VariantiSTR, String Produttore,View textEntryView,int modoModelloElemento) {//VALIDO
		boolean checkBoxPerOgniVariante = false;
		return Varianti_Scheda_GET(view, VariantiSTR, Produttore, textEntryView,modoModelloElemento,checkBoxPerOgniVariante );
	}

	public static String Varianti_Scheda_GET(View view, String VariantiSTR, String Produttore,View textEntryView,int modoModelloElemento,boolean checkBoxPerOgniVariante) {//VALIDO
		/* Varianti Avanzate */
		if (!Global.moduloPRO) { //la funzionalità avanzata delle varianti è disponibile solo nella versione Pro
			// Without Pro only the message is shown, and the input string is returned unchanged.
			Toast.makeText(view.getContext(), (String) MD_main.main_context.getResources().getText(R.string.msg_varianti_avanzate),Toast.LENGTH_LONG).show();
		}
		else { 
			{
				// This static list is reset on each call, so it holds only the changes from the
				// latest form.
				Varianti_Scheda_GET_Lista_modificate = "";
				
				Varianti_List_Def VariantiLST = new Varianti_List_Def(VariantiSTR);
				String SQLCmdIn = "";
				for (int iVar=1;iVar<=VariantiLST.Varianti_List_NTot();iVar++) {
					String NomeVariante = VariantiLST.Varianti_List_Item_Name(iVar).trim();
					if (NomeVariante.length()==0) { continue; }
					if (NomeVariante.compareToIgnoreCase("PAR_DimX")==0) { continue; }
					if (NomeVariante.compareToIgnoreCase("PAR_DimY")==0) { continue; }
					if (NomeVariante.compareToIgnoreCase("PAR_DimZ")==0) { continue; }
					if (NomeVariante.compareToIgnoreCase("ACC_PAR_Luce_Watt")==0) { continue; }
     	  		if (SQLCmdIn.length()!=0) { SQLCmdIn += ","; }
     	  		// The untrimmed name is upper-cased and any quote is doubled so it can sit inside
     	  		// the SQL literal. Empty names and the dimension and wattage entries never reach
     	  		// the query.
     	  		SQLCmdIn += "'" + VariantiLST.Varianti_List_Item_Name(iVar).toUpperCase().replace("'", "''") + "'";
				}
				
				if (SQLCmdIn.length()!=0) {
					SQLiteDatabase DB_Designer = SQL.OpenDB(Global.DB_File(Produttore));
		        	if (!(DB_Designer==null) ) {
		        		String sqlWhereAdd ="";
		           		// Mode 0 reads the finish variants and any other mode reads the edit-field
		           		// variants.
		           		if (modoModelloElemento==0) { 
		           			sqlWhereAdd = " AND Mostra_in_Finiture=1 ";
		           		}
		           		else { 
		           			sqlWhereAdd = " AND Mostra_in_EditCampi=1 ";
		           		}
		        		// Codes are matched ignoring case. Rows come back ordered by Gruppo and
		        		// then Ordinamento, not in string order.
		        		Cursor queryVarianti = SQL.Query(DB_Designer,"SELECT * FROM ANDROID_VARIANTI WHERE Upper(Codice) IN (" + SQLCmdIn + ") " + sqlWhereAdd + " ORDER BY Gruppo , Ordinamento ;");
	           			if (!(queryVarianti==null)) { 
	           				queryVarianti.moveToFirst(); 
		           			while (queryVarianti.isAfterLast() == false) { 
		           				
			           			// The index comes from the database code and is the suffix of the
			           			// view tags, for example "VARIANTE:3".
			           			int VarIndex = VariantiLST.Variante_Index(SQL.FieldString_GetValue(queryVarianti, "Codice"));
			           			String varianteTipo = SQL.FieldString_GetValue(queryVarianti, "Tipo_Input");
			           			String valoreVariante = null;
			           			
			           			if (varianteTipo.compareToIgnoreCase("LST")==0 || varianteTipo.compareToIgnoreCase("LSE")==0 || varianteTipo.compareToIgnoreCase("LSN")==0 || varianteTipo.compareToIgnoreCase("LSD")==0) {
				           			
				           			Spinner varianteText = (Spinner) textEntryView.findViewWithTag("VARIANTE:" + VarIndex);
				           			if (!(varianteText==null)) {
				           				String ItemSelected = varianteText.getSelectedItem().toString();
				           				// The code is the text between the first "(" and the first
				           				// ")" of the selected entry, so "Rosso (R01)" gives "R01".
				           				valoreVariante = ItemSelected.substring( ItemSelected.indexOf("(") + 1 ,  ItemSelected.indexOf(")") ); 
				           			}
				           			//un valore scritto nel campo libero sostituisce quello scelto nella lista
				           			if (varianteTipo.compareToIgnoreCase("LSE")==0 || varianteTipo.compareToIgnoreCase("LSD")==0) {
				           				EditText varianteTextLSE = (EditText) textEntryView.findViewWithTag("VARIANTE_LSE:" + VarIndex);
				           				if (!(varianteTextLSE==null)) {
				           					String valoreVarianteNew = varianteTextLSE.getText().toString();
				           					if (valoreVarianteNew.length()!=0) {
				           						if (varianteTipo.compareToIgnoreCase("LSD")==0) {
				           							valoreVariante = String.valueOf( Float.parseFloat( valoreVarianteNew ) );
				           							// LSD values are re-parsed and written with a
				           							// decimal comma: "2.5" becomes "2,5" and "2" becomes
				           							// "2,0".
				           							valoreVariante = valoreVariante.replace(".", ",");
				           						}
				           						else {
				           							valoreVariante = valoreVarianteNew;
				           						}
				           					}
				           				}
				           			}
			           			}	
			           			else if (varianteTipo.compareToIgnoreCase("L")==0) {
			           				ToggleButton varianteCheckBox = (ToggleButton) textEntryView.findViewWithTag("VARIANTE:" + VarIndex);
				           			if (!(varianteCheckBox==null)) {
				           				valoreVariante = String.valueOf(Global.boolean_to_int(varianteCheckBox.isChecked()));
				           			}
			           			}
			           			else if (varianteTipo.compareToIgnoreCase("N")==0) {
			           				EditText varianteText = (EditText) textEntryView.findViewWithTag("VARIANTE:" + VarIndex);
				           			if (!(varianteText==null) && varianteText.getText().toString().length()!=0) {
				           				valoreVariante = String.valueOf( Float.parseFloat( Global.String_to_StringNumber( varianteText.getText().toString() ) ) );
				           			}
			           			}
			           			else if (varianteTipo.compareToIgnoreCase("ND")==0) {
			           				EditText varianteText = (EditText) textEntryView.findViewWithTag("VARIANTE:" + VarIndex);
				           			if (!(varianteText==null) && varianteText.getText().toString().length()!=0) {
				           				valoreVariante = String.valueOf( Global.um_umatt_to_mm(  Float.parseFloat( Global.String_to_StringNumber( varianteText.getText().toString() ) ) ) ); 
				           			}
			           			}
			           			else {
			           				EditText varianteText= (EditText) textEntryView.findViewWithTag("VARIANTE:" + VarIndex);
				           			if (!(varianteText==null)) {
				           				valoreVariante = varianteText.getText().toString(); 
				           			}
			           			}
			           				
			           			boolean impostaVariante = true;
			           			// When the per-variant check boxes are in use, a variant is
			           			// applied only if its VARIANTECHECK box is ticked.
			           			if (checkBoxPerOgniVariante) {
			           				CheckBox varianteCheckBox = (CheckBox) textEntryView.findViewWithTag("VARIANTECHECK:" + VarIndex);
			           				impostaVariante = varianteCheckBox.isChecked();
			           			}
			           			
     							if (valoreVariante!=null && impostaVariante) {
     								// Every applied value is appended as "Name=value;", including
     								// values equal to the current ones.
     								Varianti_Scheda_GET_Lista_modificate += VariantiLST.Varianti_List_Item_Name(VarIndex) + "=" + valoreVariante + ";";
     								// A null current value is always set, a value equal to the
     								// current one ignoring case is left as it is, and any other
     								// value replaces it.
     								if (VariantiLST.Varianti_List_Item_Value(VarIndex) == null) {
    	     							//Azione #VALORE_AUTO#
     									VariantiLST.Variante_Set(VariantiLST.Varianti_List_Item_Name(VarIndex),valoreVariante);
     								}
									else if (VariantiLST.Varianti_List_Item_Value(VarIndex).compareToIgnoreCase(valoreVariante)==0) {
										//non c'è cambiamento
									}
     								else {
     									//Azione #VALORE_MODIFICATO#
    	     							VariantiLST.Variante_Set(VariantiLST.Varianti_List_Item_Name(VarIndex),valoreVariante);
     								}
     							}
								queryVarianti.moveToNext();
		           			} 
		           			queryVarianti.close();
		           		}
		           		// The cursor is closed before its database.
		           		SQL.CloseDB(DB_Designer);
		        	}
				}	
			}

			// This is rebuilt even when no name reached the query.
			VariantiSTR = VariantiLST.VariantiSTR();
		}	
		return VariantiSTR;
	}
	

	
	public static String Variante_DB_GET_Default (String Variante, String Produttore) {
		String retVal = null;
		SQLiteDatabase DB_Designer = SQL.OpenDB(Global.DB_File(Produttore));
		if (DB_Designer!=null) {
			// The name is trimmed and upper-cased. Only the first matching row's Default is read,
			// and null is returned when there is no row or no database.
			Cursor queryVarianti = SQL.Query(DB_Designer,"SELECT [Default] FROM ANDROID_VARIANTI WHERE Upper(Codice) = '" + Variante.toUpperCase().trim().replace("'", "''") + "';");
			if (!(queryVarianti==null)) { 
				queryVarianti.moveToFirst(); 
				if (queryVarianti.isAfterLast()==false) { 
					retVal = SQL.FieldString_GetValue(queryVarianti,"Default");
				}
				queryVarianti.close();
			}
			SQL.CloseDB(DB_Designer);
		}
		
		return retVal;
	}
	
	private static String TAL_istr(String cmdTAL) { //VALIDO
		// Only the first occurrence of each placeholder is replaced, and the unit description is
		// replaced before dimensions.
		if (cmdTAL.contains("{")) {
			
			String cmdTAL_UCASE = cmdTAL.toUpperCase();
			String cmdSearch = "{RETS=UM_DESCRIZIONE}";
			if (cmdTAL_UCASE.contains(cmdSearch)) {
				int posDa = 0;
				String cmdPre = "", cmdPost = "";
				posDa = cmdTAL_UCASE.indexOf(cmdSearch);
				if (posDa>0) { cmdPre = cmdTAL.substring(0, posDa);  }
				if (posDa+cmdSearch.length()<cmdTAL.length()) { cmdPost = cmdTAL.substring(posDa+cmdSearch.length());  }
				cmdTAL = cmdPre + Global.um_des[Global.opt_um_att] + cmdPost;
				// The upper-case copy is rebuilt because the replacement moved the positions.
				cmdTAL_UCASE = cmdTAL.toUpperCase();
			}
			
			cmdSearch = "{DIMENSION_TO_ACTUALUM ";
			if (cmdTAL_UCASE.contains(cmdSearch)) {
				int posDa = 0;
				String cmdPre = "", cmdPost = "";
				posDa = cmdTAL_UCASE.indexOf(cmdSearch);
				if (posDa>0) { cmdPre = cmdTAL.substring(0, posDa);  }
				// When the token ends the string, nothing follows it.
				if (posDa+cmdSearch.length()<cmdTAL.length()) { cmdPost = cmdTAL.substring(cmdTAL.indexOf("}", posDa+cmdSearch.length())+1);  }
				// The number runs from the token to the next space, and the text resumes after the
				// next "}". For example, "{DIMENSION_TO_ACTUALUM 100 }" converts 100.
				float nToConv = Float.valueOf(cmdTAL.substring(posDa+cmdSearch.length(), cmdTAL.indexOf(" ", posDa+cmdSearch.length() )));
				cmdTAL = cmdPre + Global.um_mm_to_umatt(nToConv) + cmdPost;
				cmdTAL_UCASE = cmdTAL.toUpperCase();
			}
			
		}
		
		return cmdTAL;
	}
	
	
	


}
