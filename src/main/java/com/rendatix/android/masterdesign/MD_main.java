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
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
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
		Menu_Show(R.layout.mnu_file);
	}

	public void cmd_File_New_Click(View viewSender) {
		Menu_Close();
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
		new AlertDialog.Builder(this).setTitle(R.string.progetto_registra).setView(dialogView)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String nome = ((TextView) dialogView.findViewById(R.id.txt_FileName)).getText().toString().trim();
					String descrizione = ((TextView) dialogView.findViewById(R.id.txt_Descrizione)).getText().toString();
					if (Progetto_File_MD_Save(Global.main_dirProgetti + nome + ".MD", descrizione, true)) {
						Global.Progetto_Attuale_NomeFile = nome;
						Global.Progetto_Attuale_Descrizione = descrizione;
					}
				}
			})
			.setNegativeButton(R.string.abbandona, null).show();
	}

	//elenco dei file .MD di main_dirProgetti
	public void cmd_File_Load_Click(View viewSender) {
		Menu_Close();
		final String[] files = new File(Global.main_dirProgetti).list(new MDFilter());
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
	static final String[] Box_Campi = {"PosX_Default", "PosY_Default", "PosZ_Default", "TAL"};

	public static boolean Progetto_File_MD_Save(String file, String descrizione, boolean messaggio) {
		String CrLf = Prj.CrLf;
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			Prj.Finiture_Clean();
			out.write("[MD]" + CrLf + "Descrizione=" + descrizione + CrLf + "Parete_Attuale=" + Wall.Parete_Attuale + CrLf
					+ "VectEleComp_EXT_NProg=" + Prj.VectEleComp_EXT_NProg + CrLf);
			for (PareteDef parete : Wall.Pareti_List) out.write("[PARETE]" + CrLf + Campi_Scrivi(parete, "", Campi(parete)));
			out.write("[CAMERA]" + CrLf + Campi_Scrivi(Prj.EleCamera, "", Campi(Prj.EleCamera)));
			for (Finitura_Def finitura : Prj.Finiture_List) out.write("[FINITURA]" + CrLf + Campi_Scrivi(finitura, "", Campi(finitura)));
			for (Modello_Def modello : Prj.Modelli_List) out.write("[MODELLO]" + CrLf + Campi_Scrivi(modello, "", Campi(modello)));
			for (VectEleComp_Def e : Prj.VectEleComp_List) {
				out.write("[ELEMENTO]" + CrLf + Prj.VectEleComp_To_String_MDD(e, 0) + Campi_Scrivi(e, "", Elemento_Campi)
						+ Campi_Scrivi(e.Box, "Box.", Box_Campi));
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
		Progetto_File_MD_Load_BackGroud_InProgress = true;
		drawView.invalidate();
		new Thread(new Runnable() {
			public void run() {
				Exception errore = null;
				try {
					Progetto_File_MD_Load(dir + file);
				} catch (Exception ex) {
					errore = ex;
				}
				final Exception erroreUI = errore;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Progetto_File_MD_Load_BackGroud_InProgress = false;
						if (erroreUI == null) {
							Global.Progetto_Attuale_NomeFile = file.substring(0, file.length() - 3);
						} else if (messaggio) {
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
			if (intestazioni.get(i).equals("[PARETE]")) pareti.add((PareteDef) (oggetto = new PareteDef()));
			else if (intestazioni.get(i).equals("[CAMERA]")) oggetto = camera;
			else if (intestazioni.get(i).equals("[FINITURA]")) finiture.add((Finitura_Def) (oggetto = new Finitura_Def()));
			else if (intestazioni.get(i).equals("[MODELLO]")) modelli.add((Modello_Def) (oggetto = new Modello_Def()));
			else if (intestazioni.get(i).equals("[ELEMENTO]")) {
				VectEleComp_Def e = new VectEleComp_Def();
				Prj.VectEleComp_Get_From_String_MDD(blocco, e);
				Campi_Leggi(e, "", Elemento_Campi, blocco);
				Campi_Leggi(e.Box, "Box.", Box_Campi, blocco);
				List<String> simboli = new ArrayList<String>();
				for (String riga : blocco.split(Prj.CrLf)) if (riga.startsWith("Simboli=")) simboli.add(riga.substring(8));
				e.Simboli = TextUtils.join(Prj.CrLf, simboli);
				elementi.add(e);
				continue;
			} else throw new IOException("unknown block " + intestazioni.get(i));
			Campi_Leggi(oggetto, "", Campi(oggetto), blocco);
		}
		int pareteAttuale = Integer.parseInt(md.get("Parete_Attuale"));
		int nProg = Integer.parseInt(md.get("VectEleComp_EXT_NProg"));

		Progetto_Nuovo();
		Wall.Pareti_List.addAll(pareti);
		Wall.Pareti_NTot = pareti.size();
		Wall.Parete_Attuale = pareteAttuale;
		Prj.VectEleComp_EXT_NProg = nProg;
		Prj.EleCamera = camera;
		Prj.Finiture_List.addAll(finiture);
		Prj.Modelli_List.addAll(modelli);
		Global.Progetto_Attuale_Descrizione = md.get("Descrizione");
		//immagini: gli articoli dal catalogo, le immagini inserite dal file salvato (prima di entrare nella lista)
		for (VectEleComp_Def e : elementi) {
			if (e.Draw_Type == 0) Prj.VectEleComp_Get_Files(e, e.Listino, false, true);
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
			if ((f.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) == 0) nomi.add(f.getName());
		}
		return nomi.toArray(new String[0]);
	}

	private static String Campi_Scrivi(Object oggetto, String prefisso, String[] campi) throws Exception {
		String ret = "";
		for (String nome : campi) {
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
			if (valore == null) continue;
			Field f = oggetto.getClass().getDeclaredField(nome);
			f.setAccessible(true);
			Class<?> tipo = f.getType();
			f.set(oggetto, tipo == float.class ? Float.valueOf(valore) : tipo == int.class ? Integer.valueOf(valore)
					: tipo == long.class ? Long.valueOf(valore) : tipo == boolean.class ? Boolean.valueOf(valore) : valore);
		}
	}

	private static Map<String, String> Campi_Mappa(String blocco) {
		Map<String, String> valori = new HashMap<String, String>();
		for (String riga : blocco.split(Prj.CrLf)) {
			String[] chiaveValore = riga.split("=", 2);
			if (chiaveValore.length == 2) valori.put(chiaveValore[0], chiaveValore[1]);
		}
		return valori;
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
