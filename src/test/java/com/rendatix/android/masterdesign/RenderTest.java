/*
 * Drives MD_main's render features: placing and editing the render camera by taps on DrawView and
 * its bottom toolbar, render_view in its three modes, TIPS: commands on served pages, finish
 * choice in render_finiture, and the camera frustum computed by Matematica. setUp clears the
 * static walls, elements, finishes and camera before building the activity, so each test starts
 * from an empty project. Helpers turn coordinates into MotionEvents, toolbar slots into taps and
 * menu ids into started activities. They also read link targets straight from the pages TestServer
 * serves, so follow hands real commands to the WebViewClient, and downloads are compared byte for
 * byte with the files under DATA.
 */
package com.rendatix.android.masterdesign;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.rendatix.android.v3d.V3D_Viewer;

/** Render camera, render pages and their commands, finishes: through MD_main and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RenderTest {
	/**
	 * Root of the files the download assertions compare against, addressed by the same relative
	 * paths the server serves.
	 */
	static final File DATA = new File("stubs/server-data/Android/Server/");
	/**
	 * Separator that opens and closes every level;finish entry in an element's Finiture string,
	 * for example S2;9S1;5S.
	 */
	static final String S = "\u00a7.\u00a7";
	MD_main main;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		Global.opt_Welcome_Msg_Show = false;
		Global.moduloPRO = false;
		DrawView.Vista_Attuale = 0;
		// The statics are reset before the activity is built, so it starts on an empty project.
		Wall.Pareti_List.clear();
		Wall.Pareti_NTot = 0;
		Wall.Parete_Attuale = 1;
		Prj.VectEleComp_List.clear();
		Prj.Finiture_List.clear();
		// After this EleCamera_Definita is false, which the frustum test checks before setting the
		// camera up.
		Prj.EleCamera_Delete();
		main = Robolectric.buildActivity(MD_main.class).setup().get();
	}

	@Test
	public void cameraPlacedMovedTurnedAndDeleted() {
		DrawView v = MD_main.drawView;
		// Pixel at the first tap point, taken before any camera exists, to tell later whether the
		// camera was drawn there.
		int background = frame().getPixel(105, 155);
		menu(R.id.Img_Render_Set);
		// Img_Render_Set enters touch mode 1, point input 101.
		assertEquals(1, v.ModalitaTouch);
		assertEquals(101, v.ModalitaTouch_InputPunti);
		// three taps: location, focus, edge of the view; then OK
		for (float[] t : new float[][] {{105, 155}, {205, 155}, {205, 205}}) {
			tap(t[0], t[1]);
			// Each tap is followed by a draw, so the view renders every point before the next one
			// is entered.
			frame();
		}
		// During input slot 2 confirms; in edit mode 202 the same slot widens the field of view,
		// so each slot acts according to the mode.
		tool(2);
		EleCamera_Def c = Prj.EleCamera;
		assertEquals(0, v.ModalitaTouch);
		assertTrue(Prj.EleCamera_Definita());
		Point p0 = v.pointsTouch_mm.get(0), p1 = v.pointsTouch_mm.get(1), p2 = v.pointsTouch_mm.get(2);
		// The first point gives the location and the second the focus, with a point's y becoming
		// Z.
		assertEquals(p0.x, c.LocX, 0.01);
		assertEquals(p1.y, c.FocusZ, 0.01);
		// The field of view is twice the angle between the rays to the focus and to the edge
		// point; with the tap offsets of 100 and 50 kept at equal scale, that is 2 × 26.57 = 53.13
		// degrees.
		assertEquals(2 * Math.toDegrees(Math.atan2(p2.y - p0.y, p2.x - p0.x) - Math.atan2(p1.y - p0.y, p1.x - p0.x)), c.Fov, 0.1);
		Bitmap b = frame();
		float camX = Prj.EleCamera_Calc_posPixel_da_posXZ_LocX, camY = Prj.EleCamera_Calc_posPixel_da_posXZ_LocZ;
		assertEquals(v.pointsTouch_px.get(0).x, camX, 2);	// the first tap, snapped to the grid
		assertEquals(v.pointsTouch_px.get(0).y, camY, 2);
		// A different colour at the camera's pixel shows the camera was drawn at the snapped first
		// tap.
		assertNotEquals(background, b.getPixel((int) camX, (int) camY));

		// a tap on the camera starts 202; a drag moves it whole
		float placedX = c.LocX, placedZ = c.LocZ, placedFocusX = c.FocusX;
		// A tap on the drawn camera enters mode 202; the focus offset is saved so the drag can be
		// checked to move camera and focus together.
		tap(camX, camY);
		assertEquals(202, v.ModalitaTouch);
		float fx = c.FocusX - c.LocX, fz = c.FocusZ - c.LocZ;
		touch(MotionEvent.ACTION_DOWN, 120, 200);
		touch(MotionEvent.ACTION_MOVE, 140, 220);
		frame();
		touch(MotionEvent.ACTION_UP, 140, 220);
		// After the drag the location equals pointSelect_mm and the focus has moved by the same
		// amount.
		assertEquals(v.pointSelect_mm.x, c.LocX, 0.01);
		assertEquals(v.pointSelect_mm.y, c.LocZ, 0.01);
		assertEquals(fx, c.FocusX - c.LocX, 0.01);
		assertEquals(fz, c.FocusZ - c.LocZ, 0.01);
		float movedX = c.LocX, fov = c.Fov, dist = dist(c);

		// toolbar: 2 wider, 4 turns the focus round the camera, 0 the camera round the focus, 6 tilts the focus
		tool(2);
		// Each press adds 5 degrees.
		assertEquals(fov + 5, c.Fov, 0.01);
		float ang = Wall.CoordCartAPol(c.FocusX - c.LocX, c.FocusZ - c.LocZ).angolo;
		tool(4);
		assertEquals(movedX, c.LocX, 0.01);
		// IEEEremainder with 360 lets the angle wrap: turning from 357 to 2 gives 2 - 357 - 5 =
		// -360, remainder 0.
		assertEquals(0, Math.IEEEremainder(Wall.CoordCartAPol(c.FocusX - c.LocX, c.FocusZ - c.LocZ).angolo - ang - 5, 360), 0.01);
		float focusX = c.FocusX, focusZ = c.FocusZ;
		// Slot 0 turns the camera round the fixed focus by another 5 degrees, so the direction
		// from camera to focus ends at ang + 10.
		tool(0);
		frame();
		assertEquals(focusX, c.FocusX, 0.01);
		assertEquals(focusZ, c.FocusZ, 0.01);
		assertEquals(0, Math.IEEEremainder(Wall.CoordCartAPol(c.FocusX - c.LocX, c.FocusZ - c.LocZ).angolo - ang - 10, 360), 0.01);
		// Tilting raises the focus above the camera while keeping the distance to within 0.5.
		tool(6);
		assertTrue(c.FocusY > c.LocY);
		assertEquals(dist, dist(c), 0.5);

		// 9 cancels everything done since the tap
		tool(9);
		assertEquals(0, v.ModalitaTouch);
		frame();
		// Everything reverts to the values held right after placement, including FocusY 1400 and
		// the field of view before widening.
		assertEquals(placedX, c.LocX, 0.01);
		assertEquals(placedZ, c.LocZ, 0.01);
		assertEquals(placedFocusX, c.FocusX, 0.01);
		assertEquals(1400, c.FocusY, 0.01);
		assertEquals(fov, c.Fov, 0.01);

		// 8 keeps the move
		tap(camX, camY);
		touch(MotionEvent.ACTION_DOWN, 140, 220);
		frame();
		touch(MotionEvent.ACTION_UP, 140, 220);
		tool(8);
		assertEquals(0, v.ModalitaTouch);
		frame();
		assertEquals(movedX, c.LocX, 0.01);

		// In the render menu Img_mnu1 removes the camera.
		menu(R.id.Img_mnu1);
		assertFalse(Prj.EleCamera_Definita());
	}

	@Test
	public void renderViewModesLoadTheirPages() {
		// Each control is paired with its page, and its index equals the render_view_mode it sets.
		int[] controls = {R.id.Img_Render_View, R.id.Img_File_Examples, R.id.Img_mnu2};
		String[] pages = {"view.aspx", "examples.aspx", "comunity.aspx"};
		for (int mode = 0; mode < 3; mode++) {
			render_view screen = renderView(controls[mode]);
			assertEquals(mode, Global.render_view_mode);
			String url = Shadows.shadowOf(screen.WebViewRenderView).getLastLoadedUrl();
			// The loaded URL is the page followed by ?id= and the user id.
			assertTrue(url, url.startsWith(Global.Web_Server_Render + pages[mode] + "?id=" + Global.IDutente));
			assertTrue(Proc_file.http_download_str(url).contains("TIPS:ANDROID_"));
			// Closed before the next mode opens its own screen.
			screen.cmd_Close_Click(null);
		}
	}

	@Test
	public void proCommandsShowProMessageOutsideExamplesAndDownloadInThem() throws Exception {
		// Links are taken from the examples page but followed in the plain render view; there,
		// with PRO off, each command only shows the PRO-only message and nothing reaches
		// main_dirRender.
		String examples = Global.Web_Server_Render + "examples.aspx";
		render_view album = renderView(R.id.Img_Render_View);
		for (String cmd : new String[] {"ANDROID_RENDER_DownLoad", "ANDROID_PROJECT_DownLoad", "ANDROID_PDF_DownLoad",
				"ANDROID_KEEPLOCAL_DownLoad", "ANDROID_LIST_DownLoad"}) {
			// Reset so each command's toast is checked on its own.
			ShadowToast.reset();
			follow(album.WebViewRenderView, href(examples, cmd));
			assertEquals(cmd, main.getString(R.string.solo_sulla_pro), ShadowToast.getTextOfLatestToast());
		}
		assertEquals(0, new File(Global.main_dirRender).list().length);
		album.cmd_Close_Click(null);

		render_view screen = renderView(R.id.Img_File_Examples);
		WebView page = screen.WebViewRenderView;
		follow(page, href(examples, "ANDROID_RENDER_DownLoad"));
		// From the examples view the downloads run: render and PDF go to main_dirRender under
		// their own names, the PDF is opened with a pdf intent, and keep-local copies the JPG, MD
		// and PDF into the album as 1001.
		assertSameBytes("Render/out/1001.jpg", Global.main_dirRender + "Master-Design_1001.jpg");
		follow(page, href(examples, "ANDROID_PDF_DownLoad"));
		assertSameBytes("Render/out/1001.pdf", Global.main_dirRender + "Render1001.PDF");
		assertEquals("application/pdf", Shadows.shadowOf(screen).getNextStartedActivity().getType());
		follow(page, href(examples, "ANDROID_KEEPLOCAL_DownLoad"));
		assertSameBytes("Render/out/1001.jpg", Global.main_dirAlbum + "1001.JPG");
		assertSameBytes("Render/out/1001.MD", Global.main_dirAlbum + "1001.MD");
		assertSameBytes("Render/out/1001.pdf", Global.main_dirAlbum + "1001.PDF");

		follow(page, href(examples, "ANDROID_LIST_DownLoad"));
		// The list download shows the progress bar with its import text at once and is polled for
		// up to 10 s until the bar hides; the list is then unpacked under List/DEMO and PRO stays
		// off.
		assertEquals(View.VISIBLE, MD_main.ProgressBarActivity.getVisibility());
		assertEquals("Import:Demo list", MD_main.ProgressBarActivityText.getText().toString());
		long end = System.currentTimeMillis() + 10000;
		while (MD_main.ProgressBarActivity.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(View.GONE, MD_main.ProgressBarActivityText.getVisibility());
		assertEquals("New Price List ready for off-line use.", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(Global.MainSubDir() + "List/DEMO/index.htm").isFile());
		assertTrue(new File(Global.MainSubDir() + "List/DEMO/data/MDD/DEMO01.MDD").isFile());
		assertFalse(Global.moduloPRO);

		// the same archive unzipped behind the wait dialog, which shows until the files are out
		Proc_file.delete(Global.MainSubDir() + "List/DEMO/index.htm");
		// index.htm is deleted first, so finding it again proves this second unpack; the wait
		// dialog is shown at once and closes only when the files are out.
		PriceList.decompress(page, PriceList.list_NomeFileZip, Global.MainSubDir() + "List/");
		AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(wait.isShowing());
		for (end = System.currentTimeMillis() + 10000; wait.isShowing() && System.currentTimeMillis() < end; Thread.sleep(20)) ShadowLooper.idleMainLooper();
		assertFalse(wait.isShowing());
		assertTrue(new File(Global.MainSubDir() + "List/DEMO/index.htm").isFile());
	}

	@Test
	public void threeDimensionalViewRunsWithoutPro() {
		render_view screen = renderView(R.id.Img_mnu2);
		// The 3D command needs no PRO: it records both the server file and its local temp target,
		// then starts V3D_Viewer.
		follow(screen.WebViewRenderView, href(Global.Web_Server_Render + "comunity.aspx", "ANDROID_V3D_DownLoad"));
		assertEquals(V3D_Viewer.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Global.main_dirTemp + "tmp.V3DM", Global.V3D_File_ToLoad);
		assertEquals(Global.Web_Server_Render + "V3D/sample.V3DM", Global.V3D_File_ToDownLoad);
	}

	@Test
	public void projectDownloadsLoadAndUploadReachesServer() throws Exception {
		render_view screen = renderView(R.id.Img_mnu2);
		String comunity = Global.Web_Server_Render + "comunity.aspx";
		// The project download closes the render screen and loads in the background; the served
		// project has one wall 3000 long.
		follow(screen.WebViewRenderView, href(comunity, "ANDROID_PROJECT_DownLoadFile"));
		assertTrue(screen.isFinishing());
		waitLoaded();
		assertEquals(main.getString(R.string.msg_render_progetto_caricato), ShadowToast.getTextOfLatestToast());
		assertEquals(1, Wall.Pareti_NTot);
		assertEquals(3000, Wall.Pareti(1).LungParete, 0.5);

		// Deleted first, so non-empty content afterwards comes from this upload alone; no copy is
		// left in the projects directory.
		File upload = new File(System.getProperty("java.io.tmpdir"), "server-uploads/prj-render.txt");
		upload.delete();
		screen = renderView(R.id.Img_mnu2);
		follow(screen.WebViewRenderView, href(comunity, "ANDROID_COMUNITY_Project_UpLoad"));
		assertEquals(main.getString(R.string.msg_upload_start), ShadowToast.getTextOfLatestToast());
		assertTrue(new String(Files.readAllBytes(upload.toPath()), "UTF-8").length() > 0);
		assertFalse(new File(Global.main_dirProgetti + "prj-render.txt").exists());

		// Walls are cleared so the examples download is seen loading its one wall again, still
		// with PRO off.
		Wall.Pareti_List.clear();
		Wall.Pareti_NTot = 0;
		screen = renderView(R.id.Img_File_Examples);
		follow(screen.WebViewRenderView, href(Global.Web_Server_Render + "examples.aspx", "ANDROID_PROJECT_DownLoad"));
		assertTrue(screen.isFinishing());
		waitLoaded();
		assertEquals(1, Wall.Pareti_NTot);
		assertFalse(Global.moduloPRO);
	}

	@Test
	public void finishesOfWallsAndOfAnElementKeepEveryLevel() {
		menu(R.id.Img_mnu3);
		render_finiture walls = started(render_finiture.class);
		WebView page = walls.WebViewRenderFiniture;
		String url = Shadows.shadowOf(page).getLastLoadedUrl();
		// The wall finishes page opens with model PARETI and no finishes chosen.
		assertEquals(Global.Web_Server + "Finiture/SYSTEM/Finiture.asp?modello=PARETI&suffisso_lingua=&finiture=", url);
		// The PAVIMENTI link adds a SYSTEM finish for level -1 numbered 4 and reloads the page
		// with finiture=-1|4.
		follow(page, href(url, "PAVIMENTI"));
		assertEquals(1, Prj.Finiture_List.size());
		assertEquals("SYSTEM", Prj.Finiture_List.get(0).Produttore);
		assertEquals(-1, Prj.Finiture_List.get(0).Piano);
		assertEquals(4, Prj.Finiture_List.get(0).NFintura);
		assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().endsWith("Finiture.asp?modello=PAVIMENTI&suffisso_lingua=&finiture=-1|4"));

		// from the sheet of an article inserted from the served catalogue: its finishes, a level chosen again replaces its old choice
		Global.Listino_InUso = "Listino/";
		Prj.Modelli_List.clear();
		main.findViewById(R.id.Btn_Function_Elementi).performClick();
		MD_main.menu_dialog.findViewById(R.id.Lbl_mnu1).performClick();
		// After the catalogue insertion and acceptance of the model's variants, a tap at 300,200
		// and toolbar slot 7 leave the article as element 1.
		follow(MD_main.WebViewWork, "TIPS:InsArtPrg BASE60");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();	//the model's variants
		ShadowLooper.idleMainLooper();
		tap(300, 200);
		tool(7);
		VectEleComp_Def e = Prj.VectEleComp(1);
		// The sheet's Img_mnu1 opens render_finiture on the catalogue's finishes page for model
		// CUCINA.
		MD_main.Elemento_Scheda(MD_main.drawView, 1, false);
		ShadowDialog.getLatestDialog().findViewById(R.id.Img_mnu1).performClick();
		page = started(render_finiture.class).WebViewRenderFiniture;
		url = Shadows.shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith(Global.Web_Server + "List/Listino/") && url.contains("/Finiture/Finiture.asp?modello=CUCINA&"));
		// Picks 7 for level 2, 5 for level 1, then 9 for level 2: each new choice goes in front
		// and removes the old entry of its level, giving 2;9 before 1;5.
		follow(page, href(url, ",7;2"));
		follow(page, href(url, ",5;1"));
		follow(page, href(url, ",9;2"));
		assertEquals(S + "2;9" + S + "1;5" + S, e.Finiture);
		// RAL9010 for level 1 replaces 5 and goes first, and the page is reloaded with
		// finiture=1|RAL9010;2|9.
		follow(page, href(url, "RAL9010"));
		assertEquals(S + "1;RAL9010" + S + "2;9" + S, e.Finiture);
		assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().endsWith("&finiture=1|RAL9010;2|9"));
	}

	@Test
	public void frustumOnTheWallAndCameraDefined() {
		PareteDef p = new PareteDef();
		// One wall along X from 0 to 4000 at Z 0.
		p.endX = p.LungParete = 4000;
		Wall.Pareti_List.add(p);
		Wall.Pareti_NTot = 1;
		EleCamera_Def c = Prj.EleCamera;
		assertFalse(Prj.EleCamera_Definita());
		c.LocX = c.FocusX = 2000;
		c.LocY = c.FocusY = 1400;
		c.LocZ = -3000;
		c.Fov = 60;
		// The camera counts as defined only once location, focus and field of view are set.
		assertTrue(Prj.EleCamera_Definita());

		// facing the wall: the four corners lie on it, 3000 * tan(30) either side of the focus
		Matematica.EleCamera_calcFrontView();
		assertTrue(Matematica.EleCamera_calcFrontViewOk);
		for (Point q : Matematica.EleCamera_calcFrontViewRet) {
			assertEquals(1732, Math.abs(q.x - 2000), 1);
			assertEquals(1732, Math.abs(q.y - 1400), 1);
		}
		// looking along the wall: two rays reach it, two never do (still a view)
		c.FocusX = 6000;
		c.FocusZ = -3000;
		Matematica.EleCamera_calcFrontView();
		assertTrue(Matematica.EleCamera_calcFrontViewOk);
		assertEquals(2000 + 3000 * Math.sqrt(3), Matematica.EleCamera_calcFrontViewRet[0].x, 1);
		assertTrue(Matematica.EleCamera_calcFrontViewRet[2].x > 1e6);
		// the same view with wall and camera 1000 further along X: the same points on the wall
		Point[] along = Matematica.EleCamera_calcFrontViewRet.clone();
		p.startX = 1000;
		p.endX = 5000;
		c.LocX = 3000;
		c.FocusX = 7000;
		Matematica.EleCamera_calcFrontView();
		for (int i = 0; i < 4; i++) {
			assertEquals(along[i].x, Matematica.EleCamera_calcFrontViewRet[i].x, Math.abs(along[i].x) * 1e-5);
			assertEquals(along[i].y, Matematica.EleCamera_calcFrontViewRet[i].y, Math.abs(along[i].y) * 1e-5);
		}
		// turned away: no ray reaches it
		c.FocusX = c.LocX;
		c.FocusZ = -6000;
		Matematica.EleCamera_calcFrontView();
		assertFalse(Matematica.EleCamera_calcFrontViewOk);
	}

	// -------------------------------------------------------------------------------------------------
	private Bitmap frame() {
		// Draws DrawView into a bitmap of its laid-out size, running its whole draw path once.
		View v = MD_main.drawView;
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	private void touch(int action, float x, float y) {
		// Down and event time are equal; the meta state is 0.
		long t = SystemClock.uptimeMillis();
		MD_main.drawView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void tool(int slot) {
		DrawView v = MD_main.drawView;
		// Toolbar icons sit in a row along the bottom, each img_icons_dimx wide; with 48, slot 2
		// is tapped at x 120, y height - 24.
		tap(slot * v.img_icons_dimx + v.img_icons_dimx / 2, v.getHeight() - v.img_icons_dimx / 2);
	}

	private static float dist(EleCamera_Def c) {
		return (float) Matematica.DistanzaTra2Punti_3D(c.LocX, c.LocY, c.LocZ, c.FocusX, c.FocusY, c.FocusZ);
	}

	private void menu(int control) {
		// Btn_Render opens the render menu, which sets MD_main.menu_dialog before the control
		// inside it is clicked.
		main.findViewById(R.id.Btn_Render).performClick();
		MD_main.menu_dialog.findViewById(control).performClick();
	}

	private <T extends Activity> T started(Class<T> cls) {
		// The next activity started by main must be of the expected class; it is then built from
		// that intent.
		Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private render_view renderView(int control) {
		menu(control);
		return started(render_view.class);
	}

	/** The href of the served page's link that holds text. */
	private static String href(String pageUrl, String text) {
		// Splits the page on href=" and returns the first TIPS: target containing text, cut at its
		// closing quote: TIPS:X">Y gives TIPS:X; if none matches, the test fails.
		for (String part : Proc_file.http_download_str(pageUrl).split("href=\""))
			if (part.startsWith("TIPS:") && part.substring(0, part.indexOf('"')).contains(text)) return part.substring(0, part.indexOf('"'));
		throw new AssertionError(text + " not in " + pageUrl);
	}

	/** Follows a page link as the WebView would. */
	private static void follow(WebView page, String url) {
		// The client must report the URL as handled.
		assertTrue(Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
	}

	private static void assertSameBytes(String served, String local) throws Exception {
		// The local path is the failure message.
		assertArrayEquals(local, Files.readAllBytes(new File(DATA, served).toPath()), Files.readAllBytes(new File(local).toPath()));
	}

	/**
	 * Always waits at least one 20 ms round, then stops when loading ends or after 10 s; it
	 * asserts nothing, so callers check the result.
	 */
	private static void waitLoaded() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		do {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		} while (MD_main.Progetto_File_MD_Load_BackGroud_InProgress && System.currentTimeMillis() < end);
	}
}
