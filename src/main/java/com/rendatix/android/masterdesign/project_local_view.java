/*
 * Lists the project files saved in the album folder as a local HTML page and turns clicks in that
 * page into app commands. mostraLista groups the sorted file names by the part before the last
 * dot. For each group it writes a table with a thumbnail and Load, Virtual 3D, PDF and DELETE
 * buttons into tmp.htm in the temp folder, then loads that file into the WebView. The buttons
 * navigate to TIPS: URLs, which WebViewWork_Events intercepts and passes to Prj.elabora_comando; a
 * delete rebuilds the list. The chrome client drives the progress bar, and the error handler swaps
 * in a short message page.
 */
package com.rendatix.android.masterdesign;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class project_local_view extends Activity {

	public WebView WebViewRenderView;
	public ProgressBar ProgressBarActivity;
	public TextView ProgressBarActivityText;

	// Definisce il new line come CR + LF
	static final String CrLf = "\r\n";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// DECIDE SE VISUALIZZARE LA BARRA DEL TITOLO
		if (Global.opt_FullScreen==true) {
			// Must run before setContentView below, because Android rejects window features
			// requested after the content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);  
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		}
		
		setContentView(R.layout.render_view);
		ProgressBarActivity = (ProgressBar) findViewById(R.id.ProgressBarActivityRenderView);
		// The progress bar and its text stay hidden until the chrome client reports a page load in
		// progress.
		ProgressBarActivity.setVisibility(View.GONE);
		ProgressBarActivityText = (TextView) findViewById(R.id.ProgressBarActivityTextRenderView);
		ProgressBarActivityText.setVisibility(View.GONE);

		WebViewRenderView = (WebView)findViewById(R.id.WebViewRenderViews);
		// Placeholder page, replaced when mostraLista loads tmp.htm later in onCreate.
		WebViewRenderView.loadDataWithBaseURL("x-data://base", "<html><body  bgcolor=\"#FFFFFF\">...</body></html>", "text/html", "UTF-8", null);
		// The generated page needs JavaScript: the thumbnail toggles its own width and every
		// button sets window.location.href to a TIPS: URL.
		WebViewRenderView.getSettings().setJavaScriptEnabled(true);
		
		WebViewRenderView.getSettings().setBuiltInZoomControls(true);
		WebViewRenderView.getSettings().setSupportZoom(true);

		WebViewRenderView.getSettings().setLightTouchEnabled(false);
		
		// The client intercepts those TIPS: navigations; the chrome client only tracks load
		// progress.
		WebViewRenderView.setWebViewClient(new WebViewWork_Events());
		WebViewRenderView.setWebChromeClient(new WebViewChromeWork_Events());
		
		TextView cTitle = (TextView) findViewById(R.id.Lbl_Titolo);
		cTitle.setText(MD_main.main_context.getResources().getText(R.string.render_view_local));
		
		mostraLista();

		onCreate_3DPRN_Start();
    }

    /**
     * Shows the web banner when the PRO module is off, choosing the page by the language suffix;
     * with PRO on it hides the TableRowAdMob row instead. Any exception is swallowed so the screen
     * still opens.
     */
    private void onCreate_3DPRN_Start() {
		// Attiva gli eventi - Gestione 3DPRN
		try {
			if (Global.moduloPRO==false) {
				// 3DPRN
				WebView cWebViewBanner = (WebView)findViewById(R.id.WebViewBanner);
				cWebViewBanner.getSettings().setJavaScriptEnabled(true);
				if (Global.SuffissoLingua.compareTo("")==0)
					cWebViewBanner.loadUrl("http://www.3dprn.com/banner_ita.html");
				else {
					cWebViewBanner.loadUrl("http://www.3dprn.com/banner_eng.html");
				}
			} else {
				findViewById(R.id.TableRowAdMob).setVisibility(View.GONE);
			}
		}
		catch (Exception e) {}        
	}
    	
    private void onDestroy_3DPRN_End() {
	}

    private void onCreate_AdMob_Start() {
    	if (Global.AdMob_Attiva==true) {
			// Crea un bottone BANNER
			try {
				// Inizializza i BANNER di pubblicit di AdMob
				adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

				// Carica dinamicamente il layer i BANNER AdMob
				LinearLayout layout = (LinearLayout)findViewById(R.id.LinearLayout_AdMob);
				layout.addView(adView);

				// Crea la richiesta di pubblicit
				AdRequest AdMobRequest=  new AdRequest();

				AdMobRequest.addTestDevice(AdRequest.TEST_EMULATOR);
				
				// Genera la pubblicit dalla connessione al web
				adView.loadAd(AdMobRequest);
			}
			catch (Exception e) {}
		} else {
			// Nasconde il controllo AdMob
			findViewById(R.id.textView_GetPro).setVisibility(View.GONE);
		}

    }
    

	/**
	 * Set only in onCreate_AdMob_Start and null otherwise, which onDestroy_AdMob_End checks before
	 * destroying it.
	 */
	private AdView adView = null;
	
	public void onDestroy_AdMob_End() {
		if ((Global.AdMob_Attiva==true) && (adView!=null)) {
			// Distrugge il BANNER di AdMob
			try {
				adView.destroy();
			}
			catch (Exception e) {}
		}
	}

	public void cmd_AdMob_GetPro_click(View view) {
	}
	
	
	@Override
	public void onDestroy() {
		// Releases the banner before the activity is torn down.
		onDestroy_AdMob_End();
		super.onDestroy();
	}

	@Override
    public void onResume() {                 
		super.onResume();
	}
    
	@Override
    public void onStop() {
		super.onStop();
    }
	
	/**
	 * Rebuilds the project list page from the files in Global.main_dirAlbum and loads it. A
	 * project's table is written only when the loop meets the first file of the next project, or
	 * at the last file, so a project's files must be adjacent, which the sort gives. Example:
	 * A1.JPG, A1.MD, B2.PDF. At B2.PDF the name changes from A1, so A1's table is written with its
	 * image and Load button and the slots are cleared. B2.PDF is also the last file, so B2's table
	 * follows with only a PDF button.
	 */
	public void mostraLista() {
		File dirMD = new File(Global.main_dirAlbum);
		//solo i file: una cartella in fondo all'elenco farebbe perdere l'ultimo progetto
		File[] ArrayFiles = dirMD.listFiles(new java.io.FileFilter() { public boolean accept(File f) { return f.isFile(); } });
		//i file dello stesso progetto devono essere vicini
		java.util.Arrays.sort(ArrayFiles);
		// Parallel to ArrayFiles, holding each file's name or an empty string for a directory; the
		// writer loop skips empty entries.
		String[] ArrayFilesDes = new String[ArrayFiles.length];
		int nTotPrj = 0;


		int i;
		for (i=0;i<ArrayFiles.length;i=i+1) {
			if (ArrayFiles[i].isDirectory()==false) {
				nTotPrj = nTotPrj+1;
				ArrayFilesDes[i] = ArrayFiles[i].getName();
			} else {
				ArrayFilesDes[i] = "";
			}
		}
		//ArrayFilesDes è paralleo a ArrayFiles
		//ArrayFilesDes è vuoto se il file è una directory - Altrimenti contiene il nome del file

		//Componi l'HTML Di risposta
		String Nomefile = Global.main_dirTemp + "tmp.htm";
		// Any failure while writing is swallowed, including a name with no dot, where substring
		// gets index -1 and throws. The WebView still loads whatever tmp.htm then holds.
		try {
			// Cancella il file se già esisteva
			if (Proc_file.exist(Nomefile))
				Proc_file.delete(Nomefile);

			FileOutputStream fout = new FileOutputStream(Nomefile);
			OutputStreamWriter out = new OutputStreamWriter(fout);
			
			
			
			// HTML for the current project's image and buttons; a slot stays empty when the
			// project has no file with that extension, leaving an empty line in its table.
			String outJPG = "";
			String outMD = "";
			String outV3DM = "";		
			String outPDF = "";		

			String namePrj = "";
			// Project name of the previous file; empty before the first file, so no table is
			// flushed at that point.
			String namePrjOLD = "";
			out.write("<html><body  bgcolor=\"#FFFFFF\" marginheight=\"2\" topmargin=\"2\" link=\"#0000CC\" vlink=\"#0000CC\" alink=\"#FF0000\" leftmargin=\"2\" marginwidth=\"2\">" + CrLf);
			out.write ("<hr>" + CrLf);
			for (i=0;i<ArrayFilesDes.length;i=i+1) {
				if (ArrayFilesDes[i].length()>0) {
					// The project name is the file name up to its last dot, so A1.V3DM gives A1.
					namePrj = ArrayFilesDes[i].substring(0, ArrayFilesDes[i].lastIndexOf(".")); 

	    			// A new project begins: write out the finished one from the collected slots,
	    			// then clear them so its files do not appear in the next table.
	    			if ((namePrj.compareTo(namePrjOLD)!=0) && (namePrjOLD!="")) {
	    				out.write("<table cellpadding=\"10px\" cellspacing=\"0\" width=\"auto\" align=\"center\">");
	    				out.write("<tr><td>");
	    				out.write(outJPG + CrLf);
	    				out.write("</td><td>");

	    				out.write("Render id " + namePrjOLD + "<br><br>");
	    				out.write(outMD + "<br><br>");
	    				out.write(outV3DM + "<br><br>");
	    				out.write(outPDF + "<br><br>");

	        			// Pulsante CANC
	    				out.write("<input type=\"button\" value=\"DELETE\" onclick=\"window.location.href='TIPS:ANDROID_PROJECT_Delete " + namePrjOLD + "'\" />");
	    				out.write("</td></tr></table><hr>");

	    				outJPG = "";					
	    				outMD = "";
	    				outV3DM = "";					
	    				outPDF = "";					
	    			}

	    			// Extensions are matched case-sensitively in upper case. Files with any other
	    			// extension still start or continue a project but add nothing to its table.
	    			if   (ArrayFilesDes[i].endsWith(".JPG")	)			
	    				outJPG = "<img alt=\"click to enlarge\" onclick=\"if (this.style.width!='200px') {this.style.width='200px';} else {this.style.width='400px';}\" src=\"" + ArrayFiles[i] + "\" border=\"1\" style=\"width:200px;cursor:pointer;\">";
	    			else if (ArrayFilesDes[i].endsWith(".MD")) {
	    				// ArrayFiles[i] is concatenated as its path, so Load, Virtual 3D and PDF
	    				// commands carry the file's full path, while DELETE carries only the
	    				// project name.
	    				outMD = "<input type=\"button\" value=\"Load MD\" onclick=\"window.location.href='TIPS:ANDROID_PROJECT_Load " + ArrayFiles[i] + "'\" />";
	    			} else if (ArrayFilesDes[i].endsWith(".V3DM"))
	    				outV3DM = "<input type=\"button\" value=\"Virtual 3D\" onclick=\"window.location.href='TIPS:ANDROID_V3D_Load " + ArrayFiles[i] + "'\" />";
	    			else if (ArrayFilesDes[i].endsWith(".PDF"))
	    				outPDF = "<input type=\"button\" value=\"Doc. PDF\" onclick=\"window.location.href='TIPS:ANDROID_PDF_Load " + ArrayFiles[i] + "'\" />";


					// The last file has no successor to trigger a flush, so its project is written
					// here, using namePrj rather than namePrjOLD.
					if (i==ArrayFilesDes.length-1) {
	    				out.write("<table cellpadding=\"10px\" cellspacing=\"0\" width=\"auto\" align=\"center\">");
	    				out.write("<tr><td>");
	    				out.write(outJPG + CrLf);
	    				out.write("</td><td>");

	    				out.write("Render id " + namePrj + "<br><br>");
	    				out.write(outMD + "<br><br>");
	    				out.write(outV3DM + "<br><br>");
	    				out.write(outPDF + "<br><br>");
	    				// Pulsante CANC
	    				out.write("<input type=\"button\" value=\"DELETE\" onclick=\"window.location.href='TIPS:ANDROID_PROJECT_Delete " + namePrj + "'\" />");
	    				out.write("</td></tr></table><hr>");
					}

	    			namePrjOLD = namePrj; 	
				}
			}
			
			out.write("</body></html>");
			out.close();
		} catch (Throwable e) {}

		//Mostra l'HTML di risposta
		WebViewRenderView.loadUrl("file://" + Nomefile);		
	}


    
	public void cmd_Close_Click(View viewSender) {
		finish();
	}

	/**
	 * Replaces the local list with the server's view page for this user, language, version and
	 * module flag, given as 0 or 1.
	 */
	public void cmd_Refresh_Click(View viewSender) {
		// Aggiorna il Render
		WebViewRenderView.loadUrl(Global.Web_Server_Render + "view.aspx?id=" + Global.IDutente + "&suffisso_lingua=" + Global.SuffissoLingua_Render + "&versione=" + Global.vesione_sequenza + "&modulo=" + Global.boolean_to_int(Global.moduloPRO));
	}
	
	

    private class WebViewChromeWork_Events extends WebChromeClient  {
       	@Override
    	public void onProgressChanged(WebView view, int progress) {
    		// The progress meter will automatically disappear when we reach 100%
    		if (progress != 100) {
    			ProgressBarActivity.setVisibility(View.VISIBLE);
    		} else {
    			ProgressBarActivity.setVisibility(View.GONE);
    		}	
    	}
    }


    private class WebViewWork_Events extends WebViewClient  {
	    /**
	     * Returns true to keep the WebView from navigating to a command URL, and false so other
	     * URLs load normally. Command URLs start with TIPS: or with the site prefix followed by
	     * TIPS:, compared in upper case. A command from a page that
	     * Global.Web_Server_Pagina_Propria rejects is consumed without running.
	     */
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	boolean comandoGestito = false;
	    	
	    	// Controlla se è un comando al sistema 
			if (url.toUpperCase().startsWith("TIPS:") || url.toUpperCase().startsWith("http://www.maker.example/TIPS:".toUpperCase())) {

				// Solo la pagina locale e quelle dei server dell'app eseguono comandi
				if (!Global.Web_Server_Pagina_Propria(view.getUrl())) return true;

				// Il comando potrebbe essere in lista, in quel caso effettua uno split per eseguirli singolarmente
				String[] comandi = url.split("\\|");
		
				// Commands chained with | are split before decoding, so an encoded | does not
				// separate them. Each piece is decoded, cut to the text after TIPS:, and run in
				// order; for example, TIPS:ANDROID_PROJECT_Delete A1 yields ANDROID_PROJECT_Delete
				// A1.
				for (int nCmd=0;nCmd<comandi.length;nCmd++) { 
					String comando = comandi[nCmd];

					//Disabilita la View
					view.setEnabled(false);

					// Prepara il comando Distingue dal caso in cui le istruzioni sono inviate senza i parametri
					comando = Uri.decode(comando);
					comando = comando.substring((comando.toUpperCase().indexOf("TIPS:")+5));
					
					// finish only asks the activity to close; the Load command still runs on the
					// next line.
					if (comando.startsWith("ANDROID_PROJECT_Load")==true) {
						finish();
					}
					
					//Esegue il comando
					Prj.elabora_comando(comando , view);

					// After a delete, the list page is rebuilt so the removed project disappears.
					if (comando.startsWith("ANDROID_PROJECT_Delete")==true) 
						mostraLista();
				}
				//Riabilita la View
				view.setEnabled(true);
				comandoGestito=true;
			}
			return comandoGestito;
	   	}
	    
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The offline flag chooses between a missing-file message naming the URL and a
			// connection-error message. In both cases the progress bar is hidden.
			if (Global.opt_List_Offline==true) {
				WebViewRenderView.loadData("<html><body  bgcolor=\"#FFFFFF\"><font color=\"#000000\" face=\"Verdana, Arial, Helvetica, sans-serif\">Cannot find the local file:" + failingUrl + "</font></body></html>", "text/html", "UTF-8");
			} else {
				WebViewRenderView.loadData("<html><body  bgcolor=\"#FFFFFF\"><font color=\"#000000\" face=\"Verdana, Arial, Helvetica, sans-serif\">Error occurred connecting to the server of Master-Design.<BR><BR>Check your internet connection or try again later.</font></body></html>", "text/html", "UTF-8");
			}
			ProgressBarActivity.setVisibility(View.GONE);
		}
	
		
	}
}
