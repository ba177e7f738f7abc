/*
 * Shows a web page chosen through Global state in a WebView and turns links that carry a TIPS:
 * prefix into app commands instead of navigation. onCreate sets up the window, hides the progress
 * views, loads a blank placeholder, attaches the two client classes and shows or hides the banner
 * area. onResume then sets the title and checkbox and loads Global.render_view_page. The
 * WebViewClient runs command links through Prj.elabora_comando and remembers every other URL so
 * that an upload command can reload it. The chrome client drives the progress views, and the close
 * handler saves the checkbox choice to MD_main.main_prefs.
 */
package com.rendatix.android.masterdesign;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class render_view extends Activity {
	

	/**
	 * Only created by onCreate_AdMob_Start; onDestroy_AdMob_End releases it only when it is
	 * non-null.
	 */
	private AdView adView=null;                    //Objeto AdMob
	/**
	 * Public so the inner client classes can show and hide these views during page loads.
	 */
	public ProgressBar ProgressBarActivity;
	public TextView ProgressBarActivityText;
	public WebView    WebViewRenderView; 
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);

    	
    	// requestWindowFeature must run before setContentView, or Android throws, so the
    	// full-screen choice comes first.
    	if(Global.opt_FullScreen)
    	{
        	
			/*Non visualizza il titolo*/	
	    	requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	
	    	/*Rende la finestra a tutto schermo*/
	    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 
	    			             WindowManager.LayoutParams.FLAG_FULLSCREEN);    		
    	}
    	
    	
        setContentView(R.layout.render_view);
        
    	ProgressBarActivity     = (ProgressBar) findViewById(R.id.ProgressBarActivityRenderView);
    	// Both progress views start hidden; WebViewChromeWork_Events shows them once a load
    	// reports progress below 100.
    	ProgressBarActivity.setVisibility(View.GONE);
    	
    	ProgressBarActivityText = (TextView) findViewById(R.id.ProgressBarActivityTextRenderView);
    	ProgressBarActivityText.setVisibility(View.GONE);
    	
		
		WebViewRenderView = (WebView)findViewById(R.id.WebViewRenderViews);
		
        //Pagina iniziale vuota
		WebViewRenderView.loadDataWithBaseURL("x-data://base", "<html><body  bgcolor=\"#FFFFFF\">...</body></html>", "text/html", "UTF-8", null);

		// JavaScript and zoom are switched on before the clients are attached and before onResume
		// loads the real page.
		WebViewRenderView.getSettings().setJavaScriptEnabled(true);
		WebViewRenderView.getSettings().setBuiltInZoomControls(true);
		WebViewRenderView.getSettings().setSupportZoom(true);
		WebViewRenderView.getSettings().setLightTouchEnabled(false);
	
		WebViewRenderView.setWebViewClient(new WebViewWork_Events());
		WebViewRenderView.setWebChromeClient(new WebViewChromeWork_Events());

        
		// Decides whether the banner WebView or nothing appears in the ad frame.
		onCreate_3DPRN_Start();
    }
	
	
	/**
	 * Runs on every return to the foreground, so the title, progress text, checkbox and page are
	 * re-read from Global each time and replace the blank placeholder.
	 */
	@Override
    public void onResume() {

	    TextView txt = (TextView)findViewById(R.id.Lbl_Titolo);	    	
		txt.setText(Global.render_view_title);

    	ProgressBarActivityText.setText(Global.render_view_ProgressBartext);

    	// The checkbox is shown only in this mode, and cmd_Close_Click reads it only under the
    	// same flag.
    	if(Global.render_view_DoNotShowAgain)
    	{
    		findViewById(R.id.chkDoNotShowAgain).setVisibility(View.VISIBLE);
    	}
    	else
    	{
			findViewById(R.id.chkDoNotShowAgain).setVisibility(View.GONE);
    	}
    		
		//Carico url/Pagina HTML visualizzare 
		WebViewRenderView.loadUrl(Global.render_view_page);
		
		super.onResume();
	}
	
	@Override
    public void onStop() {
	
		super.onStop();
	}

	
	
	
	
	
	
	
	
	
	/**
	 * Any exception while setting up the banner is caught and ignored, so banner problems never
	 * stop the activity from opening.
	 */
	private void onCreate_3DPRN_Start(){
 
		try{
			if(Global.moduloPRO==false)
			{
				WebView webviewBanner = (WebView)findViewById(R.id.WebViewBanner);	
				webviewBanner.getSettings().setJavaScriptEnabled(true);

				// An empty SuffissoLingua selects the first banner page; any other value selects
				// the second.
				if(Global.SuffissoLingua.compareTo("")==0)
		    	{   
					webviewBanner.loadUrl("http://www.banner-host.example/banner_ita.html");	
		        }
				else
				{   
					webviewBanner.loadUrl("http://www.banner-host.example/banner_eng.html");				
				}
			}	
			else
			{
				// When moduloPRO is true no banner is loaded and the whole frame is hidden.
				findViewById(R.id.LinearLayout_AdMob_Frame).setVisibility(View.GONE);
			}
    		
    		
    	}
    	catch(Exception errore){}
	}
	private void onDestroy_3DPRN_End(){
		
		
	}
	
	
	
	
	

	
	
	private void onCreate_AdMob_Start(){
 
		if(Global.AdMob_Attiva==true)
    	{
	    	try{
	
			    // Create the adView Banner Pubblicita'
			    adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

		        // find the LinearLayout
		        LinearLayout layout = (LinearLayout)findViewById(R.id.LinearLayout_AdMob);

		        // add the adView to the LinearLayout
		        layout.addView(adView);
	
		        // initiate a generic request to load it with an ad
		        final AdRequest AdMobRequest=new AdRequest();
	            // Marks the emulator as a test device, so requests from it receive test ads.
	            AdMobRequest.addTestDevice(AdRequest.TEST_EMULATOR);	            
		        adView.loadAd(AdMobRequest);
	    	}
	    	catch(Exception errore){}
    	}
    	else
    	{
    		findViewById(R.id.textView_GetPro).setVisibility(View.GONE);
    	}
	}
	public void onDestroy_AdMob_End(){
		
		if(Global.AdMob_Attiva==true && adView!=null)
		{
			try {
		    	adView.destroy();
		    }
		    catch(Exception errore) {}
		}	
	}
	public void cmd_AdMob_GetPro_click(View viewSender){
	}
	/**
	 * The ad view is released before the activity's own teardown.
	 */
	@Override
    public void onDestroy(){
		onDestroy_AdMob_End();		
		super.onDestroy();
	}
	
	
	
	
	
	public void cmd_Close_Click(View viewSender){
	   
	   if(Global.render_view_DoNotShowAgain)
	   {
	   		// The checkbox means "do not show again", so checked stores false: ticking it turns
	   		// opt_Render_Esamples_Show off. commit writes the preference synchronously.
	   		Global.opt_Render_Esamples_Show=!((CheckBox) findViewById(R.id.chkDoNotShowAgain)).isChecked();
		   	final SharedPreferences.Editor editor = MD_main.main_prefs.edit();
		   	editor.putBoolean("opt_Render_Esamples_Show", Global.opt_Render_Esamples_Show);
		    editor.commit();   
	   }
	   	
	   finish();
	}
	
	/**
	 * Rebuilds the page URL from Global values; with Web_Server_Render "S/" and IDutente 7 it
	 * starts "S/view.aspx?id=7&suffisso_lingua=" and then appends the language, sequence and
	 * module values.
	 */
	public void cmd_Refresh_Click(View viewSender){
		WebViewRenderView.loadUrl(Global.Web_Server_Render + "view.aspx?id=" + Global.IDutente + "&suffisso_lingua=" + Global.SuffissoLingua_Render + "&versione=" + Global.vesione_sequenza + "&modulo=" + Global.boolean_to_int(Global.moduloPRO));	    			
	}
	
	
	
	
	
	/**
	 * Last URL that went through shouldOverrideUrlLoading without being a command; it stays ""
	 * until such a URL is seen.
	 */
	private String WebViewWork_Events_URL="";
	private class WebViewWork_Events extends WebViewClient {

	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	
	    	// The match ignores case because both sides are uppercased. A command link always
	    	// returns true, so the WebView never navigates to it, even when the current page fails
	    	// Global.Web_Server_Pagina_Propria and nothing runs.
	    	if(url.toUpperCase().startsWith("TIPS:") || url.toUpperCase().startsWith("http://www.app-maker.example/TIPS:".toUpperCase()))
	    	{
	    		//solo le pagine dei server dell'app eseguono comandi
	    		if (!Global.Web_Server_Pagina_Propria(view.getUrl())) return true;
	    		boolean moduloPRO_old;

	    		// A link can carry several commands separated by '|'. For example, "TIPS:A|TIPS:B"
	    		// runs A and then B in order.
	    		String [] comandi=url.split("\\|");
	    		for(int nCmd=0;nCmd<comandi.length;nCmd++){

	    			String comando=comandi[nCmd];
		    		// The view stays disabled for the whole loop and is re-enabled only after the
		    		// last command.
		    		view.setEnabled(false);
		    		
		    		//Decodifica gli eventuali caratteri '%xx'
		    		comando = Uri.decode(comando);
		    		
	    			// Keeps the text after the first TIPS: in any case, so "tips:X" becomes "X". A
	    			// piece without the prefix gets indexOf -1, and substring(4) drops its first
	    			// four characters.
	    			comando=comando.substring(comando.toUpperCase().indexOf("TIPS:")+5);

	    			//Modalita' 1: abilita temporaneamente il modulo PRO
	    			moduloPRO_old = Global.moduloPRO;
	    			// In mode 1 moduloPRO is forced on for the command and the checks after it,
	    			// then restored after the download checks.
	    			if(Global.render_view_mode==1){
	    				Global.moduloPRO = true;    			    					
	    			}	    			
	    			
	    			// Receives the decoded command with its prefix removed, together with the
	    			// calling WebView.
	    			Prj.elabora_comando(comando,view);

	    			
	    			//Scarica Modello
		    		if(comando.startsWith("ANDROID_PROJECT_DownLoad") && Global.moduloPRO)
		    		{
		    			//Chiudi render view
		    			cmd_Close_Click(view);
		    		}
		    		

	    			//Scarica File
		    		if(comando.startsWith("ANDROID_PROJECT_DownLoadFile"))
		    		{
		    			//Chiudi render view
		    			cmd_Close_Click(view);
		    		}
		    		
		    		

	    			//Ripristina il modulo PRO precedente
	    			if(Global.render_view_mode==1){
	    				// Because the restore comes only here, in mode 1 the download check above
	    				// sees moduloPRO as true.
	    				Global.moduloPRO = moduloPRO_old;	    				    					
	    			}
		    		
		    		//Upload Progetto
	    			if(comando.startsWith("ANDROID_COMUNITY_Project_UpLoad"))
		    		{

	    				// Reloads the last ordinary page remembered in WebViewWork_Events_URL.
	    				WebViewRenderView.loadUrl(WebViewWork_Events_URL);
	    			}	    			
	    			
	    		}
    			
	    		view.setEnabled(true);
	    	
	    		return true;	    		
	    	}
	    	else
	    	{
	    		WebViewWork_Events_URL=url;
	    		return false;
	    	}    
	    }
	    
	    
	    @Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

	    	
	    	// In offline list mode the message names the local file that failed to load; otherwise
	    	// a server check is started and a connection message is shown.
	    	if(Global.opt_List_Offline)
	    	{
	        WebViewRenderView.loadData(
	        		"<html><body  bgcolor=\"#FFFFFF\">"+ 
	        		"<font color=\"#000000\" face=\"Verdana, Arial, Helvetica, sans-serif\">" +
	        		"Cannot find the local file:" + failingUrl + 
	        		"</font>" +
	        		"</body></html>", "text/html", "UTF-8");
	    	}
	    	else
	    	{
	    		//Forza Test se server-Master-Design è attivo
	    		Global.Web_Server_Check_SetTheFirstActive_Thread_mainProcessing();
	    		
		        WebViewRenderView.loadData(
		        		"<html><body  bgcolor=\"#FFFFFF\">" + 
		        		"<font color=\"#000000\" face=\"Verdana, Arial, Helvetica, sans-serif\">" +
		        		"Error occurred connecting to the server of Master-Design." +
		        		"<BR><BR>" +
		        		"Check your internet connection or try again later." +	        		
		        		"</font>" +
		        		"</body></html>", "text/html", "UTF-8");
	    	}

	    	
	    	// Only the bar is hidden here; the text follows onProgressChanged.
	    	ProgressBarActivity.setVisibility(View.GONE);
	    }	    
	}
	
	private class WebViewChromeWork_Events extends WebChromeClient {

		//Visualizza/Nasconde la ProgressBar
		@Override
		public void onProgressChanged(WebView view, int progress) {	   

    		// Any value other than 100 shows both views, and exactly 100 hides them.
    		if(progress != 100){
				
				//Mostra la ProgressBar
            	ProgressBarActivity.setVisibility(View.VISIBLE);
            	ProgressBarActivityText.setVisibility(View.VISIBLE);
            	
				
            }else{

				//Nasconde la ProgressBar
            	ProgressBarActivity.setVisibility(View.GONE);
            	ProgressBarActivityText.setVisibility(View.GONE);
            }
		}
	}
	
}
