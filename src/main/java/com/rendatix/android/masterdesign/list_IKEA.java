/*
 * Browses an online product list in a WebView and turns special TIPS: links into app commands.
 * Ordinary pages load normally, and the last URL is saved in Global so the next visit reopens it.
 * A TIPS: link, or one on the command host, is split on '|' into commands. For InsArtPrg_External
 * with a matching supplier and code, the code is converted on the list server. Then, on the UI
 * thread, this screen closes and the matching article is inserted with its variants. The insert
 * button takes the same path by navigating the page to a TIPS: URL built from its FAcode element.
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

public class list_IKEA extends Activity
{
	public ProgressBar ProgressBarActivity;
	public TextView ProgressBarActivityText;
	public WebView WebViewList;
	
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		if (Global.opt_FullScreen) {requestWindowFeature(Window.FEATURE_NO_TITLE);getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);}
		setContentView(R.layout.list_ikea);
		
		ProgressBarActivity = (ProgressBar) findViewById(R.id.ProgressBarActivityRenderView);
		ProgressBarActivity.setVisibility(View.GONE);
		ProgressBarActivityText = (TextView) findViewById(R.id.ProgressBarActivityTextRenderView);
		ProgressBarActivityText.setVisibility(View.GONE);
		
		WebViewList = (WebView) findViewById(R.id.WebViewList);
		// Shows a placeholder page at once, so the view is not blank while the real list loads.
		WebViewList.loadDataWithBaseURL("x-data://base","<html><body  bgcolor=\"#FFFFFF\">...</body></html>", "text/html", "UTF-8",null);
		// JavaScript must be enabled for the javascript: URL in cmd_InsArtPrg to run.
		WebViewList.getSettings().setJavaScriptEnabled(true);
		WebViewList.getSettings().setBuiltInZoomControls(true);
		WebViewList.getSettings().setSupportZoom(true);
		WebViewList.getSettings().setLightTouchEnabled(false);
		// set our callbacks
		WebViewList.setWebViewClient(new WebViewWork_Events());
		WebViewList.setWebChromeClient(new WebViewChromeWork_Events());
		
		// Opens the last page visited, which shouldOverrideUrlLoading keeps up to date.
		WebViewList.loadUrl(Global.list_IKEA_Url);
	}
	public void cmd_Close_Click(View viewSender)
	{
		finish();
	}
	// ===============================================================================================
	public void cmd_InsArtPrg(View viewSender)
	{
    // Reads the product code from the page's FAcode element and navigates to a TIPS: URL.
    // shouldOverrideUrlLoading catches that URL as an insert command instead of loading it.
    WebViewList.loadUrl("javascript:document.location.href='TIPS:InsArtPrg_External IKEA,' + document.getElementById('FAcode').innerHTML");
		// -------------------------------------------------------------------------------------------------	
	}
	// -------------------------------------------------------------------------------------------------	
	private class WebViewWork_Events extends WebViewClient
	{
		// -------------------------------------------------------------------------------------------------
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			String[] cmd_par;
			String Comando, Parametri;
			
			// Both the bare TIPS: scheme and the command-host prefix are matched without regard to
			// case; any other URL is an ordinary page load.
			if ((url.toUpperCase().startsWith("TIPS:")) || (url.toUpperCase().startsWith("http://www.command-host.example/TIPS:".toUpperCase())))
	    	{
				// "TIPS:A x|TIPS:B y" gives two commands, handled one after the other.
				String[] comandi = url.split("\\|");				// Separatore dei comandi "|"
				
				for (int nCmd = 0; nCmd<comandi.length;nCmd++) 
					{
						String RigaComando = comandi[nCmd];  		// Rinomino il comando con un nome più corto
						view.setEnabled(false);							// Disabilito il WebBrowser mentre eseguo il comando
						RigaComando = Uri.decode(RigaComando);

						// Takes the text after the first TIPS: and splits it once at a space.
						// "TIPS:InsArtPrg_External S,123" gives command InsArtPrg_External and
						// parameters "S,123".
						cmd_par = RigaComando.substring(RigaComando.toUpperCase().indexOf("TIPS:") + "TIPS:".length()).split(" ", 2);

						Comando = cmd_par[0].trim();
						Parametri = cmd_par[1].trim();
						
						if (Comando.compareToIgnoreCase("InsArtPrg_External")==0) 
						{
			    		// Splits only at the first comma, so the code part may itself contain
			    		// commas.
			    		final String[] parametro = Parametri.split(",", 2);
	
			    		// Needs a code longer than one character and a supplier token equal to the
			    		// expected one, ignoring case; other commands and parameters are ignored.
			    		if ((parametro[1].length() > 1) && (parametro[0].compareToIgnoreCase("IKEA")==0))
			    		{	
			    			// The code is looked up off the UI thread; the insert goes on back on it
			    			final View viewIns = view;
			    			// Android throws NetworkOnMainThreadException for network access on
			    			// the main thread, so the download runs on this new thread.
			    			new Thread(new Runnable() { public void run() {
			    				final String CodConversione = Proc_file.http_download_str(Global.Web_Server_List + "Ikea/list_check.aspx?Produttore=IKEA&Produttore_Codice=" + Uri.encode(parametro[1]));
			    				runOnUiThread(new Runnable() { public void run() {
			    					// An empty reply, or one starting with ERROR, inserts nothing.
			    					// Otherwise the reply holds the article code and the variants
			    					// separated by "<br />".
			    					if ((CodConversione.length() > 0) && (!CodConversione.startsWith("ERROR")))
			    					{
			    						String[] cmd_par_ins = CodConversione.split("<br />");
			    						// Closes this list first, then inserts the article and
			    						// applies the variants to the newly inserted element,
			    						// Prj.VectEleComp_ins.
			    						list_IKEA.this.cmd_Close_Click(viewIns);
			    						Prj.istr_InsArtPrg("", cmd_par_ins[0], viewIns);
			    						Prj.VectEleComp_ins.Varianti_Set(cmd_par_ins[1]);
			    					}
			    				}});
			    			}}).start();
			    		}
				 		}
					} 							// for (int nCmd = 0; nCmd<comandi.length;nCmd++)
				// Re-enabled only after every command has been dispatched; returning true stops
				// the WebView from loading the TIPS: address itself.
				view.setEnabled(true);
				return true;
			}
			// Remembers every ordinary page so reopening the screen returns to it; returning false
			// lets the WebView load it.
			Global.list_IKEA_Url = url;
			return false;
		}
		
		// -------------------------------------------------------------------------------------------------
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		   {
			   // Offline mode reports the missing local file path; otherwise a connection message
			   // is shown. In both cases the progress bar is hidden.
			   if (Global.opt_List_Offline)
			   {
				   WebViewList.loadData("<html><body  bgcolor=\"#FFFFFF\"><font color=\"#000000\" face=\"Verdana, Arial, Helvetica, sans-serif\">Cannot find the local file:"		+ failingUrl + "</font></body></html>", "text/html", "UTF-8");
			   }
			   else
			   {
				   WebViewList.loadData("<html><body  bgcolor=\"#FFFFFF\"><font color=\"#000000\" face=\"Verdana, Arial, Helvetica, sans-serif\">Error occurred connecting to the server of Master-Design.<BR><BR>Check your internet connection or try again later.</font></body></html>", "text/html", "UTF-8");
			   }
			   ProgressBarActivity.setVisibility(View.GONE);
		   }
	}
	   
	private class WebViewChromeWork_Events extends WebChromeClient
	{
		public void onProgressChanged(WebView view, int progress)
	    {
			   // The progress meter disappears when we reach 100%
			   if (progress != 100) { ProgressBarActivity.setVisibility(View.VISIBLE);}
		           else { ProgressBarActivity.setVisibility(View.GONE);}
	    }
	}
}
