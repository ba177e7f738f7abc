/*
 * Shows the finish choices for the item in Prj.Finitura_ins as a server page in a WebView and runs
 * the TIPS: commands that page sends. onCreate builds the page path from the item's producer,
 * list, model and type and adds the finishes already chosen, taken from
 * Prj.Finiture_Scelte_ParASP. It then loads that path from Global.Web_Server. WebViewWork_Events
 * forwards each command to Prj.elabora_comando, the chrome client toggles the progress bar, and
 * load errors replace the page with a short message.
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
import android.widget.ProgressBar;
import android.widget.TextView;

public class render_finiture extends Activity {

	public WebView WebViewRenderFiniture;

	public ProgressBar ProgressBarActivity;
	public TextView ProgressBarActivityText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// DECIDE SE VISUALIZZARE LA BARRA DEL TITOLO
		if (Global.opt_FullScreen==true) {
			// Must come before setContentView, because Android rejects window features requested
			// after the content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);  
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		}
		
		setContentView(R.layout.render_finiture);
		ProgressBarActivity = (ProgressBar) findViewById(R.id.ProgressBarActivityRenderFiniture);
		ProgressBarActivity.setVisibility(View.GONE);
		ProgressBarActivityText = (TextView) findViewById(R.id.ProgressBarActivityTextRenderFiniture);
		ProgressBarActivityText.setVisibility(View.GONE);

		WebViewRenderFiniture = (WebView)findViewById(R.id.WebViewRenderFiniture);
		
		//Pagina iniziale
		WebViewRenderFiniture.loadDataWithBaseURL("x-data://base", "<html><body  bgcolor=\"#FFFFFF\">...</body></html>", "text/html", "UTF-8", null);
		WebViewRenderFiniture.getSettings().setJavaScriptEnabled(true);
		WebViewRenderFiniture.getSettings().setBuiltInZoomControls(true);
		WebViewRenderFiniture.getSettings().setSupportZoom(true);
		WebViewRenderFiniture.getSettings().setLightTouchEnabled(false);
		WebViewRenderFiniture.setWebViewClient(new WebViewWork_Events());
		WebViewRenderFiniture.setWebChromeClient(new WebViewChromeWork_Events());

		
		//ASSEMBLA EVENTUALI FINITURE
		String stringFinitura;
		// Producer SYSTEM uses the Finiture/<list>/ path, and any other producer uses the
		// catalogue path List/<list>/Finiture/. Example: SYSTEM with list L1 and model M1 gives
		// Finiture/L1/Finiture.asp?modello=M1&suffisso_lingua=... appended to Global.Web_Server.
		if (Prj.Finitura_ins.Produttore.compareTo("SYSTEM")==0) {
			// Finiture di sistema
			stringFinitura = "Finiture/" + Prj.Finitura_ins.Listino + "/Finiture.asp?modello=" + Prj.Finitura_ins.Modello + "&suffisso_lingua=" + Global.SuffissoLingua_Finiture + "&finiture=" + Prj.Finiture_Scelte_ParASP(Prj.Finitura_ins.Modello) ;
			WebViewRenderFiniture.loadUrl(Global.Web_Server + stringFinitura);

		} else {
			// Finiture di catalogo
			if (Prj.Finitura_ins.Tipo==0) {
				//Gestione base
				stringFinitura = "List/" + Prj.Finitura_ins.Listino + "/Finiture/Finiture.asp?modello=" + Prj.Finitura_ins.Modello + "&suffisso_lingua=" + Global.SuffissoLingua_Finiture + "&finiture=" + Prj.Finiture_Scelte_ParASP(Prj.Finitura_ins.Modello);
			} else {
				//Gestisce qualsiasi tipologia (ELEMENTO, STAZIONE)
				stringFinitura = "List/" + Prj.Finitura_ins.Listino + "/Finiture/Finiture.asp?modello=" + Prj.Finitura_ins.Modello + "&suffisso_lingua=" + Global.SuffissoLingua_Finiture + "&finiture=" + Prj.Finiture_Scelte_ParASP(Global.Articolo_nElemento);
			}
			// The two catalogue branches differ only in the key passed for the chosen finishes:
			// Tipo 0 uses the model, and any other type uses Global.Articolo_nElemento.
			WebViewRenderFiniture.loadUrl(Global.Web_Server + stringFinitura);
		}
    }
		
		
	public void cmd_Close_Click(View viewSender) {
		finish();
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

	private class WebViewWork_Events extends WebViewClient {
		
	    /**
	     * Returns true for TIPS: URLs so the WebView does not navigate, and runs them only when
	     * Web_Server_Pagina_Propria accepts the current page. It splits on |, then runs the
	     * decoded text after TIPS: of each piece. Unlike the project list, this handler neither
	     * closes nor reloads its screen after a command.
	     */
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	boolean comandoGestito = false;
	    	
	    	// Controlla se è un comando al sistema 
			if (url.toUpperCase().startsWith("TIPS:") || url.toUpperCase().startsWith("http://www.maker.example/TIPS:".toUpperCase())) {

				// Solo le pagine dei server dell'app eseguono comandi
				if (!Global.Web_Server_Pagina_Propria(view.getUrl())) return true;

				// Il comando potrebbe essere in lista, in quel caso effettua uno split per eseguirli singolarmente
				String[] comandi = url.split("\\|");
		
				// The view is disabled while each piece runs and re-enabled once after the last
				// one.
				for (int nCmd=0;nCmd<comandi.length;nCmd++) { 
					String comando = comandi[nCmd];

					//Disabilita la View
					view.setEnabled(false);

					// Prepara il comando Distingue dal caso in cui le istruzioni sono inviate senza i parametri
					comando = Uri.decode(comando);
					comando = comando.substring((comando.toUpperCase().indexOf("TIPS:")+5));
					
					//Esegue il comando
					Prj.elabora_comando(comando , view);
				}
				//Riabilita la View
				view.setEnabled(true);
				comandoGestito=true;
			}
			return comandoGestito;
	   	}
	    
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// In online mode it first calls
			// Global.Web_Server_Check_SetTheFirstActive_Thread_mainProcessing and then shows the
			// failing URL; in offline mode it shows a missing-file message instead. The progress
			// bar is hidden in both cases.
			if (Global.opt_List_Offline==true) {
				WebViewRenderFiniture.loadData("<html><body  bgcolor=\"#FFFFFF\"><font color=\"#000000\" face=\"Verdana, Arial, Helvetica, sans-serif\">Cannot find the local file:" + failingUrl + "</font></body></html>", "text/html", "UTF-8");
			} else {
				Global.Web_Server_Check_SetTheFirstActive_Thread_mainProcessing();
				WebViewRenderFiniture.loadData("<html><body  bgcolor=\"#FFFFFF\"><font color=\"#000000\" face=\"Verdana, Arial, Helvetica, sans-serif\">Error occurred connecting to server at the page:" + failingUrl + "</font></body></html>", "text/html", "UTF-8");
			}
			ProgressBarActivity.setVisibility(View.GONE);			
		}
	
		
	}
	
}
