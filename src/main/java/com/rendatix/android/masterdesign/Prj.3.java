package com.rendatix.android.masterdesign;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.List;

public class Prj 
{
	public static List<Modello_Def> Modelli_List = new ArrayList<Modello_Def>();
	/**
	 * CR LF is the line separator for MDD files and the Varianti field.
	 */
	public static final String CrLf = String.valueOf('\r') + String.valueOf('\n');	
	public static boolean Modelli_Check_VectEleComp_SetVarianti_InProgress=false;
	
	public static String Modelli_DB_GetVarianti (String Produttore,String Descrizione)
	{
		String VariantiModello="";
		SQLiteDatabase SQLOpenDB;
		Cursor cu;
	
		SQLOpenDB=SQL.OpenDB(Global.DB_File(Produttore));
		if (SQLOpenDB!=null)
		{
			// Single quotes are doubled so a description containing an apostrophe stays inside the
			// SQL literal. Both sides are upper-cased, so the match ignores case.
			cu=SQL.Query(SQLOpenDB, "SELECT * FROM ANDROID_MODELLI WHERE Upper(Descrizione) = '"+Descrizione.toUpperCase().replace("'", "''")+"';");
			if (cu!=null)
			{
				if (cu.moveToFirst())
				{
					VariantiModello=SQL.FieldString_GetValue(cu, "Varianti");
					VariantiModello=VariantiModello.trim();
					if (VariantiModello.length()!=0)
					{
						// The result is always ";...;" form. "A=1;B" becomes ";A=1;B;", and an
						// empty or missing field returns "".
						VariantiModello=VariantiModello.replace(CrLf, "");				
						{
							VariantiModello=";"+VariantiModello;
						};	
						if (!VariantiModello.endsWith(";"))
						{
							VariantiModello=VariantiModello+";";
						}
					}
				}
				cu.close(); 
			}
			SQL.CloseDB(SQLOpenDB);
		}
		
		return VariantiModello;
	}

	public static boolean Modelli_DB_Check(String Produttore,String Descrizione) 
	{
	    boolean downloadEsegui;
	    SQLiteDatabase SQLOpenDB;
	    boolean retCheck=false;
	    String dirListinoOnLine;
	 
	    downloadEsegui=true;
		// A local database that opens is accepted without download. Otherwise the file is
		// downloaded and opened again, and any exception counts as failure.
		if (Proc_file.exist(Global.DB_File(Produttore)))
		{
			try
			{
				SQLOpenDB=SQL.OpenDB(Global.DB_File(Produttore)); 
				if (SQLOpenDB!=null)
			    {
					SQL.CloseDB(SQLOpenDB);
					downloadEsegui=false;
					retCheck=true;
			    }
			}
			catch(Exception excecption)
			{
			}
		}
		
		if (downloadEsegui)
		{
			dirListinoOnLine=Global.Web_Server+"List/DB/";
			Proc_file.http_download(dirListinoOnLine+Global.DB_File(Produttore,false),Global.DB_File(Produttore,true));
			if (Proc_file.exist(Global.DB_File(Produttore)))
			{
				try
				{
					SQLOpenDB=SQL.OpenDB(Global.DB_File(Produttore)); 
					if (SQLOpenDB!=null)
				    {
						SQL.CloseDB(SQLOpenDB);
						retCheck=true;
				    }
				}
				catch(Exception excecption)
				{
					
				}
			}
		}
		
		return retCheck;
	}
	
	public static String Varianti_Scheda_GET_Lista_modificate="";

	static Modello_Def Modelli_Check_Modello;
	
	public static boolean Modelli_Check_VectEleComp(View view,VectEleComp_Def VectEleCompI) 
	{
		boolean ModelloNuovo;
		// The flag is reset first, so a dialog left open earlier cannot block a new check.
		Modelli_Check_VectEleComp_SetVarianti_InProgress=false;
		ModelloNuovo=Modelli_Check(VectEleCompI.Produttore, VectEleCompI.Modello, true);
		if (ModelloNuovo)
		{
			// attivitaPost 1 makes OK continue the insertion through istr_InsArtPrg_II.
			Modello_Scheda(view, Modelli_Check_Modello, 1);
		}

		return ModelloNuovo;
	}
	
	public static void Modello_Scheda(View view,Modello_Def ModelloI,int attivitaPost)
	{
		Modello_Scheda(view, ModelloI, attivitaPost,false);
	}
	
