/*
 * Shows an About page loaded into a WebView from the app's web server in the current help
 * language. Buttons open the vendor website in an external browser and close this screen.
 */
package com.rendatix.android.masterdesign;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class about extends Activity
{
	WebView browser;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features are only accepted before setContentView, hence this order.
        if (Global.opt_FullScreen) {requestWindowFeature(Window.FEATURE_NO_TITLE);getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);}
          setContentView(R.layout.about);
          
          browser = (WebView) findViewById(R.id.WebView01);

          // The page path is Global.Web_Server, then /Info/About, then the language suffix
          // Global.SuffissoLingua_Aiuto, then .htm.
          browser.loadUrl(Global.Web_Server + "/Info/About" + Global.SuffissoLingua_Aiuto + ".htm");
    }
	// -------------------------------------------------------------------------------------------------
	public void CmdGoToWebSite_MasterDesign_Click(View view)
	{
	    // ACTION_VIEW hands the address to whichever app handles web links, so the site opens
	    // outside this activity.
	    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor-site.example/")));	
	}
	// -------------------------------------------------------------------------------------------------
	public void cmd_Close_Click(View viewSender)
	{
		finish();
	}
	// -------------------------------------------------------------------------------------------------
	private class Callback extends WebViewClient
	{
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{ return(false); }
		// -----------------------------------------------------------------
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			Toast.makeText(view.getContext(), "Oh no! " + description, Toast.LENGTH_LONG).show();
		    
			browser.loadData("<html><body  bgcolor=\"#000000\"><font color=\"#FFFFFF\" face=\"Verdana, Arial, Helvetica, sans-serif\">This software is intented to use with Art-Shop X-Lite. Please download from: www.product-download.example</font></body></html>", "text/html", "UTF-8");
		}
	}
}
