/*
 * Exercises saving, clearing and reloading a project through MD_main's file menu, and the local
 * album page opened from that menu. Each test starts from setUp, which starts TestServer, turns
 * off the welcome message and the PRO module, builds the activity, resets the project and empties
 * the projects and album directories, so files left by one test never show up in another test's
 * listing. progetto fills the static Wall and Prj state that a save writes out. menu drives the
 * file menu buttons, and attendiCaricamento waits for the background load that a load command
 * starts. All project state lives in static fields of MD_main, Wall, Prj and Global, so the
 * activity must exist before Progetto_Nuovo and the menu clicks run.
 */
package com.rendatix.android.masterdesign;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.TextView;

/** Project files through the file menu of MD_main: save, new, load, and the local album. */
@RunWith(RobolectricTestRunner.class)
public class ProjectFilesTest {

	/**
	 * Built fresh in setUp; used for its menu button, its string resources and the activities it
	 * starts, while project data is read through the statics.
	 */
	MD_main main;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		Global.opt_Welcome_Msg_Show = false;
		// Reset on every run because the album test expects a project load to be refused with the
		// PRO-only message.
		Global.moduloPRO = false;
		main = Robolectric.buildActivity(MD_main.class).setup().get();
		// The wall, element, finish and model lists are static and outlive the activity, so they
		// are cleared here rather than by building a new one.
		MD_main.Progetto_Nuovo();
		DrawView.Vista_Attuale = 0;
		// Both directories must already exist, because listFiles returns null for a missing
		// directory and the loop would then throw; emptying them keeps the save and album counts
		// exact.
		for (String dir : new String[] {Global.main_dirProgetti, Global.main_dirAlbum})
			for (File f : new File(dir).listFiles()) f.delete();
	}

	/** Walls, a catalogue article with variants and finishes, a drawn line, a camera, finishes and a model. */
	private VectEleComp_Def progetto() throws Exception {
		// Wall 0 starts at X 0 with angle 0 and no projection; wall 1 starts at 3000 with angle
		// 90, projection on and endZ 2500.5, whose fraction shows that float values survive the
		// text round trip.
		for (int i = 0; i < 2; i++) {
			PareteDef parete = new PareteDef();
			parete.startX = i * 3000; parete.endX = 3000; parete.endZ = i * 2500.5f; parete.LungParete = 3000;
			parete.AltezzaParete = 2700; parete.AngoloAsseX = i * 90; parete.Proiezione = i == 1; parete.Descrizione = "wall " + i;
			Wall.Pareti_List.add(parete);
		}
		// The count is kept by hand in step with the list, and current wall 1 is a value the
		// reload must give back.
		Wall.Pareti_NTot = 2;
		Wall.Parete_Attuale = 1;
		// Cleared so the line built below has exactly these two points.
		MD_main.drawView.pointsTouch_mm.clear();
		MD_main.drawView.pointsTouch_mm.add(new Point(100, 200));
		MD_main.drawView.pointsTouch_mm.add(new Point(400, 250));
		// The pen colour is set on the insertion template before VectEleComp_NewEle_LineaP, so the
		// new line, element 1, carries RED.
		Prj.VectEleComp_ins.Draw_PenColor = Color.RED;
		Prj.VectEleComp_NewEle_LineaP();

		VectEleComp_Def articolo = new VectEleComp_Def();
		// MDD text is CRLF-separated key=value lines; the bare PAR_Lato among the variants is what
		// the reload later shows rewritten.
		Prj.VectEleComp_Get_From_String_MDD("CodiceArticolo=BASE60\r\nDescrizione=Base unit 60\r\nProduttore=ACME\r\nModello=LINEA\r\n"
				+ "DimX=600.0\r\nDimY=720.0\r\nDimZ=580.0\r\nBox.DimX=600.0\r\nBox.DimY=720.0\r\nBox.DimZ=580.0\r\nBox.PosY=0|100\r\n"
				+ "Varianti=PAR_Lato;COL=RED;H=720\r\nQuote.DimX=1\r\nUpgrade=U1\r\n", articolo);
		articolo.Parete = 2; articolo.OrigineX = 450.5f; articolo.Rotazione = 90; articolo.Listino = "ARREDO";
		articolo.DimNominaleX = 600; articolo.Note = "by the window";
		articolo.Finiture = "§.§2;7§.§1;RAL 9010§.§";
		Prj.VectEleComp_List.add(articolo);
		// An 8x8 PNG is written under the article code with each suffix, so the loaded article can
		// find an image; the reload checks Bitmap_Immagine_PN.
		Bitmap immagine = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		for (String lato : new String[] {"_PN.MDP", "_FR.MDP"})
			immagine.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(Global.main_dirDatiOffLine + "BASE60" + lato));

		Prj.EleCamera.LocX = 1500; Prj.EleCamera.LocY = 1600; Prj.EleCamera.FocusZ = -20.25f; Prj.EleCamera.Fov = 60;
		Prj.Finitura_ins.Listino = "ARREDO"; Prj.Finitura_ins.Produttore = "ACME"; Prj.Finitura_ins.Modello = "LINEA";
		Prj.Finitura_ins.Piano = 1; Prj.Finitura_ins.NFintura = 12;
		// Finitura_ins is filled and then added, and the model is added the same way; the reload
		// expects exactly one of each.
		Prj.Finiture_Add(Prj.Finitura_ins);
		Modello_Def modello = new Modello_Def();
		modello.Produttore = "ACME"; modello.Modello = "LINEA"; modello.Varianti = ";COL=BLUE;";
		Prj.Modelli_Add(modello);
		// Returned so the test can compare its fields after reload; the line is reached through
		// Prj.VectEleComp(1).
		return articolo;
	}

	/**
	 * Btn_File must be clicked first, because menu_dialog is read from MD_main only after that
	 * click has opened the dialog.
	 */
	private void menu(int id) {
		main.findViewById(R.id.Btn_File).performClick();
		MD_main.menu_dialog.findViewById(id).performClick();
	}

	/**
	 * Polls at most 500 times, 10 ms apart (about 5 s), running main looper tasks each time so
	 * work posted back by the loader can finish; the assert fails the test if loading never ends.
	 */
	private static void attendiCaricamento() throws Exception {
		for (int i = 0; i < 500 && MD_main.Progetto_File_MD_Load_BackGroud_InProgress; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertFalse(MD_main.Progetto_File_MD_Load_BackGroud_InProgress);
	}

	@Test
	public void saveNewAndLoadGiveTheSameProject() throws Exception {
		VectEleComp_Def articolo = progetto();
		VectEleComp_Def linea = Prj.VectEleComp(1);
		// The exact serialized text of both elements before saving is the reference the reloaded
		// elements must match.
		String testoElementi = Prj.VectEleComp_To_String_MDD(linea, 0) + Prj.VectEleComp_To_String_MDD(articolo, 0);

		menu(R.id.Img_File_Save);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		//an empty name is refused and writes nothing
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// An empty name gives msg_DatiIncompleti, keeps the dialog open and leaves the projects
		// directory empty.
		assertEquals(main.getString(R.string.msg_DatiIncompleti), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals(0, new File(Global.main_dirProgetti).list().length);
		((TextView) dialog.findViewById(R.id.txt_FileName)).setText("kitchen");
		((TextView) dialog.findViewById(R.id.txt_Descrizione)).setText("Kitchen, first draft");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs work posted by the save; the file gets the .MD suffix while the current name is
		// stored without it.
		ShadowLooper.idleMainLooper();
		assertTrue(new File(Global.main_dirProgetti + "kitchen.MD").isFile());
		assertEquals("kitchen", Global.Progetto_Attuale_NomeFile);

		menu(R.id.Img_File_New);
		// A zero sum proves that every wall count and list was emptied by New, and the camera
		// position is back at 0.
		assertEquals(0, Wall.Pareti_NTot + Wall.Pareti_List.size() + Prj.VectEleComp_List.size() + Prj.Finiture_List.size() + Prj.Modelli_List.size());
		assertEquals(0, Prj.EleCamera.LocX, 0);

		menu(R.id.Img_File_Load);
		AlertDialog lista = ShadowAlertDialog.getLatestAlertDialog();
		// Clicks the list row whose text is kitchen.MD; loading goes on in the background, so the
		// flag is still set right after the click.
		Shadows.shadowOf(lista).clickOnItem(Arrays.asList(Shadows.shadowOf(lista).getItems()).indexOf("kitchen.MD"));
		assertTrue(MD_main.Progetto_File_MD_Load_BackGroud_InProgress);
		attendiCaricamento();

		assertEquals(2, Wall.Pareti_NTot);
		assertEquals(1, Wall.Parete_Attuale);
		PareteDef parete = Wall.Pareti_List.get(1);
		assertEquals(2500.5f, parete.endZ, 0);
		assertEquals(90f, parete.AngoloAsseX, 0);
		assertTrue(parete.Proiezione);
		assertEquals("wall 1", parete.Descrizione);
		assertEquals(2, Prj.VectEleComp_List.size());
		VectEleComp_Def linea2 = Prj.VectEleComp(1), articolo2 = Prj.VectEleComp(2);
		assertEquals(testoElementi, Prj.VectEleComp_To_String_MDD(linea2, 0) + Prj.VectEleComp_To_String_MDD(articolo2, 0));
		// The bare PAR_Lato gains =0 and the list gains a leading semicolon:
		// PAR_Lato;COL=RED;H=720 comes back as ;PAR_Lato=0;COL=RED;H=720.
		assertEquals(";PAR_Lato=0;COL=RED;H=720", articolo2.Varianti);
		assertEquals(articolo.Finiture, articolo2.Finiture);
		assertEquals(2, articolo2.Parete);
		assertEquals(450.5f, articolo2.OrigineX, 0);
		assertEquals(90f, articolo2.Rotazione, 0);
		assertEquals("ARREDO", articolo2.Listino);
		assertEquals("by the window", articolo2.Note);
		assertNotNull(articolo2.Bitmap_Immagine_PN);
		assertEquals(linea.Simboli, linea2.Simboli);
		assertEquals(Color.RED, linea2.Draw_PenColor);
		// The type given to the line when it was created is kept through the file.
		assertEquals(101, linea2.Draw_Type);
		assertEquals(1600f, Prj.EleCamera.LocY, 0);
		assertEquals(-20.25f, Prj.EleCamera.FocusZ, 0);
		assertEquals(60f, Prj.EleCamera.Fov, 0);
		assertEquals(1, Prj.Finiture_List.size());
		assertEquals(12, Prj.Finiture_List.get(0).NFintura);
		assertEquals(1, Prj.Modelli_List.size());
		assertEquals(";COL=BLUE;", Prj.Modelli_List.get(0).Varianti);
		assertEquals("Kitchen, first draft", Global.Progetto_Attuale_Descrizione);
		//disegnato
		MD_main.drawView.draw(new Canvas(Bitmap.createBitmap(Global.window_dimX, Global.window_dimY, Bitmap.Config.ARGB_8888)));
		assertEquals(MD_main.drawView.RIDISEGNA, MD_main.drawView.ModalitaDraw);

		//un secondo giro lascia uguali le varianti
		MD_main.Progetto_File_MD_Save(Global.main_dirProgetti + "again.MD", "again", true);
		MD_main.Progetto_File_MD_Load_BackGroud(Global.main_dirProgetti, "again.MD", false, true);
		attendiCaricamento();
		assertEquals(";PAR_Lato=0;COL=RED;H=720", Prj.VectEleComp(2).Varianti);
		assertEquals("", Prj.VectEleComp(1).Varianti);

		//un file rovinato lascia il progetto com'era e mostra l'errore
		FileOutputStream rovinato = new FileOutputStream(Global.main_dirProgetti + "broken.MD");
		// startX=abc cannot be read as a number; the load reports a toast starting with Error and
		// keeps the earlier two walls and two elements.
		rovinato.write("[MD]\r\nParete_Attuale=1\r\nVectEleComp_EXT_NProg=0\r\n[PARETE]\r\nstartX=abc\r\n".getBytes());
		rovinato.close();
		MD_main.Progetto_File_MD_Load_BackGroud(Global.main_dirProgetti, "broken.MD", false, true);
		attendiCaricamento();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
		assertEquals(2, Wall.Pareti_NTot);
		assertEquals(2, Prj.VectEleComp_List.size());
	}

	@Test
	public void albumListsDeletesShowsAndLoadsOnlyWithPro() throws Exception {
		progetto();
		// Each album entry is a saved .MD plus empty .JPG, .PDF and .V3DM files of the same id.
		for (String id : new String[] {"1001", "1002"}) {
			MD_main.Progetto_File_MD_Save(Global.main_dirAlbum + id + ".MD", "render " + id, true);
			for (String ext : new String[] {".JPG", ".PDF", ".V3DM"}) new FileOutputStream(Global.main_dirAlbum + id + ext).close();
		}
		new File(Global.main_dirAlbum + "zz").mkdir();	//a folder listed after the files
		menu(R.id.Img_File_List);
		// The list command starts project_local_view, built here from that intent; its page is
		// written to tmp.htm in the temp directory.
		Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
		project_local_view album = Robolectric.buildActivity(project_local_view.class, intent).setup().get();
		String pagina = Proc_file.file_read_string(Global.main_dirTemp + "tmp.htm");
		// Splitting on the marker gives one part more than there are entries, so two renders give
		// 3 parts; the zz folder adds no entry.
		assertEquals(2, pagina.split("Render id ").length - 1);
		assertTrue(pagina.contains("Render id 1001") && pagina.contains("Render id 1002"));

		WebView web = album.WebViewRenderView;
		// Deleting 1001 removes all of its files, keeps 1002's and rewrites the page without it.
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "TIPS:ANDROID_PROJECT_Delete 1001");
		assertFalse(new File(Global.main_dirAlbum + "1001.MD").exists() || new File(Global.main_dirAlbum + "1001.JPG").exists());
		assertTrue(new File(Global.main_dirAlbum + "1002.MD").exists());
		pagina = Proc_file.file_read_string(Global.main_dirTemp + "tmp.htm");
		assertFalse(pagina.contains("Render id 1001"));

		// The V3D command records the file in Global.V3D_File_ToLoad and starts V3D_Viewer from
		// main, while the PDF command starts an application/pdf intent from the album.
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "TIPS:ANDROID_V3D_Load " + Global.main_dirAlbum + "1002.V3DM");
		assertEquals(Global.main_dirAlbum + "1002.V3DM", Global.V3D_File_ToLoad);
		assertEquals(com.rendatix.android.v3d.V3D_Viewer.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "TIPS:ANDROID_PDF_Load " + Global.main_dirAlbum + "1002.PDF");
		Intent pdf = Shadows.shadowOf(album).getNextStartedActivity();
		assertEquals("application/pdf", pdf.getType());

		MD_main.Progetto_Nuovo();
		// With moduloPRO off the project is not loaded: the PRO-only toast shows, the album
		// finishes, no background load starts and the reset project keeps 0 walls.
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "TIPS:ANDROID_PROJECT_Load " + Global.main_dirAlbum + "1002.MD");
		assertEquals(main.getText(R.string.solo_sulla_pro), ShadowToast.getTextOfLatestToast());
		assertTrue(album.isFinishing());
		assertFalse(MD_main.Progetto_File_MD_Load_BackGroud_InProgress);
		assertEquals(0, Wall.Pareti_NTot);
	}
}