	public static void Modello_Scheda(View view,Modello_Def ModelloI,int attivitaPost,boolean checkBoxPerOgniVariante)
	{
	    View textEntryView;
	    Dialog DialogView;
		// Varianti of zero or one character opens no dialog and leaves the in-progress flag
		// unchanged.
		if (ModelloI.Varianti.length()>1)
		{
			// The flag stays true while the dialog is open. It is cleared only on OK in PRO mode
			// with attivitaPost 1 or 2.
			Modelli_Check_VectEleComp_SetVarianti_InProgress=true;
			textEntryView = LayoutInflater.from(view.getContext()).inflate(R.layout.modello_modifica, null);
			
			((TextView) textEntryView.findViewById(R.id.Txt_Produttore)).setText(Dizionario.traduci(ModelloI.Produttore));
			((TextView) textEntryView.findViewById(R.id.Txt_Modello)).setText(Dizionario.traduci(ModelloI.Modello));
			Varianti_Scheda_SET(view,ModelloI.Varianti,ModelloI.Produttore,textEntryView,0,checkBoxPerOgniVariante);

			DialogView=(new AlertDialog.Builder(view.getContext()))
				.setIcon(R.drawable.skin_scheda)
				.setTitle(view.getContext().getResources().getText(R.string.lbl_Varianti)+" "+Dizionario.traduci(ModelloI.Modello))
				.setView(textEntryView)
				.setPositiveButton(view.getContext().getResources().getText(R.string.ok), new DialogInterface.OnClickListener() 
					{
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						if (Global.moduloPRO)
						{
							// Modelli_Search returns a new detached object when no list entry
							// matches, and in that case the edited variants are not kept in
							// Modelli_List.
							Modelli_Search(ModelloI.Produttore, ModelloI.Modello).Varianti=Varianti_Scheda_GET(view,ModelloI.Varianti,ModelloI.Produttore,textEntryView,0,checkBoxPerOgniVariante);			
							if (attivitaPost==1)
							{
								Modelli_Check_VectEleComp_SetVarianti_InProgress=false;
								istr_InsArtPrg_II(view);
							}
							else if (attivitaPost==2)
							{
								Modelli_Check_VectEleComp_SetVarianti_InProgress=false;
								Varianti_VectEleComp_Set(ModelloI.Produttore, ModelloI.Modello, Varianti_Scheda_GET_Lista_modificate);
							}
						}
						else
						{
							// Without PRO the variants are left as they were, but an insertion
							// pending with attivitaPost 1 still continues.
							if (attivitaPost==1)
							{
								istr_InsArtPrg_II(view);
							}
							Toast.makeText(view.getContext(), (String)MD_main.main_context.getResources().getText(R.string.msg_varianti_avanzate), Toast.LENGTH_LONG).show();
						}
					};
				}).create();

			// The keyboard stays hidden at open, and the window pans instead of resizing.
			DialogView.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			DialogView.show();
		}
	}
	
	public static boolean Modelli_Add(Modello_Def ModelloI)
	{
		boolean trovata;
		Modello_Def ModelloNew;
		
		trovata=false;
		for (Modello_Def ModelloISearch:Modelli_List)
		{
			// Models are matched on Produttore and Modello ignoring case, and the first match
			// wins.
			if ((ModelloISearch.Produttore.compareToIgnoreCase(ModelloI.Produttore)==0)&&
				(ModelloISearch.Modello.compareToIgnoreCase(ModelloI.Modello)==0))
			{
				trovata=true;
				break;
			}
		}
		
		// A model with an empty Produttore or Modello is never stored, yet the method still
		// returns true when no match was found.
		if ((!trovata)&&(ModelloI.Produttore.length()!=0)&&(ModelloI.Modello.length()!=0))
		{
			// The caller's object is copied field by field, so the list never holds the caller's
			// instance.
			ModelloNew=new Modello_Def();
			ModelloNew.Produttore =ModelloI.Produttore;
			ModelloNew.Modello    =ModelloI.Modello;
			ModelloNew.Varianti   =ModelloI.Varianti;
			Modelli_List.add(ModelloNew);
		}
		
		return !trovata;
	}

	public static void Modelli_Clean()
	{
		Modelli_List.clear();
	}
	
	public static Modello_Def Modelli_Search(String Produttore,String Modello)
	{
		Modello_Def retModello;
		
		// The method never returns null. A missing model yields a new object carrying only the
		// given keys.
		retModello=new Modello_Def();
		retModello.Modello=Modello;
		retModello.Produttore=Produttore;
		
		for (Modello_Def ModelloISearch:Modelli_List)
		{
			if ((ModelloISearch.Produttore.compareToIgnoreCase(Produttore)==0)&&
				(ModelloISearch.Modello.compareToIgnoreCase(Modello)==0))
			{
				retModello=ModelloISearch;
				break;
			}
		}
		
		return retModello;
	}

	public static Modello_Def Modello_Copy(Modello_Def ModelloI)
	{
		Modello_Def ModelloRet;
		
		ModelloRet=new Modello_Def();
		ModelloRet.Produttore=ModelloI.Produttore;
		ModelloRet.Modello=ModelloI.Modello;
		ModelloRet.Varianti=ModelloI.Varianti;
		return ModelloRet;
	}
	
	public static boolean VectEleComp_Get_Files(VectEleComp_Def VectEleCompI,String Listino,boolean caricaFileDati,boolean caricaFileImmagini) 
	{
		boolean download_ok;
		String NomeDir;
		String dirDati;
		String dirListinoOnLine;
		int MDDB_DAT_lenByte;//Lunghezze lette dalla testata come interi.
		int MDDB_PNGF_lenByte;
		int MDDB_PNGP_lenByte;
		String fileMDDB;
		String testata;
	
		
		download_ok=true;
		
		dirDati=Global.MainSubDir()+"List/"+Listino+"/data/";
		// The local archive is used only when both the offline option and PRO are on. Otherwise
		// the online branch runs.
		if ((Global.opt_List_Offline)&&(Global.moduloPRO))
		{
			//Devo lavorare sul database in locale.
			if (VectEleCompI.File_MDDB_pos!=-1)
			{
				//DB MDDB: i file vengono estratti nella cartella dei dati offline.
				dirDati=Global.main_dirDatiOffLine;
				VectEleCompI.Listino=Listino;
				fileMDDB=Global.MainSubDir()+"List/"+Listino+"/data/"+Listino+".MDDB";
				testata=Proc_file.MDDB_string_extract(fileMDDB,VectEleCompI.File_MDDB_pos,1000); //Estraggo la testata di 1000 byte.
				// The record starts with a 1000-byte header whose first three 10-character fields
				// hold the byte lengths of the data, photo and icon blocks. A blank or non-numeric
				// field makes Integer.valueOf throw.
				MDDB_DAT_lenByte=Integer.valueOf(testata.subSequence(0,10).toString().trim());
				MDDB_PNGF_lenByte=Integer.valueOf(testata.subSequence(10,20).toString().trim());
				MDDB_PNGP_lenByte=Integer.valueOf(testata.subSequence(20,30).toString().trim());
				if (caricaFileDati&&(download_ok))
				{
					VectEleCompI.File_DATI=dirDati+VectEleCompI.CodiceArticolo+".MDD";//Struttura File di Dati
					// The blocks follow the header back to back. With pos=5000, DAT=200 and
					// PNGF=3000, the data starts at 6000, the photo at 6200 and the icon at 9200.
					download_ok=Proc_file.MDDB_file_extract(fileMDDB,VectEleCompI.File_MDDB_pos+1000L,MDDB_DAT_lenByte,VectEleCompI.File_DATI);
				}
				if (caricaFileImmagini&&(download_ok))
				{
					VectEleCompI.File_Immagine_FR=dirDati+VectEleCompI.CodiceArticolo+"_FR.MDP";
					VectEleCompI.File_Immagine_PN=dirDati+VectEleCompI.CodiceArticolo+"_PN.MDP";
					// The image extraction results are not checked, so download_ok reflects only
					// the data file.
					Proc_file.MDDB_file_extract(fileMDDB,VectEleCompI.File_MDDB_pos+1000L+MDDB_DAT_lenByte,MDDB_PNGF_lenByte,VectEleCompI.File_Immagine_FR);//File FOTO
					Proc_file.MDDB_file_extract(fileMDDB,VectEleCompI.File_MDDB_pos+1000L+MDDB_DAT_lenByte+MDDB_PNGF_lenByte,MDDB_PNGP_lenByte,VectEleCompI.File_Immagine_PN);//File Icona
				}
			}
			else
			{
				//FILE SEPARATI NELLE SUBDIRECTORY
				if (caricaFileDati)
				{
					VectEleCompI.File_DATI=dirDati+"MDD/"+VectEleCompI.CodiceArticolo+".MDD";//Struttura File di Dati
				}
				if (caricaFileImmagini)
				{
					VectEleCompI.File_Immagine_FR=dirDati+"MDF/"+VectEleCompI.CodiceArticolo+"_FR.MDP";
					VectEleCompI.File_Immagine_PN=dirDati+"MDP/"+VectEleCompI.CodiceArticolo+"_PN.MDP";
				}
			}
		}
		else
		{
			//Lavoro direttamente sull'Online
			dirDati=Global.main_dirDatiOffLine;
			dirListinoOnLine=Global.Web_Server+"List/"+Listino+"/data/";
			if (caricaFileDati&&(download_ok))
			{
				//Carico la struttra del file.
				VectEleCompI.File_DATI=dirDati+VectEleCompI.CodiceArticolo+".MDD";//Struttura File di Dati
				// An already cached data file is reused, and the server is contacted only when it
				// is missing.
				download_ok=Proc_file.exist(VectEleCompI.File_DATI);
				if (!download_ok)
				{
					download_ok=Proc_file.http_download(dirListinoOnLine+"MDD/"+VectEleCompI.CodiceArticolo+".MDD",VectEleCompI.File_DATI);
				}
			}
			// Image downloads do not change download_ok. A failed image leaves the path set to a
			// file that may not exist.
			if (caricaFileImmagini&&(download_ok))
			{
				VectEleCompI.File_Immagine_FR=dirDati+VectEleCompI.CodiceArticolo+"_FR.MDP";
				VectEleCompI.File_Immagine_PN=dirDati+VectEleCompI.CodiceArticolo+"_PN.MDP";
				
				//Carico l'immagine di piccole dimensione
				if (!Proc_file.exist(VectEleCompI.File_Immagine_PN))
				{
					NomeDir="MDP";
					Proc_file.http_download(dirListinoOnLine+NomeDir+"/"+VectEleCompI.CodiceArticolo+"_PN.MDP",VectEleCompI.File_Immagine_PN);
				}
				//Carico l'immagine della struttura della scatola
				if (!Proc_file.exist(VectEleCompI.File_Immagine_FR))
				{
					NomeDir="MDF";
					Proc_file.http_download(dirListinoOnLine+NomeDir+"/"+VectEleCompI.CodiceArticolo+"_FR.MDP",VectEleCompI.File_Immagine_FR);
				}
			}
		}
		//Carico la definzione dell'elemento
		if ((caricaFileDati)&&(download_ok))
		{
			if (Proc_file.exist(VectEleCompI.File_DATI))
			{
				VectEleComp_Get_From_File_MDD(VectEleCompI.File_DATI,VectEleCompI);
			}
		}
		
		return download_ok;
	}

	public static boolean VectEleComp_Get_Files(VectEleComp_Def VectEleCompI) 
	{
		return VectEleComp_Get_Files(VectEleCompI,Global.Listino_InUso,true,true);
	}

	public static void VectEleComp_Get_From_File_MDD(String NomeFileDat,VectEleComp_Def VectEleComp) 
	{
		String contenutoFile;
		
		if (Proc_file.exist(NomeFileDat))
    	{
			contenutoFile=Proc_file.file_read_string(NomeFileDat);
			VectEleComp_Get_From_String_MDD(contenutoFile,VectEleComp);
			// The nominal dimensions are taken from Box after parsing, so they are only as current
			// as the Box keys in the file.
			VectEleComp.DimNominaleX=VectEleComp.Box.DimX;
			VectEleComp.DimNominaleY=VectEleComp.Box.DimY;
			VectEleComp.DimNominaleZ=VectEleComp.Box.DimZ;
    	}
	}

	public static void VectEleComp_Get_From_String_MDD(String stringaMDD,VectEleComp_Def VectEleComp) 
	{
		int Index;
		String[] ContRigheLetto;
		String[] ContLetto;
		
        // Lines must end with CR LF. A file using bare LF is read as one line, and only its first
        // key is recognised.
        ContRigheLetto=stringaMDD.toString().split(CrLf);
        for (Index=0;Index<ContRigheLetto.length;Index++)
        {
        	// The split is limited to 2 so a value may itself contain '='. Keys with an optional
        	// value check the length, and the other keys expect text after '='.
        	ContLetto=ContRigheLetto[Index].split("=",2);
        	if (ContLetto[0].compareToIgnoreCase("CodiceArticolo")==0)
        	{
        		// Asterisks are stripped from the article code.
        		VectEleComp.CodiceArticolo=ContLetto[1].replace("*", "");
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Descrizione"+Global.SuffissoLingua_Listini)==0)
        	{
        		VectEleComp.Descrizione=ContLetto[1];
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Produttore")==0)
        	{
        		VectEleComp.Produttore=ContLetto[1];
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Modello")==0)
        	{
        		VectEleComp.Modello=ContLetto[1];
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Immagine")==0)
        	{
        		if (ContLetto.length>1)
        		{
        			VectEleComp.Immagine=ContLetto[1];
        		}
        		else
        		{
        			VectEleComp.Immagine="";
        		}
        	}
        	else if (ContLetto[0].compareToIgnoreCase("DimX")==0)
        	{
        		VectEleComp.DimX=Float.parseFloat(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("DimY")==0)
        	{
        		VectEleComp.DimY=Float.parseFloat(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("DimZ")==0)
        	{
        		VectEleComp.DimZ=Float.parseFloat(ContLetto[1]);
			}
        	else if (ContLetto[0].compareToIgnoreCase("Box.DimX")==0)
        	{
        		VectEleComp.Box.DimX=Float.parseFloat(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Box.DimY")==0)
        	{
        		VectEleComp.Box.DimY=Float.parseFloat(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Box.DimZ")==0)
        	{
        		VectEleComp.Box.DimZ=Float.parseFloat(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Box.Type")==0)
        	{
        		if (ContLetto.length>1)
        		{
        			VectEleComp.Box.Type=ContLetto[1];
        		}
        		else
        		{
        			VectEleComp.Box.Type="";
        		}
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Box.CanBeContained")==0)
        	{
        		VectEleComp.Box.CanBeContained=Integer.parseInt(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Box.PosX")==0)
        	{
        		if (ContLetto.length>1)
        		{
        			VectEleComp.Box.PosX=ContLetto[1];
        		}
        		else
        		{
        			VectEleComp.Box.PosX="";
        		}
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Box.PosY")==0)
        	{
        		if (ContLetto.length>1)
        		{
        			VectEleComp.Box.PosY=ContLetto[1];
        		}
        		else
        		{
        			VectEleComp.Box.PosY="";
        		}
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Box.PosZ")==0)
        	{
        		if (ContLetto.length>1)
        		{
        			VectEleComp.Box.PosZ=ContLetto[1];
        		}
        		else
        		{
        			VectEleComp.Box.PosZ="";
        		}
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Box.PosX_Rel")==0)
        	{
        		VectEleComp.Box.PosX_Rel=Float.parseFloat(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Box.PosY_Rel")==0)
        	{
        		VectEleComp.Box.PosY_Rel=Float.parseFloat(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Box.PosZ_Rel")==0)
        	{
        		VectEleComp.Box.PosZ_Rel=Float.parseFloat(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Varianti")==0)
        	{
        		if (ContLetto.length>1)
        		{
        			// A leading ';' is added so every entry is bounded by ';' on both sides, which
        			// lets ";PAR_Lato;" match even as the first entry. "PAR_Lato;X=1" becomes
        			// ";PAR_Lato=0;X=1". The replace applies only where PAR_Lato is followed by
        			// ';'.
        			VectEleComp.Varianti=";"+ContLetto[1];
        			//La variante PAR_Lato senza valore riceve il valore esplicito 0.
        			VectEleComp.Varianti=VectEleComp.Varianti.replace(";PAR_Lato;",";PAR_Lato=0;");
        		}
        		else
        		{
        			VectEleComp.Varianti="";
        		}
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Quote.DimX")==0)
        	{
        		VectEleComp.QuoteDimX=Integer.parseInt(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Quote.DimY")==0)
        	{
        		VectEleComp.QuoteDimY=Integer.parseInt(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Quote.DimZ")==0)
        	{
        		VectEleComp.QuoteDimZ=Integer.parseInt(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Quote.ProgY")==0)
        	{
        		VectEleComp.QuoteProgY=Integer.parseInt(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Quote.WallSx")==0)
        	{
        		VectEleComp.QuoteWallSx=Integer.parseInt(ContLetto[1]); 
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Quote.WallDx")==0)
        	{
        		VectEleComp.QuoteWallDx=Integer.parseInt(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Quote.WallInf")==0)
        	{
        		VectEleComp.QuoteWallInf=Integer.parseInt(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Quote.WallSup")==0)
        	{
        		VectEleComp.QuoteWallSup=Integer.parseInt(ContLetto[1]);     
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Quote.WallDaCx")==0)
        	{
        		VectEleComp.QuoteWallDaCx=Integer.parseInt(ContLetto[1]);
        	}
        	else if (ContLetto[0].compareToIgnoreCase("Upgrade")==0)
        	{
        		VectEleComp.Upgrade=ContLetto[1];
			}
        }
	}	
	
}
