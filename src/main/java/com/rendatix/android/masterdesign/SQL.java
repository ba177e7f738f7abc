/*
 * Static helpers open or create SQLite databases, run raw queries and read typed column values,
 * catching exceptions from the main database calls instead of throwing them. Each public method
 * except ErrorGest_Reset first clears Error_Occurred. A caught failure then stores the step name
 * and exception text in the three static fields and logs them. A caller must therefore check those
 * fields right after a call, before the next call wipes them. Open methods return null on a caught
 * failure, and field readers return an empty or zero value. OpenCreateDB falls back on
 * OpenCreateLocalDB to build a file from a creation script and copy it to the requested path.
 */
package com.rendatix.android.masterdesign;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQL {

	/**
	 * Set only by ErrorGest_Set and cleared at the start of each public call; all callers of the
	 * class share it.
	 */
	public static boolean Error_Occurred = false;
	public static String  LastError_ProcName="";
	public static String  LastError_Des="";

	/**
	 * Opens an existing file at the given path without localized collators and without creating
	 * it; on failure it returns null and records the error.
	 */
	public static SQLiteDatabase OpenDB(String NomeDataBase) {
		SQLiteDatabase DB = null;
		Error_Occurred=false;
		try {
			DB = SQLiteDatabase.openDatabase(NomeDataBase, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch(Exception e){
			ErrorGest_Set("OpenDB", e);
		}
		return DB;
	}

	/**
	 * Opens a database by name in the app's database storage, with no creation script and version
	 * 1.
	 */
	public static SQLiteDatabase OpenCreateLocalDB(String NomeDataBase, Context context) {
		return OpenCreateLocalDB(NomeDataBase, context, null, 1, null);
	}

	public static SQLiteDatabase OpenCreateLocalDB(String NomeDataBase, Context context, String istrCreazioneDB, int versioneDB) {
		return OpenCreateLocalDB(NomeDataBase, context, istrCreazioneDB, versioneDB, null);
	}
	
	/**
	 * Opens or creates a database through SQLiteOpenHelper; the anonymous helper captures the
	 * final copies of the arguments.
	 */
	public static SQLiteDatabase OpenCreateLocalDB(String NomeDataBase, Context context, String istrCreazioneDB, int versioneDB, String istrUpgradeDB) {
		final String istrCreazioneDB_Local = istrCreazioneDB;
		final String istrUpgradeDB_Local = istrUpgradeDB;
        final int versioneDB_Local=versioneDB;
        final String NomeDataBase_Local=NomeDataBase;
        
		SQLiteDatabase DB;
		SQLiteOpenHelper dbHelper;

		Error_Occurred=false;
		dbHelper = new SQLiteOpenHelper(context, NomeDataBase, null, versioneDB) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				if(istrCreazioneDB_Local!=null)
					try {
						db.execSQL(istrCreazioneDB_Local);
						db.setVersion(versioneDB_Local);
					} catch (Exception ex) {
					}
			}

			@Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// A downgrade does nothing here; on an upgrade the optional upgrade script runs
				// before the creation script.
				if(newVersion>oldVersion) {
					if(istrUpgradeDB_Local!=null)
						db.execSQL(istrUpgradeDB_Local);
					// The file is open here: the creation script runs on it instead of a new file.
					onCreate(db);
					db.setVersion(newVersion);
				}
            }
        };

		DB = null;
		try {
			// Calls onCreate or onUpgrade when the stored version differs from versioneDB.
			DB = dbHelper.getWritableDatabase();
		} catch(Exception e) {
			ErrorGest_Set("OpenDB", e);
		}

		if (DB!=null) {
			// If the stored version is still below versioneDB, the upgrade script runs, then the
			// file is deleted and reopened so onCreate rebuilds it; a versioneDB of 0 or less
			// skips this.
			if (DB.getVersion() < versioneDB) {
				if (versioneDB > 0) {
					if (istrUpgradeDB_Local!=null)
						DB.execSQL(istrUpgradeDB_Local);
					DB.close();
					context.deleteDatabase(NomeDataBase_Local);
					try {
						DB = dbHelper.getWritableDatabase();
					} catch(Exception e) {
						DB=null;
						ErrorGest_Set("OpenDB", e);
					}
				}
			}
		}
		
       	return DB;
	}

	/**
	 * Opens the database at a full path. If that fails, it deletes any local database with the
	 * same base name, builds one with OpenCreateLocalDB, copies it to the path and opens the copy.
	 */
	public static SQLiteDatabase OpenCreateDB(String NomeDataBase, Context context, String istrCreazioneDB, int versioneDB) {
		SQLiteDatabase DB;
		Error_Occurred=false;
		DB = null;
        try {
        	DB = SQLiteDatabase.openDatabase(NomeDataBase, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch(Exception e1) {
        	// Crea il database in locale e lo copia nel percorso richiesto
        	String NomeDataBaseLocal=Proc_file.file_getName(NomeDataBase);
        	try {
        		context.deleteDatabase(NomeDataBaseLocal);
        	} catch(Exception e2) {
        	}
		 	
 	 		SQLiteDatabase localDB=OpenCreateLocalDB(NomeDataBaseLocal, context, istrCreazioneDB, versioneDB);
		 	String localDBPath = localDB.getPath();
		 	localDB.close();

		 	Proc_file.copy(localDBPath, NomeDataBase); 
		 	try {
	        	DB = SQLiteDatabase.openDatabase(NomeDataBase, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	        } catch(Exception e3) {
	        	DB = null;
	        	ErrorGest_Set("OpenDB", e3);
			}
        }
		// A stored version below versioneDB deletes the file and calls this method again, which
		// then takes the create-and-copy branch.
		if (DB!=null) {
			if (DB.getVersion() < versioneDB) {
				// La versione non corrisponde, cancello il database e lo ricreo
				if (versioneDB > 0) {
					DB.close();
					context.deleteDatabase(NomeDataBase);
					DB = OpenCreateDB(NomeDataBase, context, istrCreazioneDB, versioneDB);
				}
			}
		}
       	return DB;
	}

	/**
	 * Records any close failure, such as a null argument, instead of throwing it.
	 */
	public static void CloseDB(SQLiteDatabase DB) {
		Error_Occurred = false;
		try {
			DB.close(); 
		} catch(Exception e) {
			ErrorGest_Set("CloseDB", e);
		}
	}

	/**
	 * Runs a raw SQL query with no bind arguments; it returns null on failure, so check the result
	 * or Error_Occurred before using it.
	 */
	public static Cursor Query(SQLiteDatabase DB, String SqlCommand) {
		Cursor TB;
		Error_Occurred = false;
		try {
			TB = DB.rawQuery(SqlCommand, null);
		} catch(Exception e) {
			TB=null;
			ErrorGest_Set("Query", e);
		}
		return TB;
	}
	
	/**
	 * The cursor must already be on a row, and an unknown column name gives index -1. A failed
	 * read keeps the empty default and records the error, and a NULL value also becomes an empty
	 * string.
	 */
	public static String FieldString_GetValue(Cursor query, String FieldName) {
		String RetValue = "";
		Error_Occurred = false;
		try{
			RetValue = query.getString(query.getColumnIndex(FieldName));
		} catch(Exception e) {
			ErrorGest_Set("FieldString_GetValue:" + FieldName, e);
		}
		if (RetValue == null)
			RetValue = "";
		return RetValue;
	}

	/**
	 * Returns 0 when the read fails, so only Error_Occurred tells a failure apart from a stored 0.
	 */
	public static int FieldInt_GetValue(Cursor query, String FieldName) {
		int RetValue = 0;
		Error_Occurred = false;
		try{
			RetValue = query.getInt(query.getColumnIndex(FieldName));
		} catch(Exception e) {
			ErrorGest_Set("FieldInt_GetValue:" + FieldName, e);
		}
		return RetValue;
	}

	/**
	 * Starts from an empty array so that a failed read returns a non-null value.
	 */
	public static byte[] FieldByte_GetValue(Cursor query, String FieldName) {
		byte[] RetValue = new byte[0];
		Error_Occurred = false;
		try{
			RetValue = query.getBlob(query.getColumnIndex(FieldName));
		} catch(Exception e) {
			ErrorGest_Set("FieldInt_GetValue:" + FieldName, e);
		}
		return RetValue;
	}

	/**
	 * Returns 0 when the read fails.
	 */
	public static double FieldDouble_GetValue(Cursor query, String FieldName) {
		double RetValue = 0;
		Error_Occurred = false;
		try{
			RetValue = query.getDouble(query.getColumnIndex(FieldName));
		} catch(Exception e) {
			ErrorGest_Set("FieldInt_GetValue:" + FieldName, e);
		}	
		return RetValue;
	}

	/**
	 * Stores the failing step name and the exception text, then logs both under the tag SQL.
	 */
	private static void ErrorGest_Set(String ProcName,Exception e) {
		Error_Occurred = true;
		LastError_ProcName=ProcName;
		LastError_Des=e.toString();
		Log.e("SQL", "PROC:"+LastError_ProcName+" Err.:"+LastError_Des);
	}

	/**
	 * Clears the error state without running any database call.
	 */
	public static void ErrorGest_Reset() {
		Error_Occurred = false;
		LastError_ProcName = "";
		LastError_Des = "";
	}
	
	
}
