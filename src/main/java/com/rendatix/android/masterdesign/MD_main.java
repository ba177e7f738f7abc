package com.rendatix.android.masterdesign;

import java.io.File;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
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
		Menu_Show(R.layout.mnu_articoli);
	}

	//catalogo in WebViewWork (toccato di nuovo si chiude): i link TIPS: vanno a Prj.elabora_comando
	public void cmd_Catalogo_Click(View viewSender) {
		Menu_Close();
		if (WebViewWork.getVisibility() == View.VISIBLE) {
			WebViewWork.setVisibility(View.GONE);
			return;
		}
		WebViewWork.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.toUpperCase().startsWith("TIPS:")) return false;
				for (String comando : url.split("\\|")) {
					view.setEnabled(false);
					comando = Uri.decode(comando);
					comando = comando.substring(comando.toUpperCase().indexOf("TIPS:") + 5);
					//durante l'inserimento il catalogo si nasconde (un download fallito azzera il flag)
					boolean inserisci = comando.toUpperCase().startsWith("INSARTPRG");
					if (inserisci) Global.opt_Ele_hide_list_onInsert_inProgress = Global.opt_Ele_hide_list_onInsert;
					Prj.elabora_comando(comando, view);
					if (inserisci && Global.opt_Ele_hide_list_onInsert_inProgress) view.setVisibility(View.GONE);
				}
				view.setEnabled(true);
				return true;
			}
		});
		//Prj.elabora_comando esegue solo su una view cliccabile
		WebViewWork.setClickable(true);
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

	//elemento tolto dalla lista da "sposta": l'annullamento lo rimette com'era
	private static VectEleComp_Def Articolo_Spostato = null;

	//posizionamento (ModalitaTouch 2 e 302): il dito trascina l'articolo, la barra in fondo ha gli strumenti (slot = x / img_icons_dimx)
	private boolean Touch_Articolo(MotionEvent event) {
		int azione = event.getActionMasked();
		if (event.getY() >= drawView.getHeight() - drawView.img_icons_dimx) {
			if (azione == MotionEvent.ACTION_DOWN) Articolo_Strumento((int) (event.getX() / drawView.img_icons_dimx));
		} else if (azione == MotionEvent.ACTION_DOWN || azione == MotionEvent.ACTION_MOVE) {
			Prj.VectEleComp_Ins_Posiziona(event.getX(), event.getY(), snapOnElement);
			if (DrawView.Vista_Attuale == 0) Prj.VectEleComp_Calc_posXZ_da_posPixel(Prj.VectEleComp_ins, drawView.pointSelect);
			else Prj.VectEleComp_Calc_posXY_da_posPixel(Prj.VectEleComp_ins, drawView.pointSelect);
		}
		drawView.invalidate();
		return true;
	}

	private void Articolo_Strumento(int slot) {
		VectEleComp_Def e = Prj.VectEleComp_ins;
		BeepTouch();
		if (slot <= 1 && drawView.touch_rotate_attivo) {
			e.Rotazione = (e.Rotazione + (slot == 0 ? 15 : 345)) % 360;
		} else if ((slot == 2 || slot == 3) && drawView.touch_reDimX_attivo) {
			e.Variante_Set("Par_DimX", String.valueOf(Math.round(e.Box.DimX + (slot == 2 ? 10 : -10))));
		} else if ((slot == 4 || slot == 5) && DrawView.Vista_Attuale == 0 && drawView.touch_reDimZ_attivo) {
			e.Variante_Set("Par_DimZ", String.valueOf(Math.round(e.Box.DimZ + (slot == 4 ? 10 : -10))));
		} else if ((slot == 4 || slot == 5) && DrawView.Vista_Attuale == 1 && drawView.touch_reDimY_attivo) {
			e.Variante_Set("Par_DimY", String.valueOf(Math.round(e.Box.DimY + (slot == 4 ? 10 : -10))));
		} else if (slot == 6 && drawView.touch_var_Par_Lato_attivo) {
			e.Variante_Set("PAR_Lato", e.Variante_Get("PAR_Lato").equals("1") ? "0" : "1");
		} else if (slot == 7 || slot == 8) {
			if (slot == 7) {
				VectEleComp_Def nuovo = Prj.VectEleComp_Copy(e);
				Prj.VectEleComp_List.add(nuovo);
				Prj.VectEleComp_ins_Last = nuovo;
			} else if (Articolo_Spostato != null) {
				Prj.VectEleComp_List.add(Articolo_Spostato);
			}
			Articolo_Spostato = null;
			Prj.VectEleComp_Sort_XYZ();
			Prj.VectEleComp_Ins_Cancel();
			drawView.touch_action_last = MotionEvent.ACTION_UP;	//il dito che lascia OK non e' un tocco sul disegno
			drawView.ModalitaDraw = drawView.RICALCOLA_E_RIDISEGNA;
			//si torna al catalogo da cui si era partiti
			if (Global.opt_Ele_hide_list_onInsert_inProgress) WebViewWork.setVisibility(View.VISIBLE);
			Global.opt_Ele_hide_list_onInsert_inProgress = false;
		} else if (slot == 10) {
			snapOnElement = !snapOnElement;
		}
	}

	//selezione di un elemento e della sua barra (colori della shadow bitmap di DrawView)
	private boolean Tap_Elemento(float x, float y) {
		Bitmap ombra = DrawView.canvas_shadow_bmp;
		int colore = x >= 0 && y >= 0 && x < ombra.getWidth() && y < ombra.getHeight() ? ombra.getPixel((int) x, (int) y) : 0;
		int n = Prj.VectEleComp_Selected_Index;
		if (n != 0 && colore == -1001003) {	//sposta
			Articolo_Spostato = Prj.VectEleComp(n);
			Prj.VectEleComp_Touch(drawView, n);
		} else if (n != 0 && colore == -1001016) {	//copia: nuovo articolo da posizionare
			Prj.VectEleComp_List.add(Prj.VectEleComp_Copy(Prj.VectEleComp(n)));
			Prj.VectEleComp_Touch(drawView, Prj.VectEleComp_NTot());
		} else if (n != 0 && colore == -1001004) {	//scheda
			Elemento_Scheda(drawView, n, false);
		} else if (n != 0 && colore == -1001001) {	//cancella
			Prj.VectEleComp_Cancella(n);
		} else {
			Prj.VectEleComp_Selected_Index = Math.max(Prj.VectEleComp_CheckPassOver(x, y), 0);
		}
		drawView.ModalitaDraw = drawView.RICALCOLA_E_RIDISEGNA;
		drawView.invalidate();
		return Prj.VectEleComp_Selected_Index != 0;
	}

	//per la checkbox VARIANTECHECK:n abilita o disabilita i campi della variante n
	public static View.OnClickListener Varianti_Scheda_SET_CheckBox = new View.OnClickListener() {
		public void onClick(View v) {
			String n = v.getTag().toString().substring("VARIANTECHECK:".length());
			boolean attiva = ((CheckBox) v).isChecked();
			View riga = (View) v.getParent();
			for (String tag : new String[] {"VARIANTE:", "VARIANTE_LSE:"}) {
				View campo = riga.findViewWithTag(tag + n);
				if (campo != null) campo.setEnabled(attiva);
			}
			TextView etichetta = (TextView) riga.findViewWithTag("VARIANTELABEL:" + n);
			if (etichetta != null) etichetta.setTextColor(attiva ? Color.WHITE : Color.GRAY);
		}
	};

	//scheda dell'elemento nElemento (da 1): posizione e misure nell'unita' attuale, varianti, quote
	public static void Elemento_Scheda(final View view, int nElemento, boolean nuovo) {
		final VectEleComp_Def e = Prj.VectEleComp(nElemento);
		final Context context = view.getContext();
		final View scheda = LayoutInflater.from(context).inflate(R.layout.elemento_modifica, null);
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
		for (int i = 0; i < quote.length; i++) ((CheckBox) scheda.findViewById(quote[i])).setChecked(valoriQuote[i] == 1);
		Prj.Varianti_Scheda_SET(view, e.Varianti, e.Produttore, scheda, 1);

		//database personale: solo PRO
		View.OnClickListener personale = new View.OnClickListener() {
			public void onClick(View v) {
				if (!Global.moduloPRO) MsgOnlyPro(v);
				else if (v.getId() == R.id.imgCancel) DB_Personal.articolo_config_delete(e, context);
				else if (DB_Personal.articolo_config_save(e, context)) Toast.makeText(context, R.string.elemento_personal_database_salvato, Toast.LENGTH_SHORT).show();
			}
		};
		scheda.findViewById(R.id.imgAdd).setOnClickListener(personale);
		scheda.findViewById(R.id.imgCancel).setOnClickListener(personale);

		new AlertDialog.Builder(context)
			.setIcon(R.drawable.skin_scheda)
			.setTitle(context.getResources().getText(R.string.elemento_scheda) + " " + e.CodiceArticolo)
			.setView(scheda)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					e.Descrizione = ((TextView) scheda.findViewById(R.id.Txt_Descrizione)).getText().toString();
					e.Note = ((TextView) scheda.findViewById(R.id.Txt_Note)).getText().toString();
					e.Rotazione = Scheda_Numero(scheda, R.id.Txt_Rotazione);
					e.OrigineX = Global.um_umatt_to_mm(Scheda_Numero(scheda, campi[0]));
					e.OrigineY = Global.um_umatt_to_mm(Scheda_Numero(scheda, campi[1]));
					e.OrigineZ = Global.um_umatt_to_mm(Scheda_Numero(scheda, campi[2]));
					for (int i = 0; i < dim.length; i++)
						if (e.Variante_Exist(dim[i])) e.Variante_Set(dim[i], String.valueOf(Math.round(Global.um_umatt_to_mm(Scheda_Numero(scheda, campi[3 + i])))));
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
			})
			.setNegativeButton(R.string.abbandona, null)
			.show();
	}

	private static float Scheda_Numero(View scheda, int id) {
		return Float.parseFloat(Global.String_to_StringNumber(((TextView) scheda.findViewById(id)).getText().toString()).replace(",", "."));
	}

	private static int Scheda_Quota(View scheda, int id) {
		return Global.boolean_to_int(((CheckBox) scheda.findViewById(id)).isChecked());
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
