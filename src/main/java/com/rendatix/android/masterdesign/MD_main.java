package com.rendatix.android.masterdesign;

import java.io.File;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rendatix.android.v3d.V3D_Viewer;

/**
 * Main screen: the drawing surface with its controls. It sets up folders, preferences and the
 * shared state that the other classes read through its static members.
 */
public class MD_main extends Activity implements View.OnTouchListener {

	public static Context main_context;
	public static SharedPreferences main_prefs;
	public static DrawView drawView;
	public static WebView WebViewWork;
	public static ProgressBar ProgressBarActivity;
	public static TextView ProgressBarActivityText;
	public static boolean snapOnElement=false;
	public static boolean Progetto_File_MD_Load_BackGroud_InProgress=false;
	//shader del visualizzatore 3D
	public static int id1=R.raw.vertexshader;
	public static int id2=R.raw.fragmentshader;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Global.opt_FullScreen) {requestWindowFeature(Window.FEATURE_NO_TITLE);getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);}
		setContentView(R.layout.main);
		main_context=this;
		//i comandi delle pagine (Prj.elabora_comando) scaricano i file sul thread della UI
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);

		//preferenze
		main_prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Global.opt_Welcome_Msg_Show = main_prefs.getBoolean("opt_Welcome_Msg_Show", Global.opt_Welcome_Msg_Show);
		Global.opt_Render_Esamples_Show = main_prefs.getBoolean("opt_Render_Esamples_Show", Global.opt_Render_Esamples_Show);

		//directory
		Global.main_dirApp = getFilesDir();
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
			new File(dir).mkdirs();
		}

		//dimensioni della finestra, lette dal costruttore di DrawView
		getWindowManager().getDefaultDisplay().getMetrics(Global.metrics);
		Global.window_dimX = Global.metrics.widthPixels;
		Global.window_dimY = Global.metrics.heightPixels;

		Wall.init();
		Dizionario.init();

		drawView = new DrawView(this);
		drawView.setBackgroundColor(Color.WHITE);
		drawView.setOnTouchListener(this);
		((LinearLayout) findViewById(R.id.LinearLayoutDrawView)).addView(drawView);
		WebViewWork = (WebView) findViewById(R.id.WebViewWork);
		ProgressBarActivity = (ProgressBar) findViewById(R.id.ProgressBarActivity);
		ProgressBarActivityText = (TextView) findViewById(R.id.ProgressBarActivityText);

		//cerca il primo server attivo
		Global.Web_Server_Check_SetTheFirstActive_Thread_mainProcessing();

		if (Global.opt_Welcome_Msg_Show) startActivity(new Intent(this, welcome_msg.class));
	}

	// -------------------------------------------------------------------------------------------------
	public void cmd_Help_Click(View viewSender) {
		Beep();
		startActivity(new Intent(this, about.class));
	}

	public void cmd_Zoom_Click(View viewSender) {
		Beep();
		drawView.DrawView_Zoom = drawView.DrawView_Zoom * (viewSender.getId() == R.id.Btn_ZoomP ? 1.25F : 0.8F);
		drawView.ModalitaDraw = 2;
		drawView.invalidate();
	}

	// -------------------------------------------------------------------------------------------------
	public static void Beep() {
		if (Global.opt_Click_Beep && drawView != null) drawView.playSoundEffect(SoundEffectConstants.CLICK);
		BeepTouch();
	}

	public static void BeepTouch() {
		if (Global.opt_Click_Vibra) ((Vibrator) main_context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
	}

	public static void MsgOnlyPro(View view) {
		Toast.makeText(main_context, main_context.getResources().getText(R.string.solo_sulla_pro), Toast.LENGTH_LONG).show();
	}

	public static void MsgError(View view, Exception ex, String msg) {
		Toast.makeText(main_context, main_context.getResources().getText(R.string.errore) + ": " + ex + msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Stato 2: back to the drawing with the main icons; any other value hides them while a page
	 * or an insert has the screen.
	 */
	public static void icone_attiva_disattiva(View view, int stato) {
		Activity main = (Activity) main_context;
		main.findViewById(R.id.LinearLayoutIcone).setVisibility(stato == 2 ? View.VISIBLE : View.GONE);
		if (stato == 2) WebViewWork.setVisibility(View.GONE);
	}

	public static void V3D_File_Show(String file, String url, View view) {
		Global.V3D_File_ToLoad = file;
		Global.V3D_File_ToDownLoad = url;
		main_context.startActivity(new Intent(main_context, V3D_Viewer.class));
	}

	// -------------------------------------------------------------------------------------------------
	// Touch on the drawing: DrawView.onTouch pans and zooms in ModalitaTouch 0, the rest is handled here.
	public boolean onTouch(View v, MotionEvent event) {
		switch (drawView.ModalitaTouch) {
		case 1: return Touch_InputPunti(event);
		case 2: case 302: return Touch_Articolo(event);
		case 202: return Touch_Camera(event);
		}
		boolean ret = drawView.onTouch(v, event);
		//tocco senza trascinamento
		if (event.getActionMasked() == MotionEvent.ACTION_UP && drawView.touch_action_last == MotionEvent.ACTION_DOWN) {
			if (!Tap_Parete(event.getX(), event.getY()) && !Tap_Camera(event.getX(), event.getY())) Tap_Elemento(event.getX(), event.getY());
		}
		return ret;
	}

	//mostra un menu (layout mnu_*) i cui controlli chiamano i metodi cmd_* di questa activity
	public static Dialog menu_dialog;

	public void Menu_Show(int layout) {
		Beep();
		menu_dialog = new Dialog(this);
		menu_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		menu_dialog.setContentView(layout);
		menu_dialog.show();
	}

	public static void Menu_Close() {
		if (menu_dialog != null) menu_dialog.dismiss();
		menu_dialog = null;
	}

	// -------------------------------------------------------------------------------------------------
	// Walls and views (issue 3)
	public void cmd_Pareti_Click(View viewSender) {
		throw new UnsupportedOperationException("issue 3: walls");
	}

	public void cmd_Vista_Click(View viewSender) {
		throw new UnsupportedOperationException("issue 3: views");
	}

	public static void Parete_Modifica(View view, int nParete) {
		throw new UnsupportedOperationException("issue 3: walls");
	}

	public static void Parete_Modifica_Polare(View view, int nParete) {
		throw new UnsupportedOperationException("issue 3: walls");
	}

	//frecce e didascalia della vista frontale
	private boolean Tap_Parete(float x, float y) {
		return false;
	}

	// -------------------------------------------------------------------------------------------------
	// Drawing tools, image element and snap (issue 4)
	public void cmd_Draw_Click(View viewSender) {
		throw new UnsupportedOperationException("issue 4: drawing tools");
	}

	private boolean Touch_InputPunti(MotionEvent event) {
		throw new UnsupportedOperationException("issue 4: drawing tools");
	}

	public static Point PointCheckSnap(Point point) {
		throw new UnsupportedOperationException("issue 4: snap");
	}

	public static Point PointCheckElementoSnap(Point point, VectEleComp_Def elemento) {
		throw new UnsupportedOperationException("issue 4: snap");
	}

	// -------------------------------------------------------------------------------------------------
	// Catalogue, insert, IKEA list, elements (issue 5)
	public void cmd_Elementi_Click(View viewSender) {
		throw new UnsupportedOperationException("issue 5: catalogue");
	}

	private boolean Touch_Articolo(MotionEvent event) {
		throw new UnsupportedOperationException("issue 5: placing");
	}

	//selezione di un elemento e della sua barra
	private boolean Tap_Elemento(float x, float y) {
		return false;
	}

	public static View.OnClickListener Varianti_Scheda_SET_CheckBox = new View.OnClickListener() {
		public void onClick(View v) { throw new UnsupportedOperationException("issue 5: element variants"); }
	};

	public static void Elemento_Scheda(View view, int nElemento, boolean nuovo) {
		throw new UnsupportedOperationException("issue 5: element sheet");
	}

	// -------------------------------------------------------------------------------------------------
	// Project files and album (issue 6)
	public void cmd_File_Click(View viewSender) {
		throw new UnsupportedOperationException("issue 6: project files");
	}

	public static void Progetto_File_MD_Load_BackGroud(String dir, String file, boolean unisci, boolean messaggio) {
		throw new UnsupportedOperationException("issue 6: project files");
	}

	public static boolean Progetto_File_MD_Save(String file, String descrizione, boolean messaggio) {
		throw new UnsupportedOperationException("issue 6: project files");
	}

	// -------------------------------------------------------------------------------------------------
	// Render camera, render pages, finishes (issue 7)
	public void cmd_Render_Click(View viewSender) {
		Menu_Show(R.layout.mnu_render);
	}

	//posiziona la camera: tre punti (posizione, fuoco, ampiezza) acquisiti da Touch_InputPunti
	public void cmd_Camera_Posiziona_Click(View viewSender) {
		Menu_Close();
		//i punti della camera sono in pianta
		DrawView.Vista_Attuale = 0;
		drawView.ModalitaDraw = 2;
		drawView.pointsTouch_mm.clear();
		drawView.pointsTouch_px.clear();
		drawView.ModalitaTouch_NPuntiAcquisiti = 0;
		drawView.ModalitaTouch_NPuntiDaAcquisire = 3;
		drawView.ModalitaTouch_InputPunti = 101;
		drawView.ModalitaTouch = 1;
		drawView.ModalitaTouch_InProgress = true;
		Toast.makeText(this, R.string.msg_camera_posiziona, Toast.LENGTH_LONG).show();
		drawView.invalidate();
	}

	//OK dell'InputPunti 101: la camera resta sui punti acquisiti
	void Camera_Posiziona_OK() {
		Prj.EleCamera_Set_Posizione();
		Prj.VectEleComp_Ins_Cancel();
		drawView.ModalitaDraw = 2;
	}

	public void cmd_Camera_Cancella_Click(View viewSender) {
		Menu_Close();
		Prj.EleCamera_Delete();
		drawView.ModalitaDraw = 2;
		drawView.invalidate();
	}

	//render_view: il tag del controllo e' il modo (Global.RENDER_VIEW_MODE_ALBUM, _EXAMPLES, _COMUNITY)
	public void cmd_Render_View_Click(View viewSender) {
		Menu_Close();
		int modo = Integer.parseInt((String) viewSender.getTag());
		String[] pagine = {"view.aspx", "examples.aspx", "comunity.aspx"};
		int[] titoli = {R.string.lbl_ico_Render_View, R.string.lbl_ico_File_Examples, R.string.lbl_ico_Social};
		int[] attesa = {R.string.msg_Loading_Rendering, R.string.msg_Loading_Examples, R.string.msg_Loading_Comunity};
		Global.render_view_mode = modo;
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
		Prj.Finitura_ins.Tipo = 1;
		if (nElemento == 0) {
			Prj.Finitura_ins.Produttore = Prj.Finitura_ins.Listino = "SYSTEM";
			Prj.Finitura_ins.Modello = "PARETI";
		} else {
			VectEleComp_Def elemento = Prj.VectEleComp(nElemento);
			Prj.Finitura_ins.Produttore = elemento.Produttore;
			Prj.Finitura_ins.Listino = elemento.Listino;
			Prj.Finitura_ins.Modello = elemento.Modello;
			Global.Articolo_nElemento = nElemento;
		}
		main_context.startActivity(new Intent(main_context, render_finiture.class));
	}

	//camera com'era prima dello spostamento (202), per l'annulla
	private static EleCamera_Def camera_precedente = new EleCamera_Def();
	private boolean camera_trascina;

	//ModalitaTouch 202: il trascinamento sposta la camera (DrawView la porta su pointSelect_mm), la barra in basso la regola
	private boolean Touch_Camera(MotionEvent event) {
		int azione = event.getActionMasked();
		if (azione == MotionEvent.ACTION_DOWN) {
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
		float passo = slot % 2 == 0 ? 5 : -5;
		switch (slot) {
		case 0: case 1: Camera_Ruota(camera, true, passo); break;
		case 2: case 3: camera.Fov = Math.max(Global.Camera_FOV_Min, Math.min(Global.Camera_FOV_Max, camera.Fov + passo)); break;
		case 4: case 5: Camera_Ruota(camera, false, passo); break;
		case 6: case 7:
			float dx = camera.FocusX - camera.LocX, dz = camera.FocusZ - camera.LocZ, d = (float) Math.sqrt(dx * dx + dz * dz);
			PointPol pol = Wall.CoordCartAPol(d, camera.FocusY - camera.LocY);
			PointCart p = Wall.CoordPolACart(pol.lunghezza, pol.angolo + passo);
			if (p.x > 0) {
				camera.FocusX = camera.LocX + dx * p.x / d;
				camera.FocusZ = camera.LocZ + dz * p.x / d;
				camera.FocusY = camera.LocY + p.y;
			}
			break;
		case 9: Camera_Copia(camera_precedente, camera);	//poi come l'OK
		case 8:
			Prj.VectEleComp_Ins_Cancel();
			//il rilascio del dito sull'icona non e' un tocco sul disegno
			drawView.touch_action_last = MotionEvent.ACTION_UP;
			break;
		default: return;
		}
		Beep();
		//ridisegno: in 202 Wall.Progetto_Ridisegna riporta il puntatore sulla camera
		drawView.ModalitaDraw = 2;
		drawView.invalidate();
	}

	//ruota in pianta la camera attorno al fuoco, o il fuoco attorno alla camera
	private static void Camera_Ruota(EleCamera_Def camera, boolean attornoAlFuoco, float gradi) {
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
		a.LocX = da.LocX; a.LocY = da.LocY; a.LocZ = da.LocZ;
		a.FocusX = da.FocusX; a.FocusY = da.FocusY; a.FocusZ = da.FocusZ;
		a.Fov = da.Fov;
	}

	//tocco sulla camera di render: entra nel posizionamento (202)
	private boolean Tap_Camera(float x, float y) {
		if (Wall.EleCameraCheckPassOver(x, y) < 0) return false;
		BeepTouch();
		Camera_Copia(Prj.EleCamera, camera_precedente);
		drawView.ModalitaTouch = 202;
		drawView.ModalitaTouch_InProgress = true;
		drawView.ModalitaDraw = 2;
		drawView.invalidate();
		return true;
	}
}
