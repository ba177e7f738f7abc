/*
 * Stores serialized article configurations in a Personal.db SQLite file, keyed case-insensitively
 * on article code, producer and model among rows with NewArt=0. Each of the four methods does
 * nothing unless Global.moduloPRO is true, opens or creates the database with the table script,
 * runs one operation and then passes the handle to SQL.CloseDB. Saving replaces the matching rows
 * with one new row whose MDD_Data holds the text from Prj.VectEleComp_To_String_MDD; loading feeds
 * that text back through Prj.VectEleComp_Get_From_String_MDD into the caller's object.
 */
package com.rendatix.android.masterdesign;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

//########################################################################################
// Gestisce il database dei DATI PERSONALI
//########################################################################################

public class DB_Personal {

	// *** Definizione del TABELLONE:
	private final static int DATABASE_Versione = 1;
	/**
	 * Holds the table and an index on the three key columns; this class writes only Code,
	 * Producer, Model, NewArt and MDD_Data, so other columns stay null on its rows.
	 */
	private final static String TABLE_Android_Art_Pers_CREATE =		// Articoli Personali
		    	"" +
				"CREATE TABLE IF NOT EXISTS 'ANDROID_Art_Pers' ( " +
				"" +
				"'ID' INTEGER PRIMARY KEY AUTOINCREMENT," +
				"'Code' TEXT," +
				"'Producer' TEXT," +
				"'Model' TEXT," +
				"'MDD_Data' TEXT," +
				"'Description' TEXT," +
				"'DimX' REAL," +
				"'DimY' REAL," +
				"'DimZ' REAL," +
				"'NewArt' INT," +
				"'NewArt_Code' TEXT," +
				"'NewArt_Producer' TEXT," +
				"'NewArt_Model' TEXT," +
				"'NewArt_Group' TEXT," +
				"'NewArt_Order' INT" +
				"); " +
				"" +
				"CREATE INDEX Code ON 'android_art_pers' (Code,Producer,Model);" +
				"";
    // ***********************************************************************************
    // SALVA l'articolo corrente nel database personal => la chiave è "codice articolo", "produttore" e "modello"
    // ***********************************************************************************
    static public boolean articolo_config_save(VectEleComp_Def VectEleCompI, Context context) {
    	// Stays false when the PRO flag is off or the database cannot be opened.
    	boolean retSaved = false;

        if (Global.moduloPRO == true) {
    		// The whole configuration is serialized to one text value before the database is
    		// opened.
    		String defMDD = Prj.VectEleComp_To_String_MDD(VectEleCompI,1);
    		// Opens or creates the Catalog:
			SQLiteDatabase myDB = SQL.OpenCreateDB(Global.main_dirDB + "Personal.db", context, TABLE_Android_Art_Pers_CREATE, DATABASE_Versione);
        	if (myDB != null) {
				// Elimino eventuali righe gia presenti con la stessa chiave
				try {
					// Clears earlier copies of the key so only the new row remains; values are
					// upper-cased with each ' doubled to stay inside the SQL literal, e.g. O'Neil
					// becomes 'O''NEIL'. Errors are swallowed and the insert still runs.
					long deleted = myDB.delete("ANDROID_Art_Pers", 
							"Upper(Code)='" + VectEleCompI.CodiceArticolo.toUpperCase().replace("'", "''") + 
							"' AND Upper(Producer)='" + VectEleCompI.Produttore.toUpperCase().replace("'", "''") + 
							"' AND Upper(Model)='" + VectEleCompI.Modello.toUpperCase().replace("'", "''") + "' AND NewArt=0", 
							null /*parametri => non uso il ?*/ );
				} catch(Exception e) {
				}
				// Aggiungo una riga:
				ContentValues dettaglio = new ContentValues();
				dettaglio.put("Code",VectEleCompI.CodiceArticolo);
				dettaglio.put("Producer",VectEleCompI.Produttore);
				dettaglio.put("Model",VectEleCompI.Modello);
				// Every lookup and delete in this class filters on NewArt=0, so rows with other
				// values are never touched here.
				dettaglio.put("NewArt", 0);
				dettaglio.put("MDD_Data",defMDD);
				myDB.insert("ANDROID_Art_Pers", null, dettaglio);
					
				// Set once the database opened; the row id returned by insert is not checked.
				retSaved = true;
        	}
  			// Reached whether or not the open succeeded, so myDB may be null here.
  			SQL.CloseDB(myDB);
    	}
  		
        return retSaved;
    }
	
