package com.rendatix.android.masterdesign;

import java.io.File;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.EditText;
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
		Menu_Show(R.layout.mnu_draw);
	}

	//attrezzi del menu mnu_draw (immagine o etichetta)
	public void cmd_Draw_Tool_Click(View viewSender) {
		Menu_Close();
		switch (viewSender.getId()) {
		case R.id.Img_Linea: case R.id.Lbl_Linea: Draw_Start(1); break;
		case R.id.Img_Rettangolo: case R.id.Lbl_Rettangolo: Draw_Start(2); break;
		case R.id.Img_Cerchio: case R.id.Lbl_Cerchio: Draw_Start(3); break;
		case R.id.Img_Testo: case R.id.Lbl_Testo: Draw_Testo(4); break;
		case R.id.Img_Arco: case R.id.Lbl_Arco: Draw_Start(5); break;
		case R.id.Img_Dim: case R.id.Lbl_Dim: Draw_Start(6); break;
		case R.id.Img_Image: case R.id.Lbl_Image: Draw_Start(7); break;
		case R.id.Img_DimText: case R.id.Lbl_DimText: Draw_Testo(8); break;
		}
	}

	//chiede il testo (input_box) e poi avvia l'acquisizione dei punti
	private void Draw_Testo(final int inputPunti) {
		final View box = getLayoutInflater().inflate(R.layout.input_box, null);
		new AlertDialog.Builder(this).setView(box).setNegativeButton(R.string.abbandona, null)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					drawView.TOUCH_INPUT_PUNTI_TESTO_Stringa = ((EditText) box.findViewById(R.id.txt_Input)).getText().toString();
					Draw_Start(inputPunti);
				}
			}).show();
	}

	//ModalitaTouch 1: acquisizione dei punti per InputPunti (101 = camera di render, 3 punti)
	public static void Draw_Start(int inputPunti) {
		drawView.ModalitaTouch = 1;
		drawView.ModalitaTouch_InputPunti = inputPunti;
		drawView.ModalitaTouch_NPuntiDaAcquisire = (inputPunti == 5 || inputPunti == 101) ? 3 : (inputPunti == 7 ? 1 : 2);
		drawView.ModalitaTouch_NPuntiAcquisiti = 0;
		drawView.pointsTouch_mm.clear();
		drawView.pointsTouch_px.clear();
		drawView.touch_ok_attivo = false;
		drawView.ModalitaTouch_InProgress = true;
		drawView.invalidate();
	}

	//il cursore segue il dito, al rilascio il punto è acquisito; la riga in basso sono le icone
	private boolean Touch_InputPunti(MotionEvent event) {
		boolean up = event.getActionMasked() == MotionEvent.ACTION_UP;
		if (event.getY() >= drawView.getHeight() - drawView.img_icons_dimx) {
			if (up) Draw_Icona((int) (event.getX() / drawView.img_icons_dimx));
			return true;
		}
		Prj.pointSelect_Posiziona(event.getX(), event.getY(), true, null);
		if (up && drawView.ModalitaTouch_NPuntiAcquisiti < drawView.ModalitaTouch_NPuntiDaAcquisire) {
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
		if (slot == 0 && inputPunti != 7 && inputPunti != 101) {
			Menu_Show(R.layout.pickcolor_dialog);
		} else if (slot == 1 && inputPunti != 7) {
			Draw_Start(inputPunti);
		} else if (slot == 2 && drawView.touch_ok_attivo) {
			Beep();
			switch (inputPunti) {
			case 1: Prj.VectEleComp_NewEle_LineaP(); break;
			case 2: Prj.VectEleComp_NewEle_Rettangolo(); break;
			case 3: Prj.VectEleComp_NewEle_Cerchio(); break;
			case 4: Prj.VectEleComp_NewEle_Testo(drawView.TOUCH_INPUT_PUNTI_TESTO_Stringa); break;
			case 5: Prj.VectEleComp_NewEle_Arco(); break;
			case 6: Prj.VectEleComp_NewEle_Quota(); break;
			case 7: startActivity(new Intent(this, Draw_Image.class)); break;
			case 8: Prj.VectEleComp_NewEle_QuotaTesto(drawView.TOUCH_INPUT_PUNTI_TESTO_Stringa); break;
			case 101: throw new UnsupportedOperationException("issue 7: render camera");
			}
			Prj.VectEleComp_Ins_Cancel();
			drawView.ModalitaDraw = 2;
		} else if (slot == 3) {
			Beep();
			Prj.VectEleComp_Ins_Cancel();
		} else if (slot == 4) {
			Beep();
			snapOnElement = !snapOnElement;
			drawView.invalidate();
		}
	}

	//colori standard di pickcolor_dialog
	public void cmd_PickColor_Click(View viewSender) {
		Prj.VectEleComp_ins.Draw_PenColor = ((ColorDrawable) viewSender.getBackground()).getColor();
		Menu_Close();
		drawView.invalidate();
	}

	//griglia (se mostrata), punto precedente (allineamento e lunghezza), estremi delle pareti
	public static Point PointCheckSnap(Point point) {
		if (drawView.GRID_Modalita == 1 && Global.opt_Draw_ShowGrid) point = Wall.PointCheckSnapGrid(point);
		//il punto precedente a quello in acquisizione
		int prec = Math.min(drawView.ModalitaTouch_NPuntiAcquisiti, drawView.ModalitaTouch_NPuntiDaAcquisire - 1) - 1;
		if (drawView.ModalitaTouch == 1 && prec >= 0 && prec < drawView.pointsTouch_px.size()) {
			point = Wall.PointCheckSnapPrecedente(point, drawView.pointsTouch_px.get(prec));
			point = Wall.PointCheckSnapDim(point, drawView.pointsTouch_px.get(prec));
		}
		return Wall.PointCheckSnapParete(point);
	}

	//spigoli degli altri elementi, filo ed estremi della parete, quota di default dell'elemento
	public static Point PointCheckElementoSnap(Point point, VectEleComp_Def elemento) {
		if (!snapOnElement) return point;
		point = Wall.PointCheckSnapElemento(point);
		if ((elemento != null ? elemento.Parete : Wall.Parete_Attuale) <= Wall.Pareti_NTot) point = Wall.PointCheckSnapElementoParete(point, elemento);
		if (elemento != null) point = Wall.PointCheckPositionCheck(point, elemento);
		return point;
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
		throw new UnsupportedOperationException("issue 7: render");
	}

	private boolean Touch_Camera(MotionEvent event) {
		throw new UnsupportedOperationException("issue 7: render camera");
	}

	//tocco sulla camera di render
	private boolean Tap_Camera(float x, float y) {
		return false;
	}
}
