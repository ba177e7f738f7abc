/*
 * Shows a welcome message built from an HTML string resource, with its links made clickable, and a
 * "do not show again" checkbox. The checkbox starts as the inverse of Global.opt_Welcome_Msg_Show.
 * Closing writes the inverse of its state back to Global and to MD_main.main_prefs before
 * finishing.
 */
package com.rendatix.android.masterdesign;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

public class welcome_msg extends Activity {
	


	public ProgressBar ProgressBarActivity;
	public TextView ProgressBarActivityText;
	public WebView    WebViewRenderView; 
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);

    	
    	// The window feature must be requested before setContentView.
    	if(Global.opt_FullScreen)
    	{
        	
			/*Non visualizza il titolo*/	
	    	requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	
	    	/*Rende la finestra a tutto schermo*/
	    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 
	    			             WindowManager.LayoutParams.FLAG_FULLSCREEN);    		
    		
    	}    	
    	
        setContentView(R.layout.welcome_msg);
        

        //Setta il messaggio nel formato HTML
        setTextHtml(R.id.lbl_msg, getString(R.string.msg_Welcome_msg));

        //Setta la casella di controllo con l'opposto del valore settato di default
        //quindi la uso come se fosse una variabile boolean valorizzabile dall'esterno
        ((CheckBox) findViewById(R.id.chkDoNotShowAgain)).setChecked(!Global.opt_Welcome_Msg_Show);

		
    }
	
	
	@Override
    public void onResume() {

	    
		super.onResume();
	}
	
	@Override
    public void onStop() {
	
		super.onStop();
	}

	
	
	public void cmd_Close_Click(View viewSender){
	   
   		// A checked box stores false, so the message is not shown again.
   		Global.opt_Welcome_Msg_Show=!((CheckBox) findViewById(R.id.chkDoNotShowAgain)).isChecked();
	   	final SharedPreferences.Editor editor = MD_main.main_prefs.edit();
	   	editor.putBoolean("opt_Welcome_Msg_Show", Global.opt_Welcome_Msg_Show);
	    editor.commit();   
		
	   	//Chiudi!
	   	finish();
	}
	
	
     
    
	

    
    /**
     * Html.fromHtml turns the markup into styled text. SPANNABLE lets Linkify add its link spans
     * to the same buffer. ALL also matches phone numbers and map addresses.
     */
    private void setTextHtml(int idTextView, String textHtml)
    {
    	
        TextView txt = (TextView) findViewById(idTextView);        
        txt.setText(Html.fromHtml(textHtml), TextView.BufferType.SPANNABLE);
		//Abilita la trasformazione in Link degli url
		//Vedi: 	public static final int ALL 	- Flag indicating that both web URLs and email addresses should be recognized. 
		//			Constant Value: 15 (0x0000000f)
        Linkify.addLinks(txt, Linkify.ALL);
    }
	
	
}
