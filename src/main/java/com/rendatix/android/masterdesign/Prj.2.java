package com.rendatix.android.masterdesign;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Prj
{
	public static List<VectEleComp_Def> VectEleComp_List = new ArrayList<VectEleComp_Def>();
	public static List<Finitura_Def> Finiture_List = new ArrayList<Finitura_Def>();
	public static Finitura_Def Finitura_ins = new Finitura_Def();
	public static List<Modello_Def> Modelli_List = new ArrayList<Modello_Def>();

	
	public static void istr_ANDROID(String Comando, String Parametri, View view)
	{
		if (Comando.compareToIgnoreCase("ANDROID_RENDER_DownLoad")==0)
		{
			if (Global.moduloPRO)
			{
			
				String[] par2 = Parametri.split(",", 2);
				String nomeFileImm = Global.main_dirRender + "Master-Design_" + par2[1] + ".jpg";
				if (isInsideDir(Global.main_dirRender, nomeFileImm) && Proc_file.http_download(Global.Web_Server_Render + par2[0], nomeFileImm))
				{
					Toast.makeText(view.getContext(), (String)MD_main.main_context.getResources().getText(R.string.msg_render_imm_salvata) + nomeFileImm, Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(view.getContext(), (String)MD_main.main_context.getResources().getText(R.string.msg_render_imm_salvata_err) + nomeFileImm, Toast.LENGTH_LONG).show();				
				}
			}
			else
			{
				MD_main.MsgOnlyPro(view);
			}
		}
		else if (Comando.compareToIgnoreCase("ANDROID_PROJECT_DownLoad")==0)
		{
			if (Global.moduloPRO)
			{
				String[] par2 = Parametri.split(",", 2);
				String nomeFileProgetto = Global.main_dirProgetti + "DownLoad.MD";
				if (Proc_file.http_download(Global.Web_Server_Render + par2[0], nomeFileProgetto))
				{
					MD_main.Progetto_File_MD_Load_BackGroud(Global.main_dirProgetti, "DownLoad.MD", false, true);
					Global.autoBackUp_NonConsiderare = true;
					Toast.makeText(view.getContext(), (String)MD_main.main_context.getResources().getText(R.string.msg_render_progetto_caricato), Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(view.getContext(), (String)MD_main.main_context.getResources().getText(R.string.msg_render_progetto_caricato_err), Toast.LENGTH_LONG).show();				
				}
			}
			else
			{
				MD_main.MsgOnlyPro(view);
			}
		}
		else if (Comando.compareToIgnoreCase("ANDROID_PROJECT_DownLoadFile")==0)
		{
			String nomeFileProgetto = Global.main_dirProgetti + "DownLoad.MD";
			if (Proc_file.http_download(Global.Web_Server_Comunity + Parametri, nomeFileProgetto))
			{
				MD_main.Progetto_File_MD_Load_BackGroud(Global.main_dirProgetti, "DownLoad.MD", false, true);
				Global.autoBackUp_NonConsiderare = true;
				Toast.makeText(view.getContext(), (String)MD_main.main_context.getResources().getText(R.string.msg_render_progetto_caricato), Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(view.getContext(), (String)MD_main.main_context.getResources().getText(R.string.msg_render_progetto_caricato_err), Toast.LENGTH_LONG).show();				
			}
		}
		else if (Comando.compareToIgnoreCase("ANDROID_PROJECT_Load")==0)
		{
			if (Global.moduloPRO)
			{
				String dirFileProgetto = (String) Parametri.subSequence(0, Parametri.lastIndexOf("/")+1);
				String nomeFileProgetto = (String) Parametri.subSequence(Parametri.lastIndexOf("/")+1, Parametri.length());
				MD_main.Progetto_File_MD_Load_BackGroud(dirFileProgetto, nomeFileProgetto, false, true);
				Global.autoBackUp_NonConsiderare = true;
				Toast.makeText(view.getContext(), (String)MD_main.main_context.getResources().getText(R.string.msg_render_progetto_caricato), Toast.LENGTH_LONG).show();
			}
			else
			{
				MD_main.MsgOnlyPro(view);
			}
		}
		else if (Comando.compareToIgnoreCase("ANDROID_PROJECT_Delete")==0)
		{
			final String idPrj = Parametri;
			File dirV3DM = new File(Global.main_dirAlbum);
			
			FilenameFilter filefilter = new FilenameFilter()
			{
	            public boolean accept(File dir, String name) {
	            	return name.startsWith(idPrj + ".");	            	
	            }
	        };
			File[] ArrayFiles = dirV3DM.listFiles(filefilter);

			 for (int i = 0; i < ArrayFiles.length; i++)
			 {
				 Proc_file.delete(ArrayFiles[i].getAbsolutePath());
			 }
			 Toast.makeText(view.getContext(), (String)MD_main.main_context.getResources().getText(R.string.msg_progetto_cancellato), Toast.LENGTH_SHORT).show();
		}
		else if (Comando.compareToIgnoreCase("ANDROID_V3D_DownLoad")==0)
		{
			String[] par2 = Parametri.split(",", 2);
			String nomeFileV3D = Global.main_dirTemp + "tmp.V3DM";
			if (Proc_file.exist(nomeFileV3D)==true)
			{
				Proc_file.delete(nomeFileV3D);
			}
			MD_main.V3D_File_Show(nomeFileV3D, Global.Web_Server_Render + par2[0], view);
		}
		else if (Comando.compareToIgnoreCase("ANDROID_PDF_DownLoad")==0)
		{
			if (Global.moduloPRO)
			{
				String[] par2 = Parametri.split(",", 2);
				String nomeFilePDF = Global.main_dirRender + par2[1] + ".PDF";
				if (!isInsideDir(Global.main_dirRender, nomeFilePDF))
				{
					return;
				}
				if (Proc_file.exist(nomeFilePDF)==true)
				{
					Proc_file.delete(nomeFilePDF);
				}
				if (Proc_file.http_download(Global.Web_Server_Render + par2[0], nomeFilePDF))
				{
					Uri path = Uri.fromFile(new File(nomeFilePDF));
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(path, "application/pdf");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					try 
					{
						(view.getContext()).startActivity(intent);
					}
					catch(ActivityNotFoundException e) 
					{
						Toast.makeText(view.getContext(), "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
					}
				}
			}
			else
			{
				MD_main.MsgOnlyPro(view);
			}
		}
		else if (Comando.compareToIgnoreCase("ANDROID_V3D_Load")==0)
		{
			MD_main.V3D_File_Show(Parametri, "", view);
		}
		else if (Comando.compareToIgnoreCase("ANDROID_PDF_Load")==0)
		{
			Uri path = Uri.fromFile(new File(Parametri));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(path, "application/pdf");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			try 
			{
				(view.getContext()).startActivity(intent);
			}
			catch(ActivityNotFoundException e) 
			{
				Toast.makeText(view.getContext(), "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
			}
		}
		else if (Comando.compareToIgnoreCase("ANDROID_KEEPLOCAL_DownLoad")==0)
		{
			if (Global.moduloPRO)
			{
				Toast.makeText(view.getContext(), (String)MD_main.main_context.getResources().getText(R.string.msg_download_start), Toast.LENGTH_SHORT).show();
				String[] par2 = Parametri.split(",", 2);
				String listaFileConEst = par2[0];
				String[] listaFileConEst_parametri = listaFileConEst.split(";");
				String idFile = par2[1];
				for (int i=0; i < listaFileConEst_parametri.length; i++)
				{
					String[] defFile = listaFileConEst_parametri[i].split(":", 2);
					String nomeFileLocal = Global.main_dirAlbum + idFile + "." + defFile[1];
					if (!isInsideDir(Global.main_dirAlbum, nomeFileLocal))
					{
						continue;
					}
					Proc_file.http_download(Global.Web_Server_Render + defFile[0], nomeFileLocal);
				}
				Toast.makeText(view.getContext(), (String)MD_main.main_context.getResources().getText(R.string.msg_download_end), Toast.LENGTH_SHORT).show();
			}
			else
			{
				MD_main.MsgOnlyPro(view);
			}
		}
		else if (Comando.compareToIgnoreCase("ANDROID_LIST_DownLoad")==0)
		{
			if (Global.moduloPRO)
			{
				String[] par2 = Parametri.split(",", 2);
				String nomeFileDownLoadURL = Global.Web_Server + "/OffLine_List/Download/" + par2[0] + ".ZIP";
				String nomeFileZip = Global.main_dirImport + par2[0] + ".ZIP";
				if (!isInsideDir(Global.main_dirImport, nomeFileZip))
				{
					return;
				}
				PriceList.download_decompress_inBackground(nomeFileDownLoadURL, nomeFileZip, Global.MainSubDir() + "List/", par2[1]);
			}
			else
			{
				MD_main.MsgOnlyPro(view);
			}
		}
		else if (Comando.compareToIgnoreCase("ANDROID_COMUNITY_Project_UpLoad")==0)
		{
			String post_ID = Parametri;
			String FileUpload = Global.main_dirProgetti + "prj-render.txt";
			MD_main.Progetto_File_MD_Save(FileUpload, "Render", false);
			String urlUpLoad = Global.Web_Server_Comunity + "upload_post_project.asp?id=" + Global.IDutente + "&suffisso_lingua=" + Global.SuffissoLingua
					+ "&versione=" + Global.vesione_sequenza + "&modulo=" + Global.boolean_to_int(Global.moduloPRO)
					+ "&post_id=" + post_ID;
			String response = Proc_file.http_upload(FileUpload, urlUpLoad);
			if (response.compareToIgnoreCase("True") == 0)
			{
				Toast.makeText(view.getContext(), (String)MD_main.main_context.getResources().getText(R.string.msg_upload_start), Toast.LENGTH_SHORT).show();
				MD_main.Beep();
			}
			else if (response.startsWith("false"))
			{
				Toast.makeText(view.getContext(), (String)MD_main.main_context.getResources().getText(R.string.msg_upload_error), Toast.LENGTH_SHORT).show();
				MD_main.Beep();
			}
			else
			{
				Toast.makeText(view.getContext(), response, Toast.LENGTH_LONG).show();
			}
			Proc_file.delete(FileUpload);
		}
	}

	
	private static boolean isInsideDir(String baseDir, String filePath)
	{
		try
		{
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			return target.startsWith(base + File.separator);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	
	public static void Finiture_Add(Finitura_Def FinituraI)
	{
		boolean trovata = false;
		for(Finitura_Def FinituraISearch: Finiture_List)
		{
			if (FinituraISearch.Produttore.compareToIgnoreCase(Finitura_ins.Produttore) == 0 
					&& FinituraISearch.Listino.compareToIgnoreCase(Finitura_ins.Listino) == 0
					&& FinituraISearch.Modello.compareToIgnoreCase(Finitura_ins.Modello) == 0 
					&& FinituraISearch.Piano == Finitura_ins.Piano)
			{
				trovata = true;
				FinituraISearch.NFintura = Finitura_ins.NFintura;
				FinituraISearch.DefFintura = Finitura_ins.DefFintura;
				FinituraISearch.Wizard = Finitura_ins.Wizard;
				break;
			}
		}
		if (trovata == false)
		{
			Finitura_Def FinituraNew = new Finitura_Def();
			FinituraNew.Listino = Finitura_ins.Listino;
			FinituraNew.Produttore = Finitura_ins.Produttore;
			FinituraNew.Modello = Finitura_ins.Modello;
			if (Finitura_ins.Produttore.compareTo("SYSTEM") == 0)
			{
				FinituraNew.Tipo = 1;
			}
			else
			{
				FinituraNew.Tipo = 0;
			}
			FinituraNew.Piano = Finitura_ins.Piano;
			FinituraNew.NFintura = Finitura_ins.NFintura;
			FinituraNew.DefFintura = Finitura_ins.DefFintura;
			FinituraNew.Wizard = Finitura_ins.Wizard;
			Finiture_List.add(FinituraNew);
		}
	}

	
	public static void Finiture_Articolo_Add(int nElemento, Finitura_Def FinituraI)
	{
		VectEleComp_Def VectEleCompI = VectEleComp(nElemento);
 
		if (VectEleCompI.Finiture.contains("§.§" + String.valueOf(Finitura_ins.Piano) + ";") == true)
		{
			int start = VectEleCompI.Finiture.indexOf("§.§" + String.valueOf(Finitura_ins.Piano) + ";");
			int end = VectEleCompI.Finiture.indexOf("§.§", start + 3);
			if (start == 0)
			{
				VectEleCompI.Finiture = VectEleCompI.Finiture.substring(end + 3);
			}
			else
			{
				VectEleCompI.Finiture = VectEleCompI.Finiture.substring(0 , start - 1) + VectEleCompI.Finiture.substring(end + 3);
			}
		}
		if (VectEleCompI.Finiture.length() == 0) VectEleCompI.Finiture = "§.§";
		if (Finitura_ins.NFintura == 0)
		{
			VectEleCompI.Finiture = "§.§" + String.valueOf(Finitura_ins.Piano) + ";" + Finitura_ins.DefFintura + VectEleCompI.Finiture;
		}
		else
		{
			VectEleCompI.Finiture = "§.§" + String.valueOf(Finitura_ins.Piano) + ";" + String.valueOf(Finitura_ins.NFintura) + VectEleCompI.Finiture;
		}
	}

	
	public static void Finiture_Clean()
	{ 
		String listaEleProdListMod = "";
		for (VectEleComp_Def VectEleCompI : VectEleComp_List)
		{
			if (VectEleCompI.Modello.length() > 0)
			{
				String eleProdListMod = "|" + VectEleCompI.Produttore.toUpperCase() + ";" + VectEleCompI.Listino.toUpperCase() + ";" + VectEleCompI.Modello.toUpperCase() + "|";
				if (listaEleProdListMod.contains(eleProdListMod) == false)
				{
					listaEleProdListMod = listaEleProdListMod + eleProdListMod;
				}
			}
		}
		
		boolean puliziaConclusa;
		if (Finiture_List.size() == 0)
		{
			puliziaConclusa = true;
		}
		else
		{
			puliziaConclusa = false;
		}
		while (puliziaConclusa == false)
		{
			if (Finiture_List.size() == 0)
			{
				puliziaConclusa = true;
			}
			else
			{
				puliziaConclusa = false;
			}
			for(int i = 0; i < Finiture_List.size(); i++)
			{
				Finitura_Def FinituraISearch = Finiture_List.get(i);
				if (FinituraISearch.Tipo == 0)
				{
					String eleProdListMod = "|" + FinituraISearch.Produttore.toUpperCase() + ";" + FinituraISearch.Listino.toUpperCase() + ";" + FinituraISearch.Modello.toUpperCase() + "|";
					if (listaEleProdListMod.contains(eleProdListMod) == false)
					{
						Finiture_List.remove(FinituraISearch);
						break;
					}
					if (Finiture_List.size() == 0)
					{
						puliziaConclusa = true;
						break;
					}
				}
				if (i == Finiture_List.size()-1)
				{
					puliziaConclusa = true;
					break;
				}
			}
		}
	}

	
	public static String Finiture_Scelte_ParASP(String modello)
	{
		String RetPar = "";
		if (Finiture_List.size() == 0) return RetPar;
		for(Finitura_Def FinituraI: Finiture_List)
		{
			if ((modello.compareToIgnoreCase(FinituraI.Modello) == 0))
			{
				if (RetPar.length() != 0) RetPar = RetPar + ";";
				RetPar = RetPar + String.valueOf(FinituraI.Piano) + "|" + String.valueOf(FinituraI.NFintura);
			}
		}
		return RetPar;
	}

	
	public static String Finiture_Scelte_ParASP(int nElemento)
	{ 
		String RetPar = VectEleComp(nElemento).Finiture;
		RetPar = RetPar.replaceAll(";", "|");
		RetPar = RetPar.replaceAll("§.§", ";");
		if (RetPar.length() != 0) RetPar = RetPar.substring(1, RetPar.length()-1);
		return RetPar;
	}

	
	public static Finitura_Def Finitura_Copy(Finitura_Def FinituraI)
	{
		Finitura_Def FinituraRet = new Finitura_Def();
		FinituraRet.Produttore = FinituraI.Produttore;
		FinituraRet.Listino = FinituraI.Listino;
		FinituraRet.Modello = FinituraI.Modello;
		FinituraRet.Piano = FinituraI.Piano;
		FinituraRet.NFintura = FinituraI.NFintura;
		FinituraRet.DefFintura = FinituraI.DefFintura;
		FinituraRet.Wizard = FinituraI.Wizard;
		return FinituraRet;
	}

	
	public static void Modelli_Check_Clean()
	{
		String modelliAlreadyCheked = ";";
		for(Modello_Def ModelloISearch: Modelli_List)
		{
			ModelloISearch.Cancellato = true;
		}
		for(VectEleComp_Def VectEleCompI: VectEleComp_List)
		{
			boolean trovata = false;
			if (modelliAlreadyCheked.contains(";" + VectEleCompI.Produttore.toUpperCase() + "/" + VectEleCompI.Modello.toUpperCase() + ";") == false)
			{
				for(Modello_Def ModelloISearch: Modelli_List)
				{
					if (ModelloISearch.Produttore.compareToIgnoreCase(VectEleCompI.Produttore) == 0 && ModelloISearch.Modello.compareToIgnoreCase(VectEleCompI.Modello) == 0)
					{
						if (ModelloISearch.Varianti.length() == 0)
						{
							ModelloISearch.Varianti = Prj.Modelli_DB_GetVarianti(ModelloISearch.Produttore, ModelloISearch.Modello);
						}
						trovata = true;
						ModelloISearch.Cancellato = false;
						break;
					}
				}
				if (trovata == false)
				{
					Prj.Modelli_Check(VectEleCompI.Produttore,VectEleCompI.Modello,true);
				}
				modelliAlreadyCheked = modelliAlreadyCheked + VectEleCompI.Produttore.toUpperCase() + "/" + VectEleCompI.Modello.toUpperCase() + ";";
			}
		}
		for(int i = Modelli_List.size() - 1; i >= 0; i--)
		{
			if (Modelli_List.get(i).Cancellato == true)
			{
				Modelli_List.remove(i);
			}
		}
	}

	
	static Modello_Def Modelli_Check_Modello;
	public static boolean Modelli_Check(String Produttore, String Modello, boolean AggiungiSeNonEsiste)
	{
		boolean nuovo = true;
		Prj.Modelli_DB_Check(Produttore, Modello);
		for(Modello_Def ModelloISearch: Modelli_List)
		{
			if ((ModelloISearch.Produttore.compareToIgnoreCase(Produttore) == 0) && (ModelloISearch.Modello.compareToIgnoreCase(Modello) == 0))
			{
				Modelli_Check_Modello = ModelloISearch;
				nuovo = false;
				break;	
			}
		}
		if (nuovo && AggiungiSeNonEsiste)
		{
			Modello_Def ModelloI = new Modello_Def();
			ModelloI.Produttore = Produttore;
			ModelloI.Modello = Modello;
			ModelloI.Varianti = Modelli_DB_GetVarianti(Produttore, Modello);
			ModelloI.Cancellato = false;
			Modelli_Add(ModelloI);
			Modelli_Check_Modello = ModelloI;
		}
		return nuovo;
	}
}
