/*
 * Sets up the app's folder tree and preferences, creates the DrawView, and routes every touch on
 * it according to DrawView.ModalitaTouch: to point input, to article placement, to the render
 * camera, or to pan and zoom followed by tap selection. The static fields (main_context, drawView,
 * WebViewWork, menu_dialog, snapOnElement) are the shared state that dialogs and other screens
 * reach through this class, so onCreate has to run before any static helper is called. The wall
 * dialogs show values in the current unit, turn them back into mm, and write them into
 * Wall.Pareti_List through Parete_Scrivi. The element sheet edits a VectEleComp_Def in place and
 * then re-sorts Prj's list. Project .MD files are written and read by reflection over the fields
 * of the data objects. Loading runs on a worker thread that parses the whole file before it
 * replaces the project, and then posts the result back to the main looper.
 */
package com.rendatix.android.masterdesign;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rendatix.android.disto.BlueTooth_Disto;
import com.rendatix.android.v3d.V3D_Viewer;

/**
 * Main screen: the drawing surface with its controls. It sets up folders, preferences and the
 * shared state that the other classes read through its static members.
 */
public class MD_main extends Activity implements View.OnTouchListener {

	/**
	 * Set in onCreate to this activity. Beep, MsgError, Finiture_Show, V3D_File_Show and the wall
	 * dialogs all dereference it, so none of them may run before onCreate.
	 */
	public static Context main_context;
	public static SharedPreferences main_prefs;
	/**
	 * The one drawing surface. It is static so that dialogs, Parete_Scrivi and the load thread's
	 * UI callback can ask it to recompute and redraw.
	 */
	public static DrawView drawView;
	/**
	 * The catalogue page. cmd_Catalogo_Click toggles it, icone_attiva_disattiva(…, 2) hides it,
	 * and Articolo_Strumento shows it again after an insert started from the catalogue.
	 */
	public static WebView WebViewWork;
	public static ProgressBar ProgressBarActivity;
	public static TextView ProgressBarActivityText;
	/**
	 * Toggled by icon slot 4 during point input and by slot 10 during placement. When it is false,
	 * PointCheckElementoSnap returns the point unchanged.
	 */
	public static boolean snapOnElement=false;
	/**
	 * True from the moment Progetto_File_MD_Load_BackGroud starts the worker until the worker's
	 * result is posted back on the main thread.
	 */
	public static boolean Progetto_File_MD_Load_BackGroud_InProgress=false;
	//shader del visualizzatore 3D
	public static int vertexShaderId=R.raw.vertexshader;
	public static int fragmentShaderId=R.raw.fragmentshader;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android needs window features requested before any content is added, so this has to come
		// before setContentView.
		if (Global.opt_FullScreen) {requestWindowFeature(Window.FEATURE_NO_TITLE);getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);}
		setContentView(R.layout.main);
		// Assigned before any static helper can run, because those helpers build toasts, dialogs
		// and intents from it.
		main_context=this;
		//i comandi delle pagine (Prj.elabora_comando) scaricano i file sul thread della UI
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);

		//preferenze
		main_prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A key that is missing from the preferences keeps the value already held in Global.
		Global.opt_Welcome_Msg_Show = main_prefs.getBoolean("opt_Welcome_Msg_Show", Global.opt_Welcome_Msg_Show);
		Global.opt_Render_Esamples_Show = main_prefs.getBoolean("opt_Render_Esamples_Show", Global.opt_Render_Esamples_Show);

		//directory
		Global.main_dirApp = getFilesDir();
		// Every folder path below ends in "/", so callers append file names directly, for example
		// main_dirProgetti + name + ".MD".
		String dirBase = Global.MainSubDir();
		Global.main_dirDati = dirBase + "Dati/";
		Global.main_dirProgetti = dirBase + "Progetti/";
		Global.main_dirAlbum = dirBase + "Album/";
		Global.main_dirDB = dirBase + "List/DB/";
		Global.main_dirDatiOffLine = dirBase + "DatiOffLine/";
		Global.main_dirV3D = dirBase + "V3D/";
		Global.main_dirTemp = dirBase + "Temp/";
		Global.main_dirTempSD = dirBase + "TempSD/";
		Global.main_dirRender = dirBase + "Render/";
		Global.main_dirBackUp = dirBase + "BackUp/";
		Global.main_dirImport = dirBase + "Import/";
		for (String dir : new String[] {Global.main_dirDati, Global.main_dirProgetti, Global.main_dirAlbum, Global.main_dirDB,
				Global.main_dirDatiOffLine, Global.main_dirV3D, Global.main_dirTemp, Global.main_dirTempSD, Global.main_dirRender,
				Global.main_dirBackUp, Global.main_dirImport}) {
			// mkdirs also creates missing parents and simply returns false when the folder already
			// exists, so running this on every start is harmless.
			new File(dir).mkdirs();
		}

		//dimensioni della finestra, lette dal costruttore di DrawView
		getWindowManager().getDefaultDisplay().getMetrics(Global.metrics);
		// The window size is copied into Global before the DrawView is built on the next lines.
		Global.window_dimX = Global.metrics.widthPixels;
		Global.window_dimY = Global.metrics.heightPixels;

		Wall.init();
		Dizionario.init();

		drawView = new DrawView(this);
		drawView.setBackgroundColor(Color.WHITE);
		// This activity becomes the touch listener, so every touch on the drawing goes through
		// onTouch below and not straight to DrawView.
		drawView.setOnTouchListener(this);
		((LinearLayout) findViewById(R.id.LinearLayoutDrawView)).addView(drawView);
		WebViewWork = (WebView) findViewById(R.id.WebViewWork);
		ProgressBarActivity = (ProgressBar) findViewById(R.id.ProgressBarActivity);
		ProgressBarActivityText = (TextView) findViewById(R.id.ProgressBarActivityText);

		//cerca il primo server attivo
		Global.Web_Server_Check_SetTheFirstActive_Thread_mainProcessing();

		// The welcome screen opens on top of the main screen only while the preference is true.
		if (Global.opt_Welcome_Msg_Show) startActivity(new Intent(this, welcome_msg.class));
	}

	// -------------------------------------------------------------------------------------------------
	public void cmd_Help_Click(View viewSender) {
		Beep();
		startActivity(new Intent(this, about.class));
	}

	public void cmd_Zoom_Click(View viewSender) {
		Beep();
		// Btn_ZoomP multiplies the zoom by 1.25 and any other sender multiplies it by 0.8, which
		// is 1/1.25. So 1.0 becomes 1.25 after zoom in and about 1.0 again after zoom out.
		drawView.DrawView_Zoom = drawView.DrawView_Zoom * (viewSender.getId() == R.id.Btn_ZoomP ? 1.25F : 0.8F);
		// RICALCOLA_E_RIDISEGNA asks DrawView to recompute the drawing before painting, not only
		// to repaint it.
		drawView.ModalitaDraw = drawView.RICALCOLA_E_RIDISEGNA;
		drawView.invalidate();
	}

	// -------------------------------------------------------------------------------------------------
	public static void Beep() {
		// The click sound needs both the option and an existing drawView. The vibration in
		// BeepTouch follows in either case.
		if (Global.opt_Click_Beep && drawView != null) drawView.playSoundEffect(SoundEffectConstants.CLICK);
		BeepTouch();
	}

	public static void BeepTouch() {
		// A 30 ms pulse, and only when the vibrate option is on.
		if (Global.opt_Click_Vibra) ((Vibrator) main_context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
	}

	public static void MsgOnlyPro(View view) {
		Toast.makeText(main_context, main_context.getResources().getText(R.string.solo_sulla_pro), Toast.LENGTH_LONG).show();
	}

	public static void MsgError(View view, Exception ex, String msg) {
		// The toast reads the localized "error" string, then ": ", then the exception's
		// toString(), then msg. The save and load paths pass msg as " (file)".
		Toast.makeText(main_context, main_context.getResources().getText(R.string.errore) + ": " + ex + msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Stato 2: back to the drawing with the main icons; any other value hides them while a page
	 * or an insert has the screen.
	 */
	public static void icone_attiva_disattiva(View view, int stato) {
		((Activity) main_context).findViewById(R.id.LinearLayoutIcone).setVisibility(stato == 2 ? View.VISIBLE : View.GONE);
		// Returning to the drawing (stato 2) also hides the catalogue page, so it cannot stay open
		// over the restored icons.
		if (stato == 2) WebViewWork.setVisibility(View.GONE);
	}

	public static void V3D_File_Show(String file, String url, View view) {
		// The file and download URL are handed to V3D_Viewer through Global fields, which are set
		// before the activity is started.
		Global.V3D_File_ToLoad = file;
		Global.V3D_File_ToDownLoad = url;
		main_context.startActivity(new Intent(main_context, V3D_Viewer.class));
	}

	// -------------------------------------------------------------------------------------------------
	// Touch on the drawing: DrawView.onTouch pans and zooms in ModalitaTouch 0, the rest is handled here.
	public boolean onTouch(View v, MotionEvent event) {
		// Modes 1, 2/302 and 202 are handled entirely by their own methods, and each returns true.
		// In those modes DrawView's own pan and zoom and the tap selection below never run.
		switch (drawView.ModalitaTouch) {
		case 1: return Touch_InputPunti(event);
		case 2: case 302: return Touch_Articolo(event);
		case 202: return Touch_Camera(event);
		}
		// DrawView.onTouch runs first in every other mode. The check after it relies on
		// touch_action_last still being ACTION_DOWN when the finger lifts without dragging.
		boolean ret = drawView.onTouch(v, event);
		//tocco senza trascinamento
		if (event.getActionMasked() == MotionEvent.ACTION_UP && drawView.touch_action_last == MotionEvent.ACTION_DOWN) {
			// The priority runs wall arrows first, then the render camera, then elements. A tap
			// that selects a wall or the camera never reaches element selection.
			if (!Tap_Parete(event.getX(), event.getY()) && !Tap_Camera(event.getX(), event.getY())) Tap_Elemento(event.getX(), event.getY());
		}
		return ret;
	}

	//mostra un menu (layout mnu_*) i cui controlli chiamano i metodi cmd_* di questa activity
	public static Dialog menu_dialog;

	public void Menu_Show(int layout) {
		Beep();
		// A new Dialog is built on each call and kept in menu_dialog, so the cmd_* handlers of the
		// menu's controls can close it with Menu_Close.
		menu_dialog = new Dialog(this);
		menu_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		menu_dialog.setContentView(layout);
		menu_dialog.show();
	}

	public static void Menu_Close() {
		// Does nothing when no menu is open. The reference is cleared in both cases.
		if (menu_dialog != null) menu_dialog.dismiss();
		menu_dialog = null;
	}

	// -------------------------------------------------------------------------------------------------
	// Walls and views
	public void cmd_Pareti_Click(View viewSender) {
		Menu_Show(R.layout.mnu_pareti);
	}

	//nuova parete dopo l'ultima
	public void cmd_Parete_Nuova_Click(View viewSender) {
		Menu_Close();
		// Pareti_NTot + 1 is the append case of Parete_Modifica_Polare. The null view makes the
		// dialog use main_context.
		Parete_Modifica_Polare(null, Wall.Pareti_NTot + 1);
	}

	public void cmd_Pareti_Elenco_Click(View viewSender) {
		Menu_Close();
		startActivity(new Intent(this, Pareti_Elenco.class));
	}

	public void cmd_Pareti_List_Click(View viewSender) {
		Menu_Close();
		startActivity(new Intent(this, listPareti.class));
	}

	//pianta (0) <-> vista frontale (1) della parete attuale
	public void cmd_Vista_Click(View viewSender) {
		Beep();
		// The switch to front view happens only when there is at least one wall. With no walls the
		// view stays in, or returns to, PIANTA.
		DrawView.Vista_Attuale = (DrawView.Vista_Attuale == DrawView.PIANTA && Wall.Pareti_NTot > 0) ? DrawView.FRONTALE : DrawView.PIANTA;
		// Keeps Parete_Attuale within 1..Pareti_NTot for the front view. With no walls it is still
		// set to 1.
		if (Wall.Parete_Attuale < 1 || Wall.Parete_Attuale > Wall.Pareti_NTot) Wall.Parete_Attuale = 1;
		drawView.ModalitaDraw = drawView.RICALCOLA_E_RIDISEGNA;
		drawView.invalidate();
	}

	//parete nParete (1..Pareti_NTot) per coordinate di inizio e fine, nell'unita' di misura attuale
	public static void Parete_Modifica(View view, final int nParete) {
		// Values go into the fields in the current unit through Parete_Campo_Set and come back in
		// mm through Parete_Campo, so the wall always stores mm.
		final Dialog d = Parete_Dialog(view, R.layout.parete_modifica, R.string.parete_modifica, nParete);
		final PareteDef parete = Wall.Pareti(nParete);
		Parete_Campo_Set(d, R.id.Txt_startX, parete.startX);
		Parete_Campo_Set(d, R.id.Txt_startZ, parete.startZ);
		Parete_Campo_Set(d, R.id.Txt_endX, parete.endX);
		Parete_Campo_Set(d, R.id.Txt_endZ, parete.endZ);
		Parete_Campo_Set(d, R.id.Txt_AltezzaParete, parete.AltezzaParete);
		Parete_Campo_Set(d, R.id.Txt_QuotaDistanza, parete.QuotaDistanza);
		((CheckBox) d.findViewById(R.id.Chk_QuotaMostra)).setChecked(parete.QuotaMostra);
		((CheckBox) d.findViewById(R.id.Chk_Proiezione)).setChecked(parete.Proiezione);
		for (int id : new int[] {R.id.Lbl_Start_UM, R.id.Lbl_End_UM, R.id.Lbl_AltezzaParete_UM, R.id.Lbl_QuotaDistanza_UM}) ((TextView) d.findViewById(id)).setText(Global.um_des[Global.opt_um_att]);
		d.findViewById(R.id.imgOK).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// All fields, including the dimension distance and the height in the call
					// below, are parsed before Parete_Scrivi. A parse failure therefore ends in
					// the catch with nothing written.
					float sx = Parete_Campo(d, R.id.Txt_startX), sz = Parete_Campo(d, R.id.Txt_startZ);
					float ex = Parete_Campo(d, R.id.Txt_endX), ez = Parete_Campo(d, R.id.Txt_endZ), quota = Parete_Campo(d, R.id.Txt_QuotaDistanza);
					// The direction comes from the end minus the start. For example, start (0,0)
					// and end (0,3000) give the angle of the +Z offset. If Parete_Scrivi refuses
					// an overlapping wall, the dialog stays open and the three flags below are not
					// written.
					if (!Parete_Scrivi(d, nParete, sx, sz, ex, ez, Wall.CoordCartAPol(ex - sx, ez - sz).angolo, Parete_Campo(d, R.id.Txt_AltezzaParete))) return;
					// Written only after Parete_Scrivi has succeeded. They go to the wall object
					// fetched when the dialog opened.
					parete.QuotaMostra = ((CheckBox) d.findViewById(R.id.Chk_QuotaMostra)).isChecked();
					parete.QuotaDistanza = quota;
					parete.Proiezione = ((CheckBox) d.findViewById(R.id.Chk_Proiezione)).isChecked();
				} catch (NumberFormatException e) {
					Toast.makeText(d.getContext(), R.string.msg_DatiIncompleti, Toast.LENGTH_SHORT).show();
				}
			}
		});
		d.show();
	}

	/**
	 * Parete nParete per lunghezza, angolo e altezza; nParete=Pareti_NTot+1 aggiunge una parete che
	 * parte dalla fine dell'ultima (la prima da 0,0). L'angolo e' quello con la parete precedente,
	 * per la prima quello con l'asse X.
	 */
	public static void Parete_Modifica_Polare(View view, final int nParete) {
		final Dialog d = Parete_Dialog(view, R.layout.parete_modifica_polare, R.string.parete_modifica_polare, nParete);
		// In the append case this fresh PareteDef only supplies the values shown in the fields.
		// The wall that is actually appended is built inside Parete_Scrivi.
		final PareteDef parete = nParete <= Wall.Pareti_NTot ? Wall.Pareti(nParete) : new PareteDef();
		if (nParete > Wall.Pareti_NTot) {
			// A new wall starts with the default length option. From the second wall on, it also
			// inherits the previous wall's height.
			parete.LungParete = Global.opt_Wall_Larghezza_Default;
			if (nParete > 1) parete.AltezzaParete = Wall.Pareti(nParete - 1).AltezzaParete;
		}
		Parete_Campo_Set(d, R.id.Txt_LungParete, parete.LungParete);
		Parete_Campo_Set(d, R.id.Txt_AltezzaParete, parete.AltezzaParete);
		((TextView) d.findViewById(R.id.Txt_AngoloAsseX)).setText(String.valueOf(nParete > 1 ? parete.AngoloParPrec : parete.AngoloAsseX));
		if (nParete == 1) ((TextView) d.findViewById(R.id.Lbl_AngoloAsseX)).setText(R.string.input_angolo);
		for (int id : new int[] {R.id.Lbl_LungParete_UM, R.id.Lbl_AltezzaParete_UM}) ((TextView) d.findViewById(id)).setText(Global.um_des[Global.opt_um_att]);
		d.findViewById(R.id.imgOK).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					float sx = 0, sz = 0, angolo = Wall.ValNum(((TextView) d.findViewById(R.id.Txt_AngoloAsseX)).getText());
					// An existing wall keeps its start point. A new wall starts at the previous
					// wall's end. The first wall of an empty project starts at 0,0.
					if (nParete <= Wall.Pareti_NTot) {
						sx = parete.startX;
						sz = parete.startZ;
					} else if (nParete > 1) {
						sx = Wall.Pareti(nParete - 1).endX;
						sz = Wall.Pareti(nParete - 1).endZ;
					}
					//AngoloParPrec = direzione inversa della precedente - direzione di questa
					if (nParete > 1) angolo = Wall.Pareti(nParete - 1).AngoloAsseX + 180 - angolo;
					// Normalizes into [0,360), which Java's % alone does not do for negatives. -30
					// gives (-30 + 360) % 360 = 330, and 400 gives 40.
					angolo = ((angolo % 360) + 360) % 360;
					// The end point is the start point plus the polar offset of the entered length
					// along the computed direction.
					PointCart fine = Wall.CoordPolACart(Parete_Campo(d, R.id.Txt_LungParete), angolo);
					// The result is not needed here. On refusal Parete_Scrivi has already shown
					// the overlap toast and left the dialog open.
					Parete_Scrivi(d, nParete, sx, sz, sx + fine.x, sz + fine.y, angolo, Parete_Campo(d, R.id.Txt_AltezzaParete));
				} catch (NumberFormatException e) {
					Toast.makeText(d.getContext(), R.string.msg_DatiIncompleti, Toast.LENGTH_SHORT).show();
				}
			}
		});
		//misuratore laser: la misura ricevuta va nella lunghezza
		d.findViewById(R.id.imgDisto).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The hook is set before the connection is opened, so status and measurement
				// updates from the laser meter can refresh this particular dialog through
				// Disto_Aggiorna.
				BlueTooth_Disto.doUpdateGUI = new Runnable() {
					public void run() { Disto_Aggiorna(d); }
				};
				BlueTooth_Disto.Connection_Open();
			}
		});
		d.show();
	}

	//dialogo di una parete, nel contesto dell'activity che lo chiede (MD_main o Pareti_Elenco)
	private static Dialog Parete_Dialog(View view, int layout, int titolo, int nParete) {
		// Uses the caller's activity when the view belongs to one, such as Pareti_Elenco.
		// Otherwise it uses main_context. setOwnerActivity below needs an Activity, and
		// main_context is this activity.
		Context ctx = (view != null && view.getContext() instanceof Activity) ? view.getContext() : main_context;
		final Dialog d = new Dialog(ctx);
		d.setOwnerActivity((Activity) ctx);
		d.setContentView(layout);
		// The title is the localized dialog name followed by the wall number, for example "… 3".
		d.setTitle(ctx.getText(titolo) + " " + nParete);
		// Cancel only dismisses the dialog. Nothing is written to the wall.
		d.findViewById(R.id.imgCancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { d.dismiss(); }
		});
		return d;
	}

	private static void Parete_Campo_Set(Dialog d, int id, float mm) {
		((TextView) d.findViewById(id)).setText(Global.um_umatt_toString(mm, false));
	}

	private static float Parete_Campo(Dialog d, int id) {
		// Reads the field's text as a number in the current unit and converts it to mm, the unit
		// stored in PareteDef.
		return Global.um_umatt_to_mm(Wall.ValNum(((TextView) d.findViewById(id)).getText()));
	}

	/**
	 * Scrive inizio, fine (mm), direzione e altezza nella parete nParete, o la aggiunge dopo
	 * l'ultima; una parete che coincide con un'altra e' rifiutata.
	 */
	private static boolean Parete_Scrivi(Dialog d, int nParete, float sx, float sz, float ex, float ez, float angolo, float altezza) {
		// A candidate wall holding only the new coordinates, used for the overlap test. When the
		// call appends, this candidate becomes the new wall.
		PareteDef parete = new PareteDef();
		parete.startX = sx; parete.startZ = sz; parete.endX = ex; parete.endZ = ez;
		if (nParete <= Wall.Pareti_NTot) {
			PareteDef attuale = Wall.Pareti(nParete);
			// A wall saved without moving its ends skips the overlap test, because it would
			// otherwise collide with itself. A moved wall is tested against the others.
			boolean stessa = attuale.startX == sx && attuale.startZ == sz && attuale.endX == ex && attuale.endZ == ez;
			if (!stessa && Wall.Parete_sovrapposta(parete)) parete = null; else parete = attuale;
		} else if (Wall.Parete_sovrapposta(parete)) parete = null;
		if (parete == null) {
			Toast.makeText(d.getContext(), R.string.msg_pareti_sovrapposte, Toast.LENGTH_LONG).show();
			return false;
		}
		// Coordinates are written only after the test has passed, so a refused edit leaves the
		// stored wall exactly as it was.
		parete.startX = sx; parete.startZ = sz; parete.endX = ex; parete.endZ = ez;
		// The length is always derived from the end points, whichever dialog supplied them.
		parete.LungParete = (float) Wall.DistanzaTra2Punti(sx, sz, ex, ez);
		parete.AngoloAsseX = angolo;
		parete.AltezzaParete = altezza;
		PareteDef prec = nParete > 1 ? Wall.Pareti(nParete - 1) : null;
		// The angle to the previous wall is set only when that wall ends exactly where this one
		// starts, and it is rounded to two decimals. Example: previous AngoloAsseX 10.123 with
		// angolo 0 gives 190.123, which rounds to 190.12. A wall that is not joined gets 0.
		parete.AngoloParPrec = (prec != null && prec.endX == sx && prec.endZ == sz) ? (float) Math.round(((prec.AngoloAsseX + 180 - angolo) % 360 + 360) % 360 * 100f) / 100 : 0;
		if (nParete > Wall.Pareti_NTot) {
			// The new wall's index is its 1-based number, and Pareti_NTot is recounted from the
			// list so the two cannot diverge.
			parete.index = nParete;
			Wall.Pareti_List.add(parete);
			Wall.Pareti_NTot = Wall.Pareti_List.size();
		}
		d.dismiss();
		drawView.ModalitaDraw = drawView.RICALCOLA_E_RIDISEGNA;
		drawView.invalidate();
		// When the dialog was opened from Pareti_Elenco, that list is refreshed so it shows the
		// new values.
		if (d.getOwnerActivity() instanceof Pareti_Elenco) ((Pareti_Elenco) d.getOwnerActivity()).cmd_Refresh_Click(null);
		return true;
	}

	//stato del misuratore laser e misura ricevuta, nel dialogo della parete
	private static void Disto_Aggiorna(Dialog d) {
		// Each status code of the connection is mapped to a message. Codes not listed fall to "not
		// connected".
		int stato = BlueTooth_Disto.BlueTooth_Connesso_Stato, msg;
		switch (stato) {
		case -1: msg = R.string.msg_disto_bt_not_found; break;
		case -2: msg = R.string.msg_disto_bt_off; break;
		case -3: msg = R.string.msg_disto_bt_on; break;
		case -4: msg = R.string.msg_disto_disto_not_found; break;
		case -10: msg = R.string.msg_disto_disto_found; break;
		case 1: msg = R.string.msg_disto_disto_connecting; break;
		case 2: msg = BlueTooth_Disto.BlueTooth_Connesso ? R.string.msg_disto_disto_connecting : R.string.msg_disto_disto_connect_error; break;
		case 3: msg = R.string.msg_disto_channel_open; break;
		case 10: msg = R.string.msg_disto_waiting; break;
		default: msg = R.string.msg_disto_not_connected;
		}
		((TextView) d.findViewById(R.id.Txt_msg)).setText(msg);
		((ImageView) d.findViewById(R.id.imgDisto)).setImageResource(stato == 10 ? R.drawable.skin_disto_connected : stato > 0 ? R.drawable.skin_disto_inprogress : R.drawable.skin_disto);
		// Only measurements of type 1 are used. The flag is cleared first so the same reading is
		// not applied twice. The mm value is shown in the current unit.
		if (BlueTooth_Disto.Loop_Input_NuoviDati && BlueTooth_Disto.Loop_Input_Dati_Tipo == 1) {
			BlueTooth_Disto.Loop_Input_NuoviDati = false;
			Parete_Campo_Set(d, R.id.Txt_LungParete, BlueTooth_Disto.Input_Misura_mm);
		}
	}

	//frecce e didascalia della vista frontale
	private boolean Tap_Parete(float x, float y) {
		// Wall arrows and captions exist only in the front view, so in plan view the tap goes on
		// to the camera and element checks.
		if (DrawView.Vista_Attuale != DrawView.FRONTALE) return false;
		int nParete = Wall.PareteCheckPassOver(x, y);
		// Any number outside 1..Pareti_NTot, such as a miss, returns false so the tap can still
		// select the camera or an element.
		if (nParete < 1 || nParete > Wall.Pareti_NTot) return false;
		Beep();
		Wall.Parete_Attuale = nParete;
		drawView.ModalitaDraw = drawView.RICALCOLA_E_RIDISEGNA;
		drawView.invalidate();
		return true;
	}

	// -------------------------------------------------------------------------------------------------
	// Drawing tools, image element and snap
	public void cmd_Draw_Click(View viewSender) {
		Menu_Show(R.layout.mnu_draw);
	}

	//attrezzi del menu mnu_draw (immagine o etichetta)
	public void cmd_Draw_Tool_Click(View viewSender) {
		Menu_Close();
		switch (viewSender.getId()) {
		// Every tool can be chosen by its icon or by its label, and both give the same mode.
		case R.id.Img_Linea: case R.id.Lbl_Linea: Draw_Start(drawView.TOUCH_INPUT_PUNTI_LINEA); break;
		case R.id.Img_Rettangolo: case R.id.Lbl_Rettangolo: Draw_Start(drawView.TOUCH_INPUT_PUNTI_RETTANGOLO); break;
		case R.id.Img_Cerchio: case R.id.Lbl_Cerchio: Draw_Start(drawView.TOUCH_INPUT_PUNTI_CERCHIO); break;
		// Text and dimension-text ask for the string first. Draw_Testo starts point input only
		// after OK.
		case R.id.Img_Testo: case R.id.Lbl_Testo: Draw_Testo(drawView.TOUCH_INPUT_PUNTI_TESTO); break;
		case R.id.Img_Arco: case R.id.Lbl_Arco: Draw_Start(drawView.TOUCH_INPUT_PUNTI_ARCO); break;
		case R.id.Img_Dim: case R.id.Lbl_Dim: Draw_Start(drawView.TOUCH_INPUT_PUNTI_QUOTA); break;
		case R.id.Img_Image: case R.id.Lbl_Image: Draw_Start(drawView.TOUCH_INPUT_PUNTI_IMAGE); break;
		case R.id.Img_DimText: case R.id.Lbl_DimText: Draw_Testo(drawView.TOUCH_INPUT_PUNTI_QUOTATESTO); break;
		}
	}

	//chiede il testo (input_box) e poi avvia l'acquisizione dei punti
	private void Draw_Testo(final int inputPunti) {
		final View box = getLayoutInflater().inflate(R.layout.input_box, null);
		new AlertDialog.Builder(this).setView(box).setNegativeButton(R.string.abbandona, null)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The string is stored before Draw_Start. Draw_Icona's OK reads it back for
					// the text and dimension-text elements. Cancel starts nothing.
					drawView.TOUCH_INPUT_PUNTI_TESTO_Stringa = ((EditText) box.findViewById(R.id.txt_Input)).getText().toString();
					Draw_Start(inputPunti);
				}
			}).show();
	}

	//ModalitaTouch 1: acquisizione dei punti per InputPunti (101 = camera di render, 3 punti)
	public static void Draw_Start(int inputPunti) {
		drawView.ModalitaTouch = drawView.TOUCH_INPUT_PUNTI;
		drawView.ModalitaTouch_InputPunti = inputPunti;
		// Arc and render camera need 3 points, the image needs 1, and all other tools need 2.
		drawView.ModalitaTouch_NPuntiDaAcquisire = (inputPunti == drawView.TOUCH_INPUT_PUNTI_ARCO || inputPunti == drawView.TOUCH_INPUT_RENDER_CAMERA_POS) ? 3 : (inputPunti == drawView.TOUCH_INPUT_PUNTI_IMAGE ? 1 : 2);
		// The counters and both point lists are emptied on every start. This is also what the
		// "restart" icon does.
		drawView.ModalitaTouch_NPuntiAcquisiti = 0;
		drawView.pointsTouch_mm.clear();
		drawView.pointsTouch_px.clear();
		// OK begins disabled. Slot 2 in Draw_Icona does nothing until touch_ok_attivo becomes
		// true.
		drawView.touch_ok_attivo = false;
		drawView.ModalitaTouch_InProgress = true;
		drawView.invalidate();
	}

	//il cursore segue il dito, al rilascio il punto è acquisito; la riga in basso sono le icone
	private boolean Touch_InputPunti(MotionEvent event) {
		boolean up = event.getActionMasked() == MotionEvent.ACTION_UP;
		// The bottom strip, one icon high, is the toolbar, and the slot is x divided by the icon
		// size. With 96 px icons, x = 250 gives slot 2 (OK). A slot fires only when the finger
		// lifts.
		if (event.getY() >= drawView.getHeight() - drawView.img_icons_dimx) {
			if (up) Draw_Icona((int) (event.getX() / drawView.img_icons_dimx));
			return true;
		}
		// Down, move and up all move the cursor, with the snap rules applied. Only the lift below
		// records a point.
		Prj.pointSelect_Posiziona(event.getX(), event.getY(), snapOnElement, null);
		// Lifts after the required number of points only move the cursor. The lists never grow
		// past ModalitaTouch_NPuntiDaAcquisire.
		if (up && drawView.ModalitaTouch_NPuntiAcquisiti < drawView.ModalitaTouch_NPuntiDaAcquisire) {
			// Both pixel and mm copies are kept. PointCheckSnap snaps to the previous point in
			// pixels.
			drawView.pointsTouch_px.add(new Point(drawView.pointSelect.x, drawView.pointSelect.y));
			drawView.pointsTouch_mm.add(new Point(drawView.pointSelect_mm.x, drawView.pointSelect_mm.y));
			drawView.ModalitaTouch_NPuntiAcquisiti++;
			BeepTouch();
		}
		drawView.invalidate();
		return true;
	}

	//icone: 0 colore, 1 ricomincia, 2 OK, 3 annulla, 4 snap
	private void Draw_Icona(int slot) {
		int inputPunti = drawView.ModalitaTouch_InputPunti;
		// Colour does not apply to images or the render camera, and restart (next branch) does not
		// apply to images.
		if (slot == 0 && inputPunti != drawView.TOUCH_INPUT_PUNTI_IMAGE && inputPunti != drawView.TOUCH_INPUT_RENDER_CAMERA_POS) {
			Menu_Show(R.layout.pickcolor_dialog);
		} else if (slot == 1 && inputPunti != drawView.TOUCH_INPUT_PUNTI_IMAGE) {
			Draw_Start(inputPunti);
		} else if (slot == 2 && drawView.touch_ok_attivo) {
			Beep();
			// These literals have to equal the TOUCH_INPUT_* values that Draw_Start stored. The
			// existing comment makes 101 the render camera.
			switch (inputPunti) {
			case 1: Prj.VectEleComp_NewEle_LineaP(); break;
			case 2: Prj.VectEleComp_NewEle_Rettangolo(); break;
			case 3: Prj.VectEleComp_NewEle_Cerchio(); break;
			case 4: Prj.VectEleComp_NewEle_Testo(drawView.TOUCH_INPUT_PUNTI_TESTO_Stringa); break;
			case 5: Prj.VectEleComp_NewEle_Arco(); break;
			case 6: Prj.VectEleComp_NewEle_Quota(); break;
			// The image tool opens Draw_Image with the acquired point. Point input is still ended
			// just below.
			case 7: startActivity(new Intent(this, Draw_Image.class)); break;
			case 8: Prj.VectEleComp_NewEle_QuotaTesto(drawView.TOUCH_INPUT_PUNTI_TESTO_Stringa); break;
			case 101: Prj.EleCamera_Set_Posizione(); break;
			}
			// Every OK ends the insert the same way slot 3 (cancel) does, after the element has
			// been created.
			Prj.VectEleComp_Ins_Cancel();
			drawView.ModalitaDraw = drawView.RICALCOLA_E_RIDISEGNA;
		} else if (slot == 3) {
			Beep();
			Prj.VectEleComp_Ins_Cancel();
		} else if (slot == 4) {
			Beep();
			// The same flag used during article placement, so the setting carries over between the
			// two modes.
			snapOnElement = !snapOnElement;
			drawView.invalidate();
		}
	}

	//colori standard di pickcolor_dialog
	public void cmd_PickColor_Click(View viewSender) {
		// The swatch's background has to be a ColorDrawable. Its colour goes to the element being
		// inserted.
		Prj.VectEleComp_ins.Draw_PenColor = ((ColorDrawable) viewSender.getBackground()).getColor();
		Menu_Close();
		drawView.invalidate();
	}

	//griglia (se mostrata), punto precedente (allineamento e lunghezza), estremi delle pareti
	public static Point PointCheckSnap(Point point) {
		// Grid snap applies only in grid mode 1 and only while the grid is shown.
		if (drawView.GRID_Modalita == 1 && Global.opt_Draw_ShowGrid) point = Wall.PointCheckSnapGrid(point);
		//il punto precedente a quello in acquisizione
		int prec = Math.min(drawView.ModalitaTouch_NPuntiAcquisiti, drawView.ModalitaTouch_NPuntiDaAcquisire - 1) - 1;
		// Alignment and length snapping to the previous point apply only during point input.
		if (drawView.ModalitaTouch == drawView.TOUCH_INPUT_PUNTI && prec >= 0 && prec < drawView.pointsTouch_px.size()) {
			point = Wall.PointCheckSnapPrecedente(point, drawView.pointsTouch_px.get(prec));
			point = Wall.PointCheckSnapDim(point, drawView.pointsTouch_px.get(prec));
		}
		// The wall-end snap comes last, so it can override the grid and previous-point snaps.
		return Wall.PointCheckSnapParete(point);
	}

	//spigoli degli altri elementi, filo ed estremi della parete, quota di default dell'elemento
	public static Point PointCheckElementoSnap(Point point, VectEleComp_Def elemento) {
		if (!snapOnElement) return point;
		point = Wall.PointCheckSnapElemento(point);
		// Uses the element's own wall, or the current wall when there is no element. Snapping to a
		// wall is skipped when that number is beyond Pareti_NTot.
		if ((elemento != null ? elemento.Parete : Wall.Parete_Attuale) <= Wall.Pareti_NTot) point = Wall.PointCheckSnapElementoParete(point, elemento);
		// The position check runs only for an existing element being placed.
		if (elemento != null) point = Wall.PointCheckPositionCheck(point, elemento);
		return point;
	}

	// -------------------------------------------------------------------------------------------------
	// Catalogue, insert, IKEA list, elements
	public void cmd_Elementi_Click(View viewSender) {
		Menu_Show(R.layout.mnu_articoli);
	}

	//catalogo in WebViewWork (toccato di nuovo si chiude): i link TIPS: vanno a Prj.elabora_comando
	public void cmd_Catalogo_Click(View viewSender) {
		Menu_Close();
		// A second press on the catalogue button closes it without reloading.
		if (WebViewWork.getVisibility() == View.VISIBLE) {
			WebViewWork.setVisibility(View.GONE);
			return;
		}
		WebViewWork.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView follow ordinary links itself. Only TIPS: links
				// are treated as commands.
				if (!url.toUpperCase().startsWith("TIPS:")) return false;
				// A command link from a page that is not on the app's servers is swallowed without
				// running.
				if (!Global.Web_Server_Pagina_Propria(view.getUrl())) return true;	//solo le pagine dei server dell'app
				// One link can hold several commands separated by "|". They run in order while the
				// view is disabled.
				for (String comando : url.split("\\|")) {
					view.setEnabled(false);
					comando = Uri.decode(comando);
					// Keeps what follows the first "TIPS:", in any case. "tips:INSARTPRG…" gives
					// "INSARTPRG…".
					comando = comando.substring(comando.toUpperCase().indexOf("TIPS:") + 5);
					//durante l'inserimento il catalogo si nasconde (un download fallito azzera il flag)
					boolean inserisci = comando.toUpperCase().startsWith("INSARTPRG");
					// The in-progress flag takes the option's value. Articolo_Strumento reads it
					// after the insert to bring the catalogue back.
					if (inserisci) Global.opt_Ele_hide_list_onInsert_inProgress = Global.opt_Ele_hide_list_onInsert;
					Prj.elabora_comando(comando, view);
					// The page is hidden only if the flag is still set after the command, so a
					// command that clears it leaves the catalogue visible.
					if (inserisci && Global.opt_Ele_hide_list_onInsert_inProgress) view.setVisibility(View.GONE);
				}
				view.setEnabled(true);
				return true;
			}
		});
		//Prj.elabora_comando esegue solo su una view cliccabile
		WebViewWork.setClickable(true);
		// The cover page of the price list in use, on the active server.
		WebViewWork.loadUrl(Global.Web_Server + "List/" + Global.Listino_InUso + Global.Listino_Copertina);
		WebViewWork.setVisibility(View.VISIBLE);
	}

	public void cmd_ListIKEA_Click(View viewSender) {
		Menu_Close();
		startActivity(new Intent(this, list_IKEA.class));
	}

	public void cmd_ElencoElementi_Click(View viewSender) {
		Menu_Close();
		startActivity(new Intent(this, VectEleComp_Elenco.class));
	}

	//elemento tolto dalla lista da "sposta" (barra dell'elemento o VectEleComp_Elenco): l'annullamento lo rimette com'era
	static VectEleComp_Def Articolo_Spostato = null;

	//posizionamento (ModalitaTouch 2 e 302): il dito trascina l'articolo, la barra in fondo ha gli strumenti (slot = x / img_icons_dimx)
	private boolean Touch_Articolo(MotionEvent event) {
		// Tools fire on ACTION_DOWN in the bottom strip. Down and move above the strip drag the
		// article.
		int azione = event.getActionMasked();
		if (event.getY() >= drawView.getHeight() - drawView.img_icons_dimx) {
			if (azione == MotionEvent.ACTION_DOWN) Articolo_Strumento((int) (event.getX() / drawView.img_icons_dimx));
		} else if (azione == MotionEvent.ACTION_DOWN || azione == MotionEvent.ACTION_MOVE) {
			Prj.VectEleComp_Ins_Posiziona(event.getX(), event.getY(), snapOnElement);
			// In plan view the pointer sets X and Z. In front view it sets X and Y.
			if (DrawView.Vista_Attuale == DrawView.PIANTA) Prj.VectEleComp_Calc_posXZ_da_posPixel(Prj.VectEleComp_ins, drawView.pointSelect);
			else Prj.VectEleComp_Calc_posXY_da_posPixel(Prj.VectEleComp_ins, drawView.pointSelect);
		}
		drawView.invalidate();
		return true;
	}

	private void Articolo_Strumento(int slot) {
		VectEleComp_Def e = Prj.VectEleComp_ins;
		BeepTouch();
		if (slot <= 1 && drawView.touch_rotate_attivo) {
			// Slot 0 adds 15 degrees and slot 1 adds 345, which is -15 kept non-negative. 0
			// becomes 345 and 350 becomes 5.
			e.Rotazione = (e.Rotazione + (slot == 0 ? 15 : 345)) % 360;
		} else if ((slot == 2 || slot == 3) && drawView.touch_reDimX_attivo) {
			// Sizes change by 10 mm a press. They are written as a rounded string into the
			// Par_Dim* variant and not into Box directly.
			e.Variante_Set("Par_DimX", String.valueOf(Math.round(e.Box.DimX + (slot == 2 ? 10 : -10))));
		} else if ((slot == 4 || slot == 5) && DrawView.Vista_Attuale == DrawView.PIANTA && drawView.touch_reDimZ_attivo) {
			e.Variante_Set("Par_DimZ", String.valueOf(Math.round(e.Box.DimZ + (slot == 4 ? 10 : -10))));
		} else if ((slot == 4 || slot == 5) && DrawView.Vista_Attuale == DrawView.FRONTALE && drawView.touch_reDimY_attivo) {
			e.Variante_Set("Par_DimY", String.valueOf(Math.round(e.Box.DimY + (slot == 4 ? 10 : -10))));
		} else if (slot == 6 && drawView.touch_var_Par_Lato_attivo) {
			// Any value other than "1", including an empty one, becomes "1". "1" becomes "0".
			e.Variante_Set("PAR_Lato", e.Variante_Get("PAR_Lato").equals("1") ? "0" : "1");
		} else if (slot == 7 || slot == 8) {
			// Slot 7 adds a copy of the placed element and remembers it as the last insert. Slot 8
			// puts back the element taken out by "move", in its old state.
			if (slot == 7) {
				VectEleComp_Def nuovo = Prj.VectEleComp_Copy(e);
				Prj.VectEleComp_List.add(nuovo);
				Prj.VectEleComp_ins_Last = nuovo;
			} else if (Articolo_Spostato != null) {
				Prj.VectEleComp_List.add(Articolo_Spostato);
			}
			// Both ends of placement forget the moved element and re-sort the list before the
			// insert is closed.
			Articolo_Spostato = null;
			Prj.VectEleComp_Sort_XYZ();
			Prj.VectEleComp_Ins_Cancel();
			drawView.touch_action_last = MotionEvent.ACTION_UP;	//il dito che lascia OK non e' un tocco sul disegno
			drawView.ModalitaDraw = drawView.RICALCOLA_E_RIDISEGNA;
			//si torna al catalogo da cui si era partiti
			if (Global.opt_Ele_hide_list_onInsert_inProgress) WebViewWork.setVisibility(View.VISIBLE);
			// The flag is cleared on both paths, so the next placement does not reopen the
			// catalogue unless a new catalogue insert sets it.
			Global.opt_Ele_hide_list_onInsert_inProgress = false;
		} else if (slot == 10) {
			// Slot 9 and unused slots only beep and redraw.
			snapOnElement = !snapOnElement;
		}
	}

	//selezione di un elemento e della sua barra (colori della shadow bitmap di DrawView)
	private boolean Tap_Elemento(float x, float y) {
		Bitmap ombra = DrawView.canvas_shadow_bmp;
		// The colour under the tap. Outside the bitmap it is 0, which matches no tool, so the tap
		// falls to plain selection.
		int colore = x >= 0 && y >= 0 && x < ombra.getWidth() && y < ombra.getHeight() ? ombra.getPixel((int) x, (int) y) : 0;
		int n = Prj.VectEleComp_Selected_Index;
		// The four tool colours count only while an element is selected (n != 0). Otherwise the
		// tap just selects.
		if (n != 0 && colore == -1001003) {	//sposta
			Articolo_Spostato = Prj.VectEleComp(n);
			Prj.VectEleComp_Touch(drawView, n);
		} else if (n != 0 && colore == -1001016) {	//copia: nuovo articolo da posizionare
			Prj.VectEleComp_List.add(Prj.VectEleComp_Copy(Prj.VectEleComp(n)));
			// The copy is appended, so its 1-based number is the new total, and placement starts
			// on it.
			Prj.VectEleComp_Touch(drawView, Prj.VectEleComp_NTot());
		} else if (n != 0 && colore == -1001004) {	//scheda
			Elemento_Scheda(drawView, n, false);
		} else if (n != 0 && colore == -1001001) {	//cancella
			Prj.VectEleComp_Cancella(n);
		} else {
			// A negative result from CheckPassOver becomes 0, meaning nothing is selected.
			Prj.VectEleComp_Selected_Index = Math.max(Prj.VectEleComp_CheckPassOver(x, y), 0);
		}
		drawView.ModalitaDraw = drawView.RICALCOLA_E_RIDISEGNA;
		drawView.invalidate();
		return Prj.VectEleComp_Selected_Index != 0;
	}

	//per la checkbox VARIANTECHECK:n abilita o disabilita i campi della variante n
	public static View.OnClickListener Varianti_Scheda_SET_CheckBox = new View.OnClickListener() {
		public void onClick(View v) {
			// The tag "VARIANTECHECK:3" gives "3". Fields tagged VARIANTE:3, VARIANTE_LSE:3 and
			// VARIANTELABEL:3 are searched only within the checkbox's parent row.
			String n = v.getTag().toString().substring("VARIANTECHECK:".length());
			boolean attiva = ((CheckBox) v).isChecked();
			View riga = (View) v.getParent();
			for (String tag : new String[] {"VARIANTE:", "VARIANTE_LSE:"}) {
				View campo = riga.findViewWithTag(tag + n);
				if (campo != null) campo.setEnabled(attiva);
			}
			TextView etichetta = (TextView) riga.findViewWithTag("VARIANTELABEL:" + n);
			// A disabled variant's label turns gray and an enabled one white.
			if (etichetta != null) etichetta.setTextColor(attiva ? Color.WHITE : Color.GRAY);
		}
	};

	//scheda dell'elemento nElemento (da 1): posizione e misure nell'unita' attuale, varianti, quote
	public static void Elemento_Scheda(final View view, final int nElemento, boolean nuovo) {
		// nElemento is 1-based, as in Tap_Elemento.
		final VectEleComp_Def e = Prj.VectEleComp(nElemento);
		final Context context = view.getContext();
		final View scheda = LayoutInflater.from(context).inflate(R.layout.elemento_modifica, null);
		// campi holds the position fields in slots 0–2 and the sizes in 3–5. dim[i] pairs with
		// campi[3 + i], and quote pairs index by index with valoriQuote and the QuoteXxx fields.
		final int[] campi = {R.id.Txt_posX, R.id.Txt_posY, R.id.Txt_posZ, R.id.Txt_dimX, R.id.Txt_dimY, R.id.Txt_dimZ};
		final String[] dim = {"Par_DimX", "Par_DimY", "Par_DimZ"};
		final int[] quote = {R.id.Chk_QuotaDimX, R.id.Chk_QuotaDimY, R.id.Chk_QuotaDimZ, R.id.Chk_QuotaWallSx, R.id.Chk_QuotaWallDx, R.id.Chk_QuotaWallInf, R.id.Chk_QuotaWallSup, R.id.Chk_QuotaWallDaCx};
		float[] valori = {e.OrigineX, e.OrigineY, e.OrigineZ, e.Box.DimX, e.Box.DimY, e.Box.DimZ};
		int[] valoriQuote = {e.QuoteDimX, e.QuoteDimY, e.QuoteDimZ, e.QuoteWallSx, e.QuoteWallDx, e.QuoteWallInf, e.QuoteWallSup, e.QuoteWallDaCx};
		((TextView) scheda.findViewById(R.id.Txt_Descrizione)).setText(e.Descrizione);
		((TextView) scheda.findViewById(R.id.Txt_Note)).setText(e.Note);
		((TextView) scheda.findViewById(R.id.Txt_Parete)).setText(String.valueOf(e.Parete));
		((TextView) scheda.findViewById(R.id.Txt_Rotazione)).setText(String.valueOf(e.Rotazione));
		for (int i = 0; i < campi.length; i++) ((TextView) scheda.findViewById(campi[i])).setText(Global.um_umatt_toString(valori[i], false));
		//le misure cambiano solo dove l'elemento ha la variante Par_Dim*
		for (int i = 0; i < dim.length; i++) scheda.findViewById(campi[3 + i]).setEnabled(e.Variante_Exist(dim[i]));
		// A stored value of 1 checks the box, and anything else leaves it clear.
		for (int i = 0; i < quote.length; i++) ((CheckBox) scheda.findViewById(quote[i])).setChecked(valoriQuote[i] == 1);
		// Builds the variant rows into the sheet. Varianti_Scheda_GET reads them back on OK with
		// the same arguments.
		Prj.Varianti_Scheda_SET(view, e.Varianti, e.Produttore, scheda, 1);

		//database personale: solo PRO
		View.OnClickListener personale = new View.OnClickListener() {
			public void onClick(View v) {
				// Without the PRO module both icons only show a message. imgCancel deletes the
				// personal configuration and imgAdd saves it.
				if (!Global.moduloPRO) MsgOnlyPro(v);
				else if (v.getId() == R.id.imgCancel) DB_Personal.articolo_config_delete(e, context);
				else if (DB_Personal.articolo_config_save(e, context)) Toast.makeText(context, R.string.elemento_personal_database_salvato, Toast.LENGTH_SHORT).show();
			}
		};
		scheda.findViewById(R.id.imgAdd).setOnClickListener(personale);
		scheda.findViewById(R.id.imgCancel).setOnClickListener(personale);
		//finiture dell'elemento (render_finiture)
		scheda.findViewById(R.id.Img_mnu1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { Finiture_Show(nElemento); }
		});

		// The buttons get null listeners and the positive one is replaced after show().
		// AlertDialog creates its buttons at show time, and this way OK no longer dismisses the
		// dialog by itself.
		final AlertDialog dialogo = new AlertDialog.Builder(context)
			.setIcon(R.drawable.skin_scheda)
			.setTitle(context.getResources().getText(R.string.elemento_scheda) + " " + e.CodiceArticolo)
			.setView(scheda)
			.setPositiveButton(R.string.ok, null)
			.setNegativeButton(R.string.abbandona, null)
			.show();
		//un campo numerico vuoto e' rifiutato: nulla cambia e la scheda resta aperta
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				float rotazione;
				float[] mm = new float[campi.length];
				try {
					// Every number is parsed before any field is written, so one empty field
					// leaves the element untouched.
					rotazione = Scheda_Numero(scheda, R.id.Txt_Rotazione);
					for (int i = 0; i < campi.length; i++) mm[i] = Global.um_umatt_to_mm(Scheda_Numero(scheda, campi[i]));
				} catch (NumberFormatException ex) {
					Toast.makeText(context, R.string.msg_DatiIncompleti, Toast.LENGTH_SHORT).show();
					return;
				}
				dialogo.dismiss();
				e.Descrizione = ((TextView) scheda.findViewById(R.id.Txt_Descrizione)).getText().toString();
				e.Note = ((TextView) scheda.findViewById(R.id.Txt_Note)).getText().toString();
				e.Rotazione = rotazione;
				e.OrigineX = mm[0];
				e.OrigineY = mm[1];
				e.OrigineZ = mm[2];
				for (int i = 0; i < dim.length; i++)
					if (e.Variante_Exist(dim[i])) e.Variante_Set(dim[i], String.valueOf(Math.round(mm[3 + i])));
				e.QuoteDimX = Scheda_Quota(scheda, quote[0]);
				e.QuoteDimY = Scheda_Quota(scheda, quote[1]);
				e.QuoteDimZ = Scheda_Quota(scheda, quote[2]);
				e.QuoteWallSx = Scheda_Quota(scheda, quote[3]);
				e.QuoteWallDx = Scheda_Quota(scheda, quote[4]);
				e.QuoteWallInf = Scheda_Quota(scheda, quote[5]);
				e.QuoteWallSup = Scheda_Quota(scheda, quote[6]);
				e.QuoteWallDaCx = Scheda_Quota(scheda, quote[7]);
				e.Varianti = Prj.Varianti_Scheda_GET(view, e.Varianti, e.Produttore, scheda, 1);
				//il riordino sposta gli indici: la selezione segue l'elemento
				Prj.VectEleComp_Sort_XYZ();
				if (Prj.VectEleComp_Selected_Index != 0) Prj.VectEleComp_Selected_Index = Prj.VectEleComp_Index(e) + 1;
				drawView.ModalitaDraw = drawView.RICALCOLA_E_RIDISEGNA;
				drawView.invalidate();
			}
		});
	}

	//NumberFormatException per un campo vuoto
	private static float Scheda_Numero(View scheda, int id) {
		// A blank field throws so the caller can refuse it. Commas count as decimal points, so
		// "12,5" reads as 12.5.
		String testo = ((TextView) scheda.findViewById(id)).getText().toString().trim();
		if (testo.length() == 0) throw new NumberFormatException(testo);
		return Float.parseFloat(Global.String_to_StringNumber(testo).replace(",", "."));
	}

	private static int Scheda_Quota(View scheda, int id) {
		// Checked maps to 1 and unchecked to 0, the values the QuoteXxx fields hold.
		return Global.boolean_to_int(((CheckBox) scheda.findViewById(id)).isChecked());
	}

	// -------------------------------------------------------------------------------------------------
	// Project files and album
	public void cmd_File_Click(View viewSender) {
		Menu_Show(R.layout.mnu_file);
	}

	public void cmd_File_New_Click(View viewSender) {
		Menu_Close();
		// The file name and description are cleared too, so the next save asks for a new name.
		Progetto_Nuovo();
		Global.Progetto_Attuale_NomeFile = "";
		Global.Progetto_Attuale_Descrizione = "";
		drawView.ModalitaDraw = drawView.RICALCOLA_E_RIDISEGNA;
		drawView.invalidate();
	}

	//chiede nome e descrizione, poi salva in main_dirProgetti
	public void cmd_File_Save_Click(View viewSender) {
		Menu_Close();
		final View dialogView = getLayoutInflater().inflate(R.layout.dialog_filename, null);
		((TextView) dialogView.findViewById(R.id.txt_FileName)).setText(Global.Progetto_Attuale_NomeFile);
		((TextView) dialogView.findViewById(R.id.txt_Descrizione)).setText(Global.Progetto_Attuale_Descrizione);
		final AlertDialog dialogo = new AlertDialog.Builder(this).setTitle(R.string.progetto_registra).setView(dialogView)
			.setPositiveButton(R.string.ok, null).setNegativeButton(R.string.abbandona, null).show();
		//un nome vuoto e' rifiutato e il dialogo resta aperto
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The name is trimmed and the description is not. The file becomes
				// main_dirProgetti + name + ".MD".
				String nome = ((TextView) dialogView.findViewById(R.id.txt_FileName)).getText().toString().trim();
				String descrizione = ((TextView) dialogView.findViewById(R.id.txt_Descrizione)).getText().toString();
				if (nome.length() == 0) {
					Toast.makeText(v.getContext(), R.string.msg_DatiIncompleti, Toast.LENGTH_SHORT).show();
					return;
				}
				dialogo.dismiss();
				// The name and description are remembered only when the save succeeds. A failure
				// shows the error toast.
				if (Progetto_File_MD_Save(Global.main_dirProgetti + nome + ".MD", descrizione, true)) {
					Global.Progetto_Attuale_NomeFile = nome;
					Global.Progetto_Attuale_Descrizione = descrizione;
				}
			}
		});
	}

	//elenco dei file .MD di main_dirProgetti
	public void cmd_File_Load_Click(View viewSender) {
		Menu_Close();
		final String[] files = new File(Global.main_dirProgetti).list(new MDFilter());
		// Files are listed in alphabetical order. The index picked in the list matches this sorted
		// array.
		Arrays.sort(files);
		new AlertDialog.Builder(this).setTitle(R.string.progetto_scegli_carica)
			.setItems(files, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Progetto_File_MD_Load_BackGroud(Global.main_dirProgetti, files[which], false, true);
				}
			})
			.setNegativeButton(R.string.abbandona, null).show();
	}

	public void cmd_File_List_Click(View viewSender) {
		Menu_Close();
		startActivity(new Intent(this, project_local_view.class));
	}

	//svuota pareti, elementi, camera, finiture e modelli
	static void Progetto_Nuovo() {
		// Empties walls, elements, the selection, the element counter, the camera, finishes and
		// models. Load calls it only after a file has been fully parsed.
		Wall.Pareti_Cancella();
		Prj.VectEleComp_List.clear();
		Prj.VectEleComp_Selected_Index = 0;
		Prj.VectEleComp_EXT_NProg = 0;
		Prj.EleCamera_Delete();
		Prj.Finiture_List.clear();
		Prj.Modelli_Clean();
	}

	/*
	 * Project file (.MD): UTF-8 text, lines ending in CR LF, one key=value a line (split at the first
	 * '='), in blocks that each start with a header line:
	 *   [MD]        Descrizione, Parete_Attuale, VectEleComp_EXT_NProg (always the first line; the
	 *               two numbers are required)
	 *   [PARETE]    one a wall, in wall order: the fields of PareteDef (startX, startZ, endX, endZ,
	 *               LungParete, AltezzaParete, AngoloParPrec, AngoloAsseX, Proiezione, QuotaMostra,
	 *               QuotaDistanza, index, Descrizione); Pareti_NTot is their count
	 *   [CAMERA]    LocX, LocY, LocZ, FocusX, FocusY, FocusZ, Fov
	 *   [FINITURA]  one a finish: Listino, Produttore, Modello, Tipo, Wizard, Piano, NFintura, DefFintura
	 *   [MODELLO]   one a model: Produttore, Modello, Varianti, Cancellato
	 *   [ELEMENTO]  one an element, in list order: the block of Prj.VectEleComp_To_String_MDD(e, 0),
	 *               then the keys of Elemento_Campi, Box.PosX_Default, Box.PosY_Default,
	 *               Box.PosZ_Default, Box.TAL, and Simboli cut at CR LF into one Simboli= line each
	 *               (a Simboli ending in CR LF gives a last, empty Simboli= line).
	 * Numbers as Java writes them (600.0, -12, true); other keys missing from a block keep the default;
	 * an unknown header makes the file unreadable.
	 */
	static final String[] Elemento_Campi = {"Parete", "OrigineX", "OrigineY", "OrigineZ", "Rotazione", "CentroRotazioneX",
		"CentroRotazioneY", "DimNominaleX", "DimNominaleY", "DimNominaleZ", "Listino", "Note", "IDUNI", "Finiture", "ToolPadType",
		"ViewType", "Draw_PenColor", "Draw_Type", "File_MDDB_pos", "File_Immagine_PN", "File_Immagine_FR"};
	/**
	 * Fields of e.Box, written and read with the "Box." prefix so they cannot clash with the
	 * element's own keys.
	 */
	static final String[] Box_Campi = {"PosX_Default", "PosY_Default", "PosZ_Default", "TAL"};

	public static boolean Progetto_File_MD_Save(String file, String descrizione, boolean messaggio) {
		String CrLf = Prj.CrLf;
		// try-with-resources closes the writer even on error. A failure while closing also lands
		// in the catch and returns false.
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			// Runs before the finishes are written, so the file holds the finish list as it stands
			// after this call.
			Prj.Finiture_Clean();
			out.write("[MD]" + CrLf + "Descrizione=" + descrizione + CrLf + "Parete_Attuale=" + Wall.Parete_Attuale + CrLf
					+ "VectEleComp_EXT_NProg=" + Prj.VectEleComp_EXT_NProg + CrLf);
			// Every instance field of PareteDef is written, so a new non-static, non-final field
			// is saved and loaded without further changes.
			for (PareteDef parete : Wall.Pareti_List) out.write("[PARETE]" + CrLf + Campi_Scrivi(parete, "", Campi(parete)));
			out.write("[CAMERA]" + CrLf + Campi_Scrivi(Prj.EleCamera, "", Campi(Prj.EleCamera)));
			for (Finitura_Def finitura : Prj.Finiture_List) out.write("[FINITURA]" + CrLf + Campi_Scrivi(finitura, "", Campi(finitura)));
			for (Modello_Def modello : Prj.Modelli_List) out.write("[MODELLO]" + CrLf + Campi_Scrivi(modello, "", Campi(modello)));
			for (VectEleComp_Def e : Prj.VectEleComp_List) {
				out.write("[ELEMENTO]" + CrLf + Prj.VectEleComp_To_String_MDD(e, 0) + Campi_Scrivi(e, "", Elemento_Campi)
						+ Campi_Scrivi(e.Box, "Box.", Box_Campi));
				// An empty Simboli still writes one "Simboli=" line. On load that becomes one
				// empty string, and joining it gives back "".
				for (String simbolo : e.Simboli.split(CrLf, -1)) out.write("Simboli=" + simbolo + CrLf);
			}
			return true;
		} catch (Exception ex) {
			if (messaggio) MsgError(drawView, ex, " (" + file + ")");
			return false;
		}
	}

	/**
	 * Reads the file on a worker thread while DrawView shows "please wait"; a file that cannot be
	 * read leaves the project as it was and shows the error.
	 */
	public static void Progetto_File_MD_Load_BackGroud(final String dir, final String file, boolean unisci, final boolean messaggio) {
		// The flag is set and a redraw requested before the thread starts, so the wait message
		// appears at once.
		Progetto_File_MD_Load_BackGroud_InProgress = true;
		drawView.invalidate();
		new Thread(new Runnable() {
			public void run() {
				Exception errore = null;
				try {
					// Parsing happens off the UI thread. Any exception is kept and reported later
					// on the main thread.
					Progetto_File_MD_Load(dir + file);
				} catch (Exception ex) {
					errore = ex;
				}
				final Exception erroreUI = errore;
				// Everything after the load, including flags, messages and redraws, is posted to
				// the main looper because views may only be touched there.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Progetto_File_MD_Load_BackGroud_InProgress = false;
						if (erroreUI == null) {
							// The ".MD" suffix (3 characters) is dropped, so "Kitchen.MD" becomes
							// "Kitchen".
							Global.Progetto_Attuale_NomeFile = file.substring(0, file.length() - 3);
						} else if (messaggio) {
							// With messaggio false a failed load is silent, and the project stays
							// as it was.
							MsgError(drawView, erroreUI, " (" + file + ")");
						}
						drawView.ModalitaDraw = drawView.RICALCOLA_E_RIDISEGNA;
						drawView.invalidate();
					}
				});
			}
		}).start();
	}

	private static void Progetto_File_MD_Load(String file) throws Exception {
		// The whole file is read and split on CR LF. Anything whose first line is not exactly
		// "[MD]" is rejected before any parsing.
		String[] righe = Proc_file.file_read_string(file).split(Prj.CrLf);
		if (!righe[0].equals("[MD]")) throw new IOException("not a project file: " + file);
		//blocchi: intestazione e testo
		List<String> intestazioni = new ArrayList<String>();
		List<String> blocchi = new ArrayList<String>();
		for (String riga : righe) {
			if (riga.startsWith("[")) {
				intestazioni.add(riga);
				blocchi.add("");
			} else {
				blocchi.set(blocchi.size() - 1, blocchi.get(blocchi.size() - 1) + riga + Prj.CrLf);
			}
		}
		//lettura completa prima di toccare il progetto
		Map<String, String> md = Campi_Mappa(blocchi.get(0));
		List<PareteDef> pareti = new ArrayList<PareteDef>();
		EleCamera_Def camera = new EleCamera_Def();
		List<Finitura_Def> finiture = new ArrayList<Finitura_Def>();
		List<Modello_Def> modelli = new ArrayList<Modello_Def>();
		List<VectEleComp_Def> elementi = new ArrayList<VectEleComp_Def>();
		for (int i = 1; i < blocchi.size(); i++) {
			String blocco = blocchi.get(i);
			Object oggetto;
			// The header picks the target object. Walls, finishes and models are added to their
			// temporary lists in file order.
			if (intestazioni.get(i).equals("[PARETE]")) pareti.add((PareteDef) (oggetto = new PareteDef()));
			else if (intestazioni.get(i).equals("[CAMERA]")) oggetto = camera;
			else if (intestazioni.get(i).equals("[FINITURA]")) finiture.add((Finitura_Def) (oggetto = new Finitura_Def()));
			else if (intestazioni.get(i).equals("[MODELLO]")) modelli.add((Modello_Def) (oggetto = new Modello_Def()));
			else if (intestazioni.get(i).equals("[ELEMENTO]")) {
				VectEleComp_Def e = new VectEleComp_Def();
				Prj.VectEleComp_Get_From_String_MDD(blocco, e);
				// An element is filled from the MDD block first and then from the named keys. A
				// key present in both ends with the named value.
				Campi_Leggi(e, "", Elemento_Campi, blocco);
				Campi_Leggi(e.Box, "Box.", Box_Campi, blocco);
				List<String> simboli = new ArrayList<String>();
				// Simboli is rebuilt from every "Simboli=" line in order. It is not in
				// Elemento_Campi, and the key map would keep only the last line.
				for (String riga : blocco.split(Prj.CrLf)) if (riga.startsWith("Simboli=")) simboli.add(riga.substring(8));
				e.Simboli = TextUtils.join(Prj.CrLf, simboli);
				elementi.add(e);
				// Skips the generic field read below, which elements do not use.
				continue;
			} else throw new IOException("unknown block " + intestazioni.get(i));
			Campi_Leggi(oggetto, "", Campi(oggetto), blocco);
		}
		// A missing key gives Integer.parseInt(null), a NumberFormatException, so the load fails
		// and the project is left alone.
		int pareteAttuale = Integer.parseInt(md.get("Parete_Attuale"));
		int nProg = Integer.parseInt(md.get("VectEleComp_EXT_NProg"));

		// The current project is cleared only now, once the whole file has parsed.
		Progetto_Nuovo();
		Wall.Pareti_List.addAll(pareti);
		// The wall count is the number of [PARETE] blocks. A stored index field is taken as
		// written.
		Wall.Pareti_NTot = pareti.size();
		Wall.Parete_Attuale = pareteAttuale;
		Prj.VectEleComp_EXT_NProg = nProg;
		Prj.EleCamera = camera;
		Prj.Finiture_List.addAll(finiture);
		Prj.Modelli_List.addAll(modelli);
		Global.Progetto_Attuale_Descrizione = md.get("Descrizione");
		//immagini: gli articoli dal catalogo, le immagini inserite dal file salvato (prima di entrare nella lista)
		for (VectEleComp_Def e : elementi) {
			// Catalogue files are fetched only for normal elements. Every element gets its bitmap
			// loaded before it joins the list.
			if (e.Draw_Type == Prj.DRAWTYPE_NORMALE) Prj.VectEleComp_Get_Files(e, e.Listino, false, true);
			Prj.VectEleComp_Bitmap_loadFile(e);
			Prj.VectEleComp_List.add(e);
		}
		Prj.Modelli_Check_Clean();
		Prj.Finiture_Clean();
	}

	//nomi dei campi di un oggetto dati (non static, non final)
	private static String[] Campi(Object oggetto) {
		List<String> nomi = new ArrayList<String>();
		for (Field f : oggetto.getClass().getDeclaredFields()) {
			// Only fields declared on the object's own class count, and static and final ones are
			// skipped. The JVM does not fix the order of getDeclaredFields, which only changes
			// line order in the file, since reading goes by key.
			if ((f.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) == 0) nomi.add(f.getName());
		}
		return nomi.toArray(new String[0]);
	}

	private static String Campi_Scrivi(Object oggetto, String prefisso, String[] campi) throws Exception {
		String ret = "";
		for (String nome : campi) {
			// A name not declared on the runtime class throws NoSuchFieldException, which fails
			// the whole save.
			Field f = oggetto.getClass().getDeclaredField(nome);
			f.setAccessible(true);
			ret += prefisso + nome + "=" + f.get(oggetto) + Prj.CrLf;
		}
		return ret;
	}

	private static void Campi_Leggi(Object oggetto, String prefisso, String[] campi, String blocco) throws Exception {
		Map<String, String> valori = Campi_Mappa(blocco);
		for (String nome : campi) {
			String valore = valori.get(prefisso + nome);
			// A key missing from the block leaves the field at whatever value the object already
			// holds.
			if (valore == null) continue;
			Field f = oggetto.getClass().getDeclaredField(nome);
			f.setAccessible(true);
			Class<?> tipo = f.getType();
			// float, int, long and boolean are parsed from text, and every other field gets the
			// raw string. Boolean.valueOf gives true only for "true" in any case.
			f.set(oggetto, tipo == float.class ? Float.valueOf(valore) : tipo == int.class ? Integer.valueOf(valore)
					: tipo == long.class ? Long.valueOf(valore) : tipo == boolean.class ? Boolean.valueOf(valore) : valore);
		}
	}

	private static Map<String, String> Campi_Mappa(String blocco) {
		Map<String, String> valori = new HashMap<String, String>();
		for (String riga : blocco.split(Prj.CrLf)) {
			// Splits at the first "=" only, so a value may itself hold "=". Lines with no "=" are
			// ignored, and for a repeated key the last line wins.
			String[] chiaveValore = riga.split("=", 2);
			if (chiaveValore.length == 2) valori.put(chiaveValore[0], chiaveValore[1]);
		}
		return valori;
	}

	// -------------------------------------------------------------------------------------------------
	// Render camera, render pages, finishes
	public void cmd_Render_Click(View viewSender) {
		Menu_Show(R.layout.mnu_render);
	}

	//posiziona la camera: tre punti (posizione, fuoco, ampiezza) acquisiti da Touch_InputPunti
	public void cmd_Camera_Posiziona_Click(View viewSender) {
		Menu_Close();
		//i punti della camera sono in pianta
		DrawView.Vista_Attuale = DrawView.PIANTA;
		drawView.ModalitaDraw = drawView.RICALCOLA_E_RIDISEGNA;
		Draw_Start(drawView.TOUCH_INPUT_RENDER_CAMERA_POS);
		Toast.makeText(this, R.string.msg_camera_posiziona, Toast.LENGTH_LONG).show();
	}

	public void cmd_Camera_Cancella_Click(View viewSender) {
		Menu_Close();
		Prj.EleCamera_Delete();
		drawView.ModalitaDraw = drawView.RICALCOLA_E_RIDISEGNA;
		drawView.invalidate();
	}

	//render_view: il tag del controllo e' il modo (Global.RENDER_VIEW_MODE_ALBUM, _EXAMPLES, _COMUNITY)
	public void cmd_Render_View_Click(View viewSender) {
		Menu_Close();
		// The tag string is an index, 0, 1 or 2, into the page, title and waiting-message arrays
		// below. Any other tag throws.
		int modo = Integer.parseInt((String) viewSender.getTag());
		String[] pagine = {"view.aspx", "examples.aspx", "comunity.aspx"};
		int[] titoli = {R.string.lbl_ico_Render_View, R.string.lbl_ico_File_Examples, R.string.lbl_ico_Social};
		int[] attesa = {R.string.msg_Loading_Rendering, R.string.msg_Loading_Examples, R.string.msg_Loading_Comunity};
		Global.render_view_mode = modo;
		// The page gets the user id, language suffix, app sequence number and 1 or 0 for the PRO
		// module as query parameters.
		Global.render_view_page = Global.Web_Server_Render + pagine[modo] + "?id=" + Global.IDutente + "&suffisso_lingua=" + Global.SuffissoLingua_Render
				+ "&versione=" + Global.vesione_sequenza + "&modulo=" + Global.boolean_to_int(Global.moduloPRO);
		Global.render_view_title = getString(titoli[modo]);
		Global.render_view_ProgressBartext = getString(attesa[modo]);
		Global.render_view_DoNotShowAgain = false;
		startActivity(new Intent(this, render_view.class));
	}

	public void cmd_Render_Finiture_Click(View viewSender) {
		Menu_Close();
		Finiture_Show(0);
	}

	//render_finiture: nElemento 0 per pareti, pavimenti e soffitti, altrimenti le finiture dell'elemento (1-based)
	public static void Finiture_Show(int nElemento) {
		Prj.Finitura_ins = new Finitura_Def();
		// Both branches set up the finish being inserted as type 1. Only the producer, list and
		// model differ.
		Prj.Finitura_ins.Tipo = 1;
		if (nElemento == 0) {
			// Element 0 stands for the room itself: producer and list "SYSTEM", model "PARETI".
			Prj.Finitura_ins.Produttore = Prj.Finitura_ins.Listino = "SYSTEM";
			Prj.Finitura_ins.Modello = "PARETI";
		} else {
			VectEleComp_Def elemento = Prj.VectEleComp(nElemento);
			Prj.Finitura_ins.Produttore = elemento.Produttore;
			Prj.Finitura_ins.Listino = elemento.Listino;
			Prj.Finitura_ins.Modello = elemento.Modello;
			// The element number is shared through Global only in the element case.
			Global.Articolo_nElemento = nElemento;
		}
		main_context.startActivity(new Intent(main_context, render_finiture.class));
	}

	//camera com'era prima dello spostamento (202), per l'annulla
	private static EleCamera_Def camera_precedente = new EleCamera_Def();
	/**
	 * Decided on ACTION_DOWN. A gesture that starts on the toolbar never drags the camera, even if
	 * the finger moves up onto the drawing.
	 */
	private boolean camera_trascina;

	//ModalitaTouch 202: il trascinamento sposta la camera (DrawView la porta su pointSelect_mm), la barra in basso la regola
	private boolean Touch_Camera(MotionEvent event) {
		int azione = event.getActionMasked();
		if (azione == MotionEvent.ACTION_DOWN) {
			// Toolbar slots fire once, on ACTION_DOWN. The slot is x divided by the icon size, as
			// in the other toolbars.
			camera_trascina = event.getY() < drawView.getHeight() - drawView.img_icons_dimx;
			if (!camera_trascina) Camera_Comando((int) (event.getX() / drawView.img_icons_dimx));
		}
		if (camera_trascina && (azione == MotionEvent.ACTION_DOWN || azione == MotionEvent.ACTION_MOVE)) {
			Prj.pointSelect_Posiziona(event.getX(), event.getY(), false, null);
			drawView.invalidate();
		}
		return true;
	}

	//barra: 0/1 ruota la camera attorno al fuoco, 2/3 ampiezza, 4/5 ruota il fuoco, 6/7 inclina il fuoco, 8 OK, 9 annulla
	private void Camera_Comando(int slot) {
		EleCamera_Def camera = Prj.EleCamera;
		// Even slots step +5 and odd slots step -5 (degrees, or Fov units for slots 2 and 3).
		float passo = slot % 2 == 0 ? 5 : -5;
		switch (slot) {
		case 0: case 1: Camera_Ruota(camera, true, passo); break;
		// The field of view is kept between Global.Camera_FOV_Min and Camera_FOV_Max.
		case 2: case 3: camera.Fov = Math.max(Global.Camera_FOV_Min, Math.min(Global.Camera_FOV_Max, camera.Fov + passo)); break;
		case 4: case 5: Camera_Ruota(camera, false, passo); break;
		case 6: case 7:
			// Tilt turns the focus about the camera in the vertical plane. d is the horizontal
			// distance and the polar pair is (d, height difference). Example: d = 1000 and height
			// 0 tilted by +5 give about 996.2 horizontal and 87.2 up.
			float dx = camera.FocusX - camera.LocX, dz = camera.FocusZ - camera.LocZ, d = (float) Math.sqrt(dx * dx + dz * dz);
			PointPol pol = Wall.CoordCartAPol(d, camera.FocusY - camera.LocY);
			PointCart p = Wall.CoordPolACart(pol.lunghezza, pol.angolo + passo);
			// Scaling dx and dz by p.x / d keeps the heading. A tilt that would bring the
			// horizontal distance to zero or below is refused.
			if (p.x > 0) {
				camera.FocusX = camera.LocX + dx * p.x / d;
				camera.FocusZ = camera.LocZ + dz * p.x / d;
				camera.FocusY = camera.LocY + p.y;
			}
			break;
		// Restores the snapshot and then falls through to the OK steps on purpose.
		case 9: Camera_Copia(camera_precedente, camera);	//poi come l'OK
		case 8:
			Prj.VectEleComp_Ins_Cancel();
			//il rilascio del dito sull'icona non e' un tocco sul disegno
			drawView.touch_action_last = MotionEvent.ACTION_UP;
			break;
		// Slots with no command return without a beep or a redraw.
		default: return;
		}
		Beep();
		//ridisegno: in 202 Wall.Progetto_Ridisegna riporta il puntatore sulla camera
		drawView.ModalitaDraw = drawView.RICALCOLA_E_RIDISEGNA;
		drawView.invalidate();
	}

	//ruota in pianta la camera attorno al fuoco, o il fuoco attorno alla camera
	private static void Camera_Ruota(EleCamera_Def camera, boolean attornoAlFuoco, float gradi) {
		// Rotation in plan: the vector from the centre to the moving point is turned by gradi and
		// added back to the centre. Focus (0,0) and camera (1000,0) turned +5 give the camera at
		// about (996.2, 87.2), at the same distance.
		float cx = attornoAlFuoco ? camera.FocusX : camera.LocX, cz = attornoAlFuoco ? camera.FocusZ : camera.LocZ;
		PointPol pol = attornoAlFuoco ? Wall.CoordCartAPol(camera.LocX - cx, camera.LocZ - cz) : Wall.CoordCartAPol(camera.FocusX - cx, camera.FocusZ - cz);
		PointCart p = Wall.CoordPolACart(pol.lunghezza, pol.angolo + gradi);
		if (attornoAlFuoco) {
			camera.LocX = cx + p.x;
			camera.LocZ = cz + p.y;
		} else {
			camera.FocusX = cx + p.x;
			camera.FocusZ = cz + p.y;
		}
	}

	private static void Camera_Copia(EleCamera_Def da, EleCamera_Def a) {
		// Only position, focus and field of view are copied, which are the values the camera
		// toolbar changes.
		a.LocX = da.LocX; a.LocY = da.LocY; a.LocZ = da.LocZ;
		a.FocusX = da.FocusX; a.FocusY = da.FocusY; a.FocusZ = da.FocusZ;
		a.Fov = da.Fov;
	}

	//tocco sulla camera di render: entra nel posizionamento (202)
	private boolean Tap_Camera(float x, float y) {
		// A negative result means the tap missed the camera.
		if (Wall.EleCameraCheckPassOver(x, y) < 0) return false;
		BeepTouch();
		// The camera is saved before editing so that slot 9 can put it back.
		Camera_Copia(Prj.EleCamera, camera_precedente);
		// From here on onTouch sends events to Touch_Camera until OK or cancel ends the mode.
		drawView.ModalitaTouch = drawView.TOUCH_POSIZIONA_CAMERA;
		drawView.ModalitaTouch_InProgress = true;
		drawView.ModalitaDraw = drawView.RICALCOLA_E_RIDISEGNA;
		drawView.invalidate();
		return true;
	}
}
