/*
 * Imports a price list archive by unzipping it, optionally after downloading it over HTTP, on a
 * background thread, and reports the outcome in the UI. Each public entry point stores its
 * arguments in static fields and then starts a thread running one of the static Runnables. That
 * thread writes list_OkZip and list_ErrorZip, then posts decompress_Thread_UpdateGUI through
 * handlerUpdateGUI to hide MD_main's progress widgets and show a toast. The shared fields always
 * hold the values of the most recent call. decompress instead shows a dialog and only dismisses it
 * when unzipping ends.
 */
package com.rendatix.android.masterdesign;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class PriceList {
	  /**
	   * Inputs for the worker Runnables. The entry methods assign them before starting a thread,
	   * so a worker reads whatever the latest call stored.
	   */
	  public static String listURL_NomeFileZip 		= "";
	  public static String list_Descrizione 	= "";
	  public static String list_NomeFileZip 	= "";
	  public static String list_DirZip 			= "";
	  /**
	   * Result slots written by the worker thread and read later by the UI runnable. They start as
	   * success with an empty message.
	   */
	  public static boolean list_OkZip 			= true;
	  public static String list_ErrorZip 		= "";
	  
	  //***********************************************************************************************
	  //  PriceList.decompress
	  //***********************************************************************************************
	  public static void decompress(View view, String NomeFileZip, String DirZip) {
		  //Richiesta conferma...
		  View textEntryView = LayoutInflater.from(view.getContext()).inflate(R.layout.tools_wait, null);		  
		  ((TextView)(textEntryView.findViewById(R.id.Txt_msg))).setText("Start?");

		  // The only button is a negative one with an empty listener. AlertDialog closes itself on
		  // a button click, so tapping it hides the dialog while the unzip thread keeps running.
		  final AlertDialog DialogView=
				  new AlertDialog.Builder(view.getContext())
				  .setIcon(R.drawable.ic_elemento) 	
			      .setTitle(view.getContext().getResources().getText(R.string.listino_importa))
			      .setView(textEntryView)
			      .setNegativeButton(view.getContext().getResources().getText(R.string.abbandona), new DialogInterface.OnClickListener() {
	                  public void onClick(DialogInterface dialog, int whichButton) {
	                  }
	              })
			      .create();
		  DialogView.show();
		  
		  ((TextView)(textEntryView.findViewById(R.id.Txt_msg))).setText("Please wait");
		  textEntryView.findViewById(R.id.Txt_msg).invalidate();
		  textEntryView.invalidate();
		  
		  
		  //Scompatta in background: il dialogo resta visibile fino alla fine
		  final ZIP_Decompress zipfile = new ZIP_Decompress(NomeFileZip,DirZip);
		  // Unzipping runs off the calling thread so the dialog can be drawn and stay responsive
		  // meanwhile.
		  new Thread(new Runnable() {
			  public void run() {
				  list_OkZip	= zipfile.unzip();
				  list_ErrorZip = zipfile.errore;
				  
				  // Dismissal is posted rather than called directly because the dialog belongs to
				  // the thread whose looper handlerUpdateGUI was bound to when the class was
				  // initialised. Unlike the other paths, no toast is shown here; the result stays
				  // only in the static fields.
				  handlerUpdateGUI.post(new Runnable() { public void run() { DialogView.dismiss(); } });
			  }
		  }, "Background").start();
	  }	  
	  //***********************************************************************************************
	  //  PriceList.download_decompress_inBackground
	  //***********************************************************************************************
	  public static void download_decompress_inBackground(String NomeFileDownloadURL, String NomeFileZip, String DirUnZip, String DesFile){
		  // Relies on MD_main.main_context and the progress widgets already being set; otherwise
		  // these calls fail before any thread starts.
		  Toast.makeText(MD_main.main_context,"Price List ["+DesFile+"] import in progress. It can take several minutes.", Toast.LENGTH_LONG).show();    
		  
		  //Mostra la barra di avanzamento
		  MD_main.ProgressBarActivity.setVisibility(View.VISIBLE);
		  MD_main.ProgressBarActivityText.setVisibility(View.VISIBLE); 	
		  MD_main.ProgressBarActivityText.setText("Import:"+DesFile); 	
		
		  // These assignments happen before thread.start(), which guarantees the new thread sees
		  // them.
		  listURL_NomeFileZip=NomeFileDownloadURL;
		  list_Descrizione	= DesFile;
		  list_NomeFileZip	= NomeFileZip;
		  list_DirZip 		= DirUnZip;		  
		  Thread thread =  new Thread(null, download_decompress_Thread, "Background");
		  thread.start(); 
		  
	  }
	  //***********************************************************************************************
	  //  PriceList.download_decompress_Thread
	  //***********************************************************************************************
	  private static Runnable download_decompress_Thread = new Runnable() {
	  		public void run() {
	    	
	  			//Sfrutto il FileSystem per memorizzare il file zippato...
	  			boolean ret = Proc_file.http_download(listURL_NomeFileZip, list_NomeFileZip);
	  			// There are three outcomes. A failed download gives "Import error.". A file that
	  			// is missing after a reported success gives "Download error.". Otherwise the unzip
	  			// result is used. Every branch posts the UI update exactly once, so the progress
	  			// bar is hidden in each case.
	  			if (ret) {
	  				boolean exist= Proc_file.exist(list_NomeFileZip); 			    	
	  				if (exist) {
	  					//Scompatto
	  					ZIP_Decompress zipfile = new ZIP_Decompress(list_NomeFileZip,list_DirZip);
	  					list_OkZip	= zipfile.unzip();
	  					list_ErrorZip = zipfile.errore;
			  
	  					//Allineo la Gui
	  					handlerUpdateGUI.post(decompress_Thread_UpdateGUI);
	  				}	
	  				else {
	  					list_ErrorZip="Download error.";
	  					list_OkZip= false;
	  					//Allineo la Gui
	  					handlerUpdateGUI.post(decompress_Thread_UpdateGUI);		    		  
	  				}		        				    	
	  			}
	  			else {
	  				list_ErrorZip="Import error.";
					list_OkZip= false;
	  				//Allineo la Gui
	  				handlerUpdateGUI.post(decompress_Thread_UpdateGUI);		    		  
	  			}		        				    		  
	  		}
	  };
  
	  //***********************************************************************************************
	  //  Refresh user interface (called from Thread)
	  //***********************************************************************************************
	  private static Handler handlerUpdateGUI = new Handler();
	  
	  
	  //***********************************************************************************************
	  //  PriceList.decompress_inBackground
	  //***********************************************************************************************
	  public static void decompress_inBackground(String NomeFileZip, String DirUnZip){
		  //Mostra la barra di avanzamento
		  MD_main.ProgressBarActivity.setVisibility(View.VISIBLE);
		  MD_main.ProgressBarActivityText.setVisibility(View.VISIBLE); 	 	
		  MD_main.ProgressBarActivityText.setText("Import:"+NomeFileZip); 				  
		  
		  // list_Descrizione is not set here. An error toast after this path shows the description
		  // left by the last download call, or an empty string if there was none.
		  list_NomeFileZip	= NomeFileZip;
		  list_DirZip 		= DirUnZip;		  
		  Thread thread =  new Thread(null, decompress_Thread, "Background");
		  thread.start(); 
		  
	  }
	  //***********************************************************************************************
	  //  PriceList.decompress_Thread
	  //***********************************************************************************************
	  private static Runnable decompress_Thread = new Runnable() {
	  		public void run() {
	    	
	  			//Scompatto
	  			ZIP_Decompress zipfile = new ZIP_Decompress(list_NomeFileZip,list_DirZip);
	  			list_OkZip	= zipfile.unzip();
	  			list_ErrorZip = zipfile.errore;
			  
	  			//Allineo la Gui
	  			handlerUpdateGUI.post(decompress_Thread_UpdateGUI);		    		 
	  		}
	  };
  
	  //***********************************************************************************************
	  //  Refresh user interface (called from Thread)
	  //***********************************************************************************************
	  private static Runnable decompress_Thread_UpdateGUI = new Runnable() {
	  		// Runs on the handler's looper thread, after the worker has stored its result fields,
	  		// and undoes the visibility changes made by the entry methods.
	  		public void run() {
	  			MD_main.ProgressBarActivity.setVisibility(View.GONE);	
	  			MD_main.ProgressBarActivityText.setVisibility(View.GONE);
	  			// Success gives a short toast. Failure gives a long toast naming the description
	  			// and the stored error text, for example "Price List [X] ERROR:Download error.".
	  			if (list_OkZip)    	
	  				Toast.makeText(MD_main.main_context,"New Price List ready for off-line use.", Toast.LENGTH_SHORT).show(); 	
	  			else
	  					Toast.makeText(MD_main.main_context,"Price List ["+list_Descrizione+"] ERROR:"+list_ErrorZip, Toast.LENGTH_LONG).show();
	  		}                                                 
	  };
}
