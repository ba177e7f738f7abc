/*
 * Drives the element workflow of MD_main through its own UI under Robolectric: the catalogue page
 * in the work WebView, article links that start placing, touches and the bottom toolbar that move,
 * turn and confirm the element, then selection, the selection bar, the sheet dialog and the
 * element list. The project lists, the selection and the last inserted element are static and
 * outlive an activity, so setUp clears them before building a fresh activity for each test. The
 * helpers turn millimetres and toolbar slots into screen touches, so the tests depend on
 * DrawView's icon size, its pan offsets and Wall's mm-to-px conversion. The last two tests call
 * the MDD parser and the variant API of Prj and VectEleComp_Def directly.
 */
package com.rendatix.android.masterdesign;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

/** Catalogue and insert, IKEA list, selecting and editing elements, through MD_main; then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ElementiTest {
	/**
	 * Set in setUp; view is the static MD_main.drawView that belongs to the activity just built.
	 */
	MD_main main;
	DrawView view;

	@Before
	public void setUp() throws Exception {
		// Runs before the activity is built, so the server is already answering when the activity
		// starts.
		TestServer.start();
		// With the welcome screen off, getNextStartedActivity later returns the list activities
		// the tests open, not the welcome screen.
		Global.opt_Welcome_Msg_Show = false;
		Global.Listino_InUso = "Listino/";
		DrawView.Vista_Attuale = 0;
		Wall.Pareti_List.clear();
		Wall.Pareti_NTot = 0;
		Prj.VectEleComp_List.clear();
		Prj.Modelli_List.clear();
		// A fresh object, so assertSame on VectEleComp_ins_Last cannot match an element left by an
		// earlier test.
		Prj.VectEleComp_ins_Last = new VectEleComp_Def();
		// 0 means nothing is selected; a selected element is held as its 1-based index.
		Prj.VectEleComp_Selected_Index = 0;
		MD_main.snapOnElement = false;
		main = Robolectric.buildActivity(MD_main.class).setup().get();
		view = MD_main.drawView;
		// Deleted after the activity is up, so the tests fetch from the server instead of finding
		// copies saved earlier.
		Proc_file.delete(Global.main_dirDatiOffLine);
		Proc_file.delete(Global.DB_File("DEMO"));
	}

	@After
	public void tearDown() {
		// The sheet test sets this static flag to true; clearing it restores the non-PRO behaviour
		// for the next test.
		Global.moduloPRO = false;
	}

	/**
	 * Builds a single-pointer event whose down time equals its event time and sends it straight to
	 * the view, not through the activity.
	 */
	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	//slot n of the placing toolbar along the bottom edge
	private void slot(int n) {
		// Centre of the n-th square icon in the row along the bottom edge; with icons 80 px wide
		// and a view 1000 px high, slot 7 is tapped at (600, 960).
		tap((n + 0.5f) * view.img_icons_dimx, view.getHeight() - view.img_icons_dimx / 2f);
	}

	private void catalogo() {
		// The Elements button opens a menu; its first entry loads the catalogue cover into
		// WebViewWork.
		main.findViewById(R.id.Btn_Function_Elementi).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.Lbl_mnu1).performClick();
	}

	private boolean link(String url) {
		// Calls the WebViewClient as if the link were clicked; true means the app handled the URL
		// itself instead of loading it.
		return Shadows.shadowOf(MD_main.WebViewWork).getWebViewClient().shouldOverrideUrlLoading(MD_main.WebViewWork, url);
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the button posted to the main looper before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	//inserts from the catalogue, accepting the model dialog if it opens, drops it at x,y and confirms
	private VectEleComp_Def place(String code, float x, float y) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		link("TIPS:InsArtPrg " + code);
		// A different latest dialog means the model dialog opened; an already known model opens
		// none, so the latest dialog stays the same.
		if (ShadowAlertDialog.getLatestAlertDialog() != before) ok(ShadowAlertDialog.getLatestAlertDialog());
		tap(x, y);
		// Slot 7 confirms, after which VectEleComp_ins_Last is the element just added.
		slot(7);
		return Prj.VectEleComp_ins_Last;
	}

	//where VectEleComp_CheckPassOver looks for an element in plan (no wall, no rotation)
	private void tapOn(VectEleComp_Def e) {
		// X is the middle of the width and Y the far edge in Z, each converted with the axis
		// offset and then shifted by the pan; this holds only for unrotated elements in plan view.
		tap(Wall.conv_mm_to_px_X(view.DrawView_TraslAsseX, e.OrigineX + e.Box.DimX / 2) + view.DrawView_TraslX,
				Wall.conv_mm_to_px_Y(view.DrawView_TraslAsseY, e.OrigineZ + e.Box.DimZ) + view.DrawView_TraslY);
	}

	//draws a frame (Robolectric draws none) and taps the icon of the selection bar with that shadow colour
	private void icon(int colour) {
		// Drawing into an offscreen bitmap makes DrawView fill canvas_shadow_bmp, which the scan
		// reads.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		Bitmap b = DrawView.canvas_shadow_bmp;
		// The scan runs row by row, so the first matching pixel is the top-left corner of the
		// icon's area, and tapping 3 px further in lands inside it.
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++)
				if (b.getPixel(x, y) == colour) {
					tap(x + 3, y + 3);
					return;
				}
		fail("icon not drawn: " + colour);
	}

	@Test
	public void catalogueLinkPlacesArticleThatOkAddsAndCancelOrFailedDownloadDoNot() {
		catalogo();
		// Cover URL is Web_Server + "List/" + Listino_InUso + "Copertina.HTM", where setUp set
		// Listino_InUso to "Listino/".
		String url = Shadows.shadowOf(MD_main.WebViewWork).getLastLoadedUrl();
		assertEquals(Global.Web_Server + "List/Listino/Copertina.HTM", url);
		assertTrue(Proc_file.http_download_str(url).contains("href=\"TIPS:InsArtPrg BASE60\""));
		assertEquals(View.VISIBLE, MD_main.WebViewWork.getVisibility());

		assertTrue(link("TIPS:InsArtPrg BASE60"));
		//the DB asks for the model's variants: FINITURA comes preset from the model
		AlertDialog modello = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("CUCINA", ((TextView) modello.findViewById(R.id.Txt_Modello)).getText().toString());
		// Variant fields are tagged "VARIANTE:" plus the variant's index; index 2 is FINITURA in
		// this model.
		Spinner finitura = (Spinner) modello.findViewById(R.id.LinearLayout_Advanced).findViewWithTag("VARIANTE:2");
		assertTrue(finitura.getSelectedItem().toString().endsWith("(NOCE)"));
		ok(modello);

		VectEleComp_Def e = Prj.VectEleComp_ins;
		// ModalitaTouch 2 is the placing mode and 0 the idle one; the catalogue is hidden while
		// placing.
		assertEquals(2, view.ModalitaTouch);
		assertEquals(View.GONE, MD_main.WebViewWork.getVisibility());
		assertEquals("BASE60", e.CodiceArticolo);
		// Variants are held as ";NAME=VALUE;" pairs: FINITURA comes from the model, MANIGLIA from
		// the producer DB and PAR_Lato from the article.
		assertTrue(e.Varianti, e.Varianti.contains(";FINITURA=NOCE;") && e.Varianti.contains(";MANIGLIA=M1;") && e.Varianti.contains(";PAR_Lato=0;"));

		touch(MotionEvent.ACTION_DOWN, 100, 150);
		// s is pixels per millimetre, so a drag of 60 px moves the origin by 60 / s mm; with scale
		// 0.1 and zoom 1 that is 600 mm, checked within 1 mm.
		float x = e.OrigineX, z = e.OrigineZ, s = view.DrawView_ScaleX * view.DrawView_Zoom;
		touch(MotionEvent.ACTION_MOVE, 160, 190);
		assertEquals(60 / s, e.OrigineX - x, 1);
		assertEquals(40 / s, e.OrigineZ - z, 1);
		// Slot 0 turns the element by 15 degrees; slots 2, 5 and 6 together bring it to 610 by 570
		// and set PAR_Lato to 1, all written back into Varianti.
		slot(0);
		assertEquals(15f, e.Rotazione, 0.01f);
		slot(2);
		slot(5);
		slot(6);
		assertEquals(610f, e.Box.DimX, 0.01f);
		assertEquals(570f, e.Box.DimZ, 0.01f);
		assertTrue(e.Varianti, e.Varianti.contains(";Par_DimX=610;") && e.Varianti.contains(";PAR_Lato=1;"));
		// Slot 7 confirms: the element becomes entry 1 (1-based), is kept as VectEleComp_ins_Last
		// and the catalogue comes back for the next pick.
		slot(7);
		assertEquals(0, view.ModalitaTouch);
		assertEquals(1, Prj.VectEleComp_NTot());
		VectEleComp_Def added = Prj.VectEleComp(1);
		assertSame(added, Prj.VectEleComp_ins_Last);
		assertEquals(15f, added.Rotazione, 0.01f);
		assertEquals(x + 60 / s, added.OrigineX, 1);
		assertTrue(added.Varianti.contains(";FINITURA=NOCE;") && added.Varianti.contains(";Par_DimZ=570;"));
		assertEquals(View.VISIBLE, MD_main.WebViewWork.getVisibility());

		//the model is known now: no dialog; the wall unit starts beside the last one, at its catalogue height
		assertTrue(link("TIPS:InsArtPrg PENSILE60*"));
		assertEquals("PENSILE60", Prj.VectEleComp_ins.CodiceArticolo);
		assertEquals(1400f, Prj.VectEleComp_ins.OrigineY, 0.01f);
		// Slot 8 cancels placing, so nothing is added.
		slot(8);
		assertEquals(0, view.ModalitaTouch);
		assertEquals(1, Prj.VectEleComp_NTot());

		// An unknown code only shows a toast ending with the code; no placing starts and entry 1
		// is still the same object.
		link("TIPS:InsArtPrg NOPE");
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("NOPE"));
		assertEquals(0, view.ModalitaTouch);
		assertEquals(1, Prj.VectEleComp_NTot());
		assertSame(added, Prj.VectEleComp(1));
	}

	@Test
	public void ikeaCodeInsertsMappedArticle() throws Exception {
		main.findViewById(R.id.Btn_Function_Elementi).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.Lbl_mnu2).performClick();
		// The second menu entry starts the code-list activity; it is built from that intent
		// because Robolectric does not start it.
		list_IKEA ikea = Robolectric.buildActivity(list_IKEA.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
		WebView web = (WebView) ikea.findViewById(R.id.WebViewList);
		assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "TIPS:InsArtPrg_External IKEA,00263850"));
		assertFalse(ikea.isFinishing());	//the code is looked up off the UI thread
		// Idles the main looper every 5 ms, for at most 5 s, until the background lookup finishes
		// the activity.
		for (long end = System.currentTimeMillis() + 5000; !ikea.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(5)) ShadowLooper.idleMainLooper();
		assertTrue(ikea.isFinishing());
		// On finishing, main is left placing the mapped article with the model's FINITURA preset.
		assertEquals(2, view.ModalitaTouch);
		assertEquals("TAVOLO80", Prj.VectEleComp_ins.CodiceArticolo);
		assertTrue(Prj.VectEleComp_ins.Varianti, Prj.VectEleComp_ins.Varianti.contains(";FINITURA=NOCE;"));
		// A producer code with no mapping makes the server answer with a reply starting "ERROR".
		assertTrue(Proc_file.http_download_str(Global.Web_Server_List + "Ikea/list_check.aspx?Produttore=IKEA&Produttore_Codice=1").startsWith("ERROR"));
	}

	@Test
	public void tapSelectsAndBarMovesCopiesDeletesAndListDeletes() {
		catalogo();
		VectEleComp_Def tavolo = place("TAVOLO80", 100, 120);
		place("BASE60", 200, 300);
		assertEquals(2, Prj.VectEleComp_NTot());

		tapOn(tavolo);
		// The selected index is the element's 0-based list position plus one; a tap on the empty
		// top-left corner clears it to 0.
		assertEquals(Prj.VectEleComp_Index(tavolo) + 1, Prj.VectEleComp_Selected_Index);
		tap(5, 5);
		assertEquals(0, Prj.VectEleComp_Selected_Index);

		//move, then cancel: the element is back as it was
		tapOn(tavolo);
		float x = tavolo.OrigineX;
		// The icon that starts moving lifts the element out of the list while placing, so the
		// count drops from 2 to 1.
		icon(-1001003);
		assertEquals(2, view.ModalitaTouch);
		assertEquals(1, Prj.VectEleComp_NTot());
		touch(MotionEvent.ACTION_DOWN, 250, 100);
		// Cancel puts the same object back at its old origin.
		slot(8);
		assertEquals(2, Prj.VectEleComp_NTot());
		assertTrue(Prj.VectEleComp_List.contains(tavolo));
		assertEquals(x, tavolo.OrigineX, 0.01f);

		//copy: a new article placed elsewhere
		tapOn(tavolo);
		// Copying keeps the original and places a new TAVOLO80 at the touch; slot 7 adds it as the
		// third element.
		icon(-1001016);
		assertEquals(2, view.ModalitaTouch);
		touch(MotionEvent.ACTION_DOWN, 250, 100);
		slot(7);
		assertEquals(3, Prj.VectEleComp_NTot());
		assertEquals("TAVOLO80", Prj.VectEleComp_ins_Last.CodiceArticolo);
		assertNotEquals(x, Prj.VectEleComp_ins_Last.OrigineX, 1);

		tapOn(tavolo);
		// Deleting takes effect at once, with no placing mode, and clears the selection.
		icon(-1001001);
		assertEquals(2, Prj.VectEleComp_NTot());
		assertFalse(Prj.VectEleComp_List.contains(tavolo));
		assertEquals(0, Prj.VectEleComp_Selected_Index);

		main.findViewById(R.id.Btn_Function_Elementi).performClick();
		// The third menu entry opens the element list, which has one row per project element.
		ShadowDialog.getLatestDialog().findViewById(R.id.Lbl_mnu3).performClick();
		VectEleComp_Elenco elenco = Robolectric.buildActivity(VectEleComp_Elenco.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
		ListView lista = elenco.getListView();
		assertEquals(2, lista.getAdapter().getCount());
		// The row's cancel button removes the element from the project and from the adapter.
		lista.getAdapter().getView(0, null, lista).findViewById(R.id.btnCancel).performClick();
		assertEquals(1, Prj.VectEleComp_NTot());
		assertEquals(1, lista.getAdapter().getCount());
		//a tap on a row moves that element; cancel puts it back as it was
		VectEleComp_Def resta = Prj.VectEleComp(1);
		// A row click lifts that element to move it, as the move icon does; slot 8 puts the same
		// object back.
		elenco.onListItemClick(lista, lista.getAdapter().getView(0, null, lista), 0, 0);
		assertEquals(2, view.ModalitaTouch);
		assertEquals(0, Prj.VectEleComp_NTot());
		touch(MotionEvent.ACTION_DOWN, 250, 100);
		slot(8);
		assertEquals(1, Prj.VectEleComp_NTot());
		assertSame(resta, Prj.VectEleComp(1));
	}

	@Test
	public void sheetChangesSizeVariantNotesAndFlags() {
		catalogo();
		VectEleComp_Def e = place("BASE60", 150, 200);
		tapOn(e);
		// The sheet shows DimX as whole millimetres, 600 for this article; the wall field is
		// disabled here.
		icon(-1001004);
		AlertDialog scheda = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("600", ((TextView) scheda.findViewById(R.id.Txt_dimX)).getText().toString());
		assertFalse(scheda.findViewById(R.id.Txt_Parete).isEnabled());

		//personal database: PRO only
		scheda.findViewById(R.id.imgAdd).performClick();
		assertEquals(main.getString(R.string.solo_sulla_pro), ShadowToast.getTextOfLatestToast());

		//an empty size is refused: nothing changes and the sheet stays open
		((TextView) scheda.findViewById(R.id.Txt_dimX)).setText("");
		((TextView) scheda.findViewById(R.id.Txt_Note)).setText("corner");
		ok(scheda);
		assertEquals(main.getString(R.string.msg_DatiIncompleti), ShadowToast.getTextOfLatestToast());
		assertTrue(scheda.isShowing());
		assertEquals(600f, e.Box.DimX, 0.01f);
		assertEquals("", e.Note);

		View varianti = scheda.findViewById(R.id.LinearLayout_Advanced);
		// Indexes are looked up by name from the element's variants, so the tags do not rely on
		// fixed positions.
		int finitura = new Varianti_List_Def(e.Varianti).Variante_Index("FINITURA");
		((Spinner) varianti.findViewWithTag("VARIANTE:" + finitura)).setSelection(0);
		//decimals typed with a comma: free field of a decimal list, number, dimension
		Varianti_List_Def lista = new Varianti_List_Def(e.Varianti);
		((TextView) varianti.findViewWithTag("VARIANTE_LSE:" + lista.Variante_Index("SPESSORE"))).setText("2,5");
		((TextView) varianti.findViewWithTag("VARIANTE:" + lista.Variante_Index("RIPIANI"))).setText("3,5");
		((TextView) varianti.findViewWithTag("VARIANTE:" + lista.Variante_Index("ZOCCOLO"))).setText("120,5");
		((TextView) scheda.findViewById(R.id.Txt_dimX)).setText("650");
		((CheckBox) scheda.findViewById(R.id.Chk_QuotaDimZ)).setChecked(true);
		Global.moduloPRO = true;	//variants in the sheet are read back in PRO only
		ok(scheda);
		assertEquals(650f, e.Box.DimX, 0.01f);
		assertEquals("corner", e.Note);
		// The ticked Chk_QuotaDimZ box is saved as QuoteDimZ 1.
		assertEquals(1, e.QuoteDimZ);
		assertTrue(e.Varianti, e.Varianti.contains(";Par_DimX=650;") && e.Varianti.contains(";FINITURA=BIANCO;"));
		assertTrue(e.Varianti, e.Varianti.contains(";SPESSORE=2,5;") && e.Varianti.contains(";RIPIANI=3.5;") && e.Varianti.contains(";ZOCCOLO=120.5;"));
		// The edited element stays selected after the sheet closes.
		assertEquals(Prj.VectEleComp_Index(e) + 1, Prj.VectEleComp_Selected_Index);
	}

	@Test
	public void mddParseAndWriteEachKeyType() throws Exception {
		String dir = "stubs/server-data/Android/Server/List/Listino/data/MDD/";
		VectEleComp_Def e = new VectEleComp_Def();
		// The extra line gives the code with a '*', and the code read back has none.
		Prj.VectEleComp_Get_From_String_MDD(new String(Files.readAllBytes(new File(dir + "PENSILE60.MDD").toPath()), StandardCharsets.UTF_8) + "CodiceArticolo=PENSILE*60\r\n", e);
		assertEquals("PENSILE60", e.CodiceArticolo);
		assertEquals("Wall unit 60", e.Descrizione);
		// Keys the MDD does not contain leave their fields as empty strings.
		assertEquals("", e.Immagine);
		assertEquals("", e.Box.PosX);
		assertEquals(350f, e.Box.DimZ, 0);
		assertEquals(1, e.QuoteProgY);
		// Variants without a value keep only their names, joined by ';'.
		assertEquals(";Par_DimX=600;FINITURA;ANTA_VETRO", e.Varianti);
		assertEquals(1400f, Prj.VectEleComp_BoxPosY(e), 0);
		assertEquals(1400f, e.Box.PosY_Default, 0);

		VectEleComp_Def base = new VectEleComp_Def();
		Prj.VectEleComp_Get_From_String_MDD(new String(Files.readAllBytes(new File(dir + "BASE60.MDD").toPath()), StandardCharsets.UTF_8), base);
		assertTrue(base.Varianti.contains(";PAR_Lato=0;FINITURA;"));

		VectEleComp_Def back = new VectEleComp_Def();
		// Writing with mode 0 and reading back keeps producer, model, height, box type, DimY,
		// containment and quote flags.
		Prj.VectEleComp_Get_From_String_MDD(Prj.VectEleComp_To_String_MDD(e, 0), back);
		assertEquals(e.Produttore + e.Modello + e.Box.PosY + e.Box.Type, back.Produttore + back.Modello + back.Box.PosY + back.Box.Type);
		assertEquals(e.DimY, back.DimY, 0);
		assertEquals(e.Box.CanBeContained, back.Box.CanBeContained);
		assertEquals(e.QuoteProgY, back.QuoteProgY);
		// Mode 1 leaves CodiceArticolo out and starts with Descrizione; floats are written with
		// ".0", as in "Box.DimX=600.0".
		String solo = Prj.VectEleComp_To_String_MDD(e, 1);
		assertTrue(solo.startsWith("Descrizione=Wall unit 60\r\nBox.DimX=600.0\r\n") && !solo.contains("CodiceArticolo") && solo.contains("Quote.ProgY=1\r\n"));
	}

	@Test
	public void variantsSetGetDefaultsAndDbQueries() {
		VectEleComp_Def e = new VectEleComp_Def();
		e.Produttore = "DEMO";
		e.Varianti = ";Par_DimX=600;FINITURA;MANIGLIA;RIPIANI;SCRITTA;ALTRO";
		// Names are matched ignoring case, and setting Par_DimX also sets Box.DimX.
		e.Variante_Set("par_dimx", "650");
		assertEquals(650f, e.Box.DimX, 0);
		e.Variante_Set("SCRITTA", "ciao");
		// A name not yet present is appended, as NUOVA=1 at the end of the final string.
		e.Variante_Set("NUOVA", "1");
		assertEquals("ciao", e.Variante_Get("scritta"));
		// A name present without a value reads as "".
		assertEquals("", e.Variante_Get("FINITURA"));
		// With true only existing names are updated: ALTRO becomes 2 and MANCA is not added.
		e.Varianti_Set("ALTRO=2;MANCA=3", true);
		assertFalse(e.Variante_Exist("MANCA"));
		assertEquals("2", e.Variante_Get("ALTRO"));

		//defaults: the model's first, then the producer's DB (downloaded from the server)
		assertTrue(Prj.Modelli_DB_Check("DEMO", "CUCINA"));
		// Model lookup ignores case; a model without presets gives "".
		assertEquals(";FINITURA=NOCE;MANIGLIA;ANTA_VETRO;", Prj.Modelli_DB_GetVarianti("DEMO", "cucina"));
		assertEquals("", Prj.Modelli_DB_GetVarianti("DEMO", "TAVOLI"));
		// The producer DB default for a variant, or null for a variant the DB does not know.
		assertEquals("M1", Prj.Variante_DB_GET_Default("maniglia", "DEMO"));
		assertNull(Prj.Variante_DB_GET_Default("MANCA", "DEMO"));
		// Only variants without a value get one: FINITURA=NOCE from the model, MANIGLIA=M1 and
		// RIPIANI=2 from the DB, while Par_DimX=650 and SCRITTA=ciao keep theirs and a closing ';'
		// is added.
		e.Varianti_SetValDefault(Prj.Modelli_DB_GetVarianti("DEMO", "CUCINA"));
		assertEquals(";Par_DimX=650;FINITURA=NOCE;MANIGLIA=M1;RIPIANI=2;SCRITTA=ciao;ALTRO=2;NUOVA=1;", e.Varianti);

		//the model's variants with a check box each: ticking one enables its fields and whitens its label
		Prj.Modelli_Check("DEMO", "CUCINA", true);
		// The last argument adds a check box beside each variant; index 3 is MANIGLIA, following
		// the model's own order.
		Prj.Modello_Scheda(view, Prj.Modelli_Search("DEMO", "CUCINA"), 2, true);
		View varianti = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.LinearLayout_Advanced);
		View maniglia = varianti.findViewWithTag("VARIANTE:3");
		assertFalse(maniglia.isEnabled());
		// Ticking the box enables both the value list and the free field and turns the label
		// white, leaving other variants unchanged; ticking it again disables both.
		varianti.findViewWithTag("VARIANTECHECK:3").performClick();
		assertTrue(maniglia.isEnabled() && varianti.findViewWithTag("VARIANTE_LSE:3").isEnabled());
		assertEquals(android.graphics.Color.WHITE, ((TextView) varianti.findViewWithTag("VARIANTELABEL:3")).getCurrentTextColor());
		assertFalse(varianti.findViewWithTag("VARIANTE:2").isEnabled());
		varianti.findViewWithTag("VARIANTECHECK:3").performClick();
		assertFalse(maniglia.isEnabled() || varianti.findViewWithTag("VARIANTE_LSE:3").isEnabled());
	}
}