    // ***********************************************************************************
    // LEGGE l'articolo corrente nel database personal => la chiave è "codice articolo", "produttore" e "modello"
    // ***********************************************************************************
    static public boolean articolo_config_load(VectEleComp_Def VectEleCompI, Context context) {
		boolean retTrovato = false;
		
        // Outside PRO mode the method returns false without touching the database.
        if (Global.moduloPRO == true) {
    		String defMDD = "";
    		// Opens or creates the Catalog:
			SQLiteDatabase myDB = SQL.OpenCreateDB(Global.main_dirDB + "Personal.db", context, TABLE_Android_Art_Pers_CREATE, DATABASE_Versione);
        	if (myDB != null) {
				// Same case-insensitive key as the save, with quotes doubled; if several rows
				// match, only the first the cursor returns is used.
				Cursor Righe = 
						SQL.Query(myDB,"SELECT * FROM ANDROID_Art_Pers WHERE " + 
								"Upper(Code)=" + "'" + VectEleCompI.CodiceArticolo.toUpperCase().replace("'", "''") + "'" + 
								" AND Upper(Producer)=" + "'" + VectEleCompI.Produttore.toUpperCase().replace("'", "''") + "'" + 
								" AND Upper(Model)=" + "'" + VectEleCompI.Modello.toUpperCase().replace("'", "''") + "'" +
								" AND NewArt=0");
				// *** Estraggo la prima riga tra quelle disponibili:
				if (Righe != null) {
	       			if (Righe.moveToFirst() == true) {
	       				// The column is found by name, so column order in the table does not
	       				// matter.
	       				defMDD = Righe.getString(Righe.getColumnIndex("MDD_Data"));
	       			}
				}
        	}
  			SQL.CloseDB(myDB);
  			// Empty means not found: no row, an unopened database or an empty stored text all
  			// leave retTrovato false.
  			if (defMDD.length() > 0) {
  				// Parsing happens after the database is closed and fills the caller's object in
  				// place.
  				Prj.VectEleComp_Get_From_String_MDD(defMDD, VectEleCompI);
  				retTrovato = true;
  			}
    	}
  		
        return retTrovato;
    }

    // ***********************************************************************************
    // VERIFICA PRESENZA di un dato articolo (ritorna true o false)
    // ***********************************************************************************
    static public boolean articolo_config_exist(VectEleComp_Def VectEleCompI, Context context) {
		boolean retTrovato = false;
		
        // Runs the load query but only checks for a first row, without reading MDD_Data.
        if (Global.moduloPRO == true) {
    		// Opens or creates the Catalog:
			SQLiteDatabase myDB = SQL.OpenCreateDB(Global.main_dirDB + "Personal.db", context, TABLE_Android_Art_Pers_CREATE, DATABASE_Versione);
        	if (myDB != null) {
				Cursor Righe = 
						SQL.Query(myDB,"SELECT * FROM ANDROID_Art_Pers WHERE " + 
								"Upper(Code)=" + "'" + VectEleCompI.CodiceArticolo.toUpperCase().replace("'", "''") + "'" + 
								" AND Upper(Producer)=" + "'" + VectEleCompI.Produttore.toUpperCase().replace("'", "''") + "'" + 
								" AND Upper(Model)=" + "'" + VectEleCompI.Modello.toUpperCase().replace("'", "''") + "'" +
								" AND NewArt=0");
				// *** Estraggo la prima riga tra quelle disponibili:
				if (Righe != null) {
	       			if (Righe.moveToFirst() == true) {
	       				retTrovato = true;
	       			}
				}
        	}
  			SQL.CloseDB(myDB);
    	}
  		
        return retTrovato;
    }

    // ***********************************************************************************
    // Cancella l'articolo corrente nel database personal => la chiave è "codice articolo", "produttore" e "modello"
    // ***********************************************************************************
    static public void articolo_config_delete(VectEleComp_Def VectEleCompI, Context context) {
        if (Global.moduloPRO == true) {
			// Opens or creates the Catalog:
			SQLiteDatabase myDB = SQL.OpenCreateDB(Global.main_dirDB + "Personal.db", context, TABLE_Android_Art_Pers_CREATE, DATABASE_Versione);
        	if (myDB != null) {
				try {
					// Removes every NewArt=0 row whose code, producer and model match ignoring
					// case; failures are ignored and the deleted count is unused.
					long deleted = myDB.delete("ANDROID_Art_Pers", 
							"Upper(Code)='" + VectEleCompI.CodiceArticolo.toUpperCase().replace("'", "''") + 
							"' AND Upper(Producer)='" + VectEleCompI.Produttore.toUpperCase().replace("'", "''") + 
							"' AND Upper(Model)='" + VectEleCompI.Modello.toUpperCase().replace("'", "''") + "' AND NewArt=0", 
							null /*parametri => non uso il ?*/ );
				} catch(Exception e) {
	            }
        	}
  			SQL.CloseDB(myDB);
    	}
    }

	
}
