/*
 * Robolectric tests that drive MD_main's drawing view with synthetic touches. They check the
 * elements added to Prj.VectEleComp_List, the texts and pixels of rendered frames, the Draw_Image
 * picture flow, and the rules of PointCheckSnap and PointCheckElementoSnap. setUp resets the
 * static state the app keeps across activities, then builds a fresh activity, so each test starts
 * from an empty drawing. The helpers chain together: tool picks a drawing tool from the Btn_Draw
 * dialog, tap sends a down/up pair and renders a frame, icon taps a bottom toolbar slot, and frame
 * records every drawn text in testi.
 */
package com.rendatix.android.masterdesign;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/** The drawing tools, the image element and the snap rules, through MD_main. */
@RunWith(RobolectricTestRunner.class)
public class DrawToolsTest {
	MD_main main;
	DrawView view;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		Global.opt_Welcome_Msg_Show = false;
		Global.opt_Draw_ShowGrid = true;
		// These lists and counters are static and outlive one activity, so without this reset
		// elements from an earlier test would still be in the list.
		Wall.Pareti_List.clear();
		Wall.Pareti_NTot = 0;
		Wall.Parete_Attuale = 1;
		DrawView.Vista_Attuale = 0;
		Prj.VectEleComp_List.clear();
		Prj.VectEleComp_ins = new VectEleComp_Def();
		MD_main.snapOnElement = false;
		// setup() runs create, start and resume, so the static drawView read next belongs to this
		// activity.
		main = Robolectric.buildActivity(MD_main.class).setup().get();
		view = MD_main.drawView;
	}

	private Bitmap tap(float x, float y) {
		// Both events share one down time, and the up follows 10 ms later, so the pair reads as a
		// short tap at one spot.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
		// Rendering after every tap leaves testi holding the texts drawn for the state that tap
		// produced.
		return frame();
	}

	private void icon(int slot) {
		// Icons sit in one row along the bottom edge, img_icons_dimx wide. The tap lands at the
		// centre of slot n; with 60 px icons, slot 2 is x 150, y height - 30.
		tap(slot * view.img_icons_dimx + view.img_icons_dimx / 2, view.getHeight() - view.img_icons_dimx / 2);
	}

	//the texts drawn in the last frame
	final List<String> testi = new ArrayList<String>();

	private Bitmap frame() {
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		testi.clear();
		// Only this drawText overload is recorded; each string is stored before it is drawn, so
		// tests can assert on labels without reading pixels.
		view.draw(new Canvas(bmp) {
			@Override public void drawText(String text, float x, float y, Paint paint) { testi.add(text); super.drawText(text, x, y, paint); }
		});
		return bmp;
	}

	private void tool(int id, String testo) {
		main.findViewById(R.id.Btn_Draw).performClick();
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		// Text tools open an input box that gets testo and is confirmed. idleMainLooper then runs
		// whatever the confirm posted to the main thread before the test continues.
		if (testo != null) {
			AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) box.findViewById(R.id.txt_Input)).setText(testo);
			box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void eachToolAddsItsElementFromTheTappedPoints() {
		MD_main.snapOnElement = true;	//the snap icon on: grid, previous point and length
		//pen colour from the standard colours
		tool(R.id.Img_Linea, null);
		// Slot 0 opens the colour dialog, and the child at index 2 of the standard colours is
		// clicked.
		icon(0);
		View rosso = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.LinearLayout_ColorStandard_Colori)).getChildAt(2);
		rosso.performClick();
		assertEquals(0xFFC62828, Prj.VectEleComp_ins.Draw_PenColor);
		//restart drops the points taken
		tap(70, 70);
		icon(1);
		assertEquals(0, view.ModalitaTouch_NPuntiAcquisiti);
		assertTrue(view.pointsTouch_mm.isEmpty());
		tap(50, 50);
		tap(150, 50);
		icon(2);
		assertEquals(0, view.ModalitaTouch);
		VectEleComp_Def linea = Prj.VectEleComp_List.get(0);
		assertEquals(101, linea.Draw_Type);
		// From 50,50 to 150,50 is 100 px, which at 10 px per 100 mm gives 1000 mm along x, written
		// from a local origin of 0 0.
		assertEquals("LINEAPP 0 0 0 1000.0 0 0.0", linea.Simboli.trim());
		assertEquals(0xFFC62828, linea.Draw_PenColor);
		// Pixel 100,50 lies midway along the drawn line.
		assertEquals(0xFFC62828, frame().getPixel(100, 50));

		//grid nodes every 10 px (100 mm); each step is a multiple of 100 mm, kept by the length snap
		Object[][] tools = {
			{R.id.Img_Rettangolo, null, new float[] {50, 50, 110, 130}, 102, "RETP 0 0 600.0 0 0 800.0"},
			{R.id.Img_Cerchio, null, new float[] {100, 100, 130, 140}, 103, "ELLIPSEP 0 0 500.0 500.0 0"},
			{R.id.Img_Arco, null, new float[] {50, 150, 80, 110, 110, 150}, 104, "ARCO3PP 0 0 300.0 -400.0 600.0 0.0"},
			{R.id.Img_Dim, null, new float[] {50, 200, 150, 200}, 211, "MISURAP 0 0 1000.0 0.0"},
			{R.id.Img_Testo, "Hello", new float[] {50, 50, 50, 100}, 201, "TESTO2DP 0 0 500.0 Hello"},
			{R.id.Img_DimText, "Door", new float[] {50, 200, 50, 300}, 211, "MISURAPTXT 0 0 0.0 1000.0 Door"},
			{R.id.Img_Arco, null, new float[] {50, 150, 80, 150, 110, 150}, 0, null},	//collinear: no arc
			{R.id.Img_Rettangolo, null, new float[] {50, 50, 110, 130}, -3, null},	//cancel
		};
		// Each row holds the tool id, the text to type or null, the taps as x,y pairs, the
		// expected Draw_Type (-3 marks cancel), and the expected trimmed Simboli (null when
		// nothing may be added). For example, the rectangle taps span 60 by 80 px, giving 600 by
		// 800 mm.
		for (Object[] t : tools) {
			Prj.VectEleComp_List.clear();
			tool((Integer) t[0], (String) t[1]);
			float[] p = (float[]) t[2];
			for (int i = 0; i < p.length; i += 2) tap(p[i], p[i + 1]);
			// -3 is only a marker inside this test: slot 3 cancels and slot 2 confirms.
			icon((Integer) t[3] == -3 ? 3 : 2);
			assertEquals(0, view.ModalitaTouch);
			if (t[4] == null) {
				assertTrue(Prj.VectEleComp_List.isEmpty());
				continue;
			}
			// The expected Simboli is passed as the message, so a failure names its row.
			assertEquals((String) t[4], 1, Prj.VectEleComp_List.size());
			VectEleComp_Def e = Prj.VectEleComp_List.get(0);
			assertEquals((String) t[4], (int) (Integer) t[3], e.Draw_Type);
			assertEquals(t[4], e.Simboli.trim());
			if (t[1] != null) assertEquals(t[1], e.Descrizione);
		}

		//snap icon off: a tap off the grid is taken where it is
		tool(R.id.Img_Linea, null);
		icon(4);
		assertFalse(MD_main.snapOnElement);
		tap(54, 77);
		assertEquals(54f, view.pointsTouch_px.get(0).x, 0.01f);
		// The stored pixel y is the touch y moved up by opt_touch_traslY_dito, while x stays as
		// tapped.
		assertEquals(77f - Global.opt_touch_traslY_dito, view.pointsTouch_px.get(0).y, 0.01f);
		icon(1);	//a fraction of a pixel is a fraction of a millimetre
		tap(80.25f, 77);
		// With snap off, the quarter pixel of 80.25 survives through conv_px_to_mm_X after
		// DrawView_TraslX is subtracted.
		assertEquals(Wall.conv_px_to_mm_X(view.DrawView_TraslAsseX, 80.25f - view.DrawView_TraslX), view.pointsTouch_mm.get(0).x, 0.001f);
		tap(120.25f, 77);	//and so is the point still being taken, worked out again each frame
		assertEquals(Wall.conv_px_to_mm_X(view.DrawView_TraslAsseX, 120.25f - view.DrawView_TraslX), view.pointsTouch_mm.get(1).x, 0.001f);
		icon(4);
		assertTrue(MD_main.snapOnElement);
	}

	@Test
	public void circleAndArcShowTheirRadiusInMmAndTheArcRunsThroughItsMiddlePoint() {
		// With no grid drawn, two background pixels compare equal unless a stroke crosses one of
		// them.
		Global.opt_Draw_ShowGrid = false;
		//radius 50 px = 500 mm
		tool(R.id.Img_Cerchio, null);
		tap(100, 100);
		// From the centre 100,100 to 130,140 is 30 by 40 px, hypot 50 px, which is 500 mm at 10 mm
		// per px.
		tap(130, 140);
		assertTrue(testi.toString(), testi.contains(Global.um_umatt_toString(500, true)));
		icon(3);
		//centre (100,100): from 323 degrees through 37 to 53, a quarter turn across the zero direction
		tool(R.id.Img_Arco, null);
		// All three taps lie 50 px from 100,100, at offsets (40,-30), (40,30) and (30,40).
		tap(140, 70);
		tap(140, 130);
		Bitmap anteprima = tap(130, 140);
		// The radius is followed by a space here, so it appears inside a longer label.
		assertTrue(testi.toString(), testi.toString().contains(Global.um_umatt_toString(500, true) + " "));
		//the far side of the circle stays blank, in the preview and in the element
		int y = 100 - Global.opt_touch_traslY_dito;
		// x 50 is where the left side of the full circle would pass, and x 60 is inside it, so
		// equal colours mean nothing was drawn there.
		assertEquals(anteprima.getPixel(60, y), anteprima.getPixel(50, y));
		icon(2);
		Bitmap arco = frame();
		assertEquals(arco.getPixel(60, y), arco.getPixel(50, y));
		// x 150 is the zero-direction point at radius 50, which the arc runs through, so it must
		// differ from the background.
		assertTrue(arco.getPixel(150, y) != arco.getPixel(60, y));
	}

	/**
	 * Answers every query with one row holding path. That fits only a projection of exactly one
	 * column, since MatrixCursor needs one value per column.
	 */
	public static class Pictures extends ContentProvider {
		static String path;
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(cols);
			c.addRow(new Object[] {path});
			return c;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String sel, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String sel, String[] args) { return 0; }
	}

	@Test
	public void imageElementTakesItsPictureAndSizeFromDrawImage() throws Exception {
		Bitmap pic = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		pic.eraseColor(Color.BLUE);
		Pictures.path = Global.main_dirTemp + "pic.png";
		try (FileOutputStream out = new FileOutputStream(Pictures.path)) { pic.compress(Bitmap.CompressFormat.PNG, 100, out); }
		// The authority matches the content Uri returned to the gallery chooser below.
		Robolectric.setupContentProvider(Pictures.class, "pictures.test");

		tool(R.id.Img_Image, null);
		tap(100, 100);
		// Confirming the single point opens Draw_Image; the element appears in the list only after
		// that activity's OK.
		icon(2);
		assertEquals(0, view.ModalitaTouch);
		Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(Draw_Image.class.getName(), intent.getComponent().getClassName());
		ActivityController<Draw_Image> c = Robolectric.buildActivity(Draw_Image.class, intent).setup();
		Draw_Image di = c.get();
		assertEquals(View.GONE, di.findViewById(R.id.LinearLayout_Ok).getVisibility());
		// The file is written between pause and resume, so the check sees what the activity shows
		// after resuming with a non-picture file.
		c.pause();	//a file that is no picture is no choice
		try (FileOutputStream out = new FileOutputStream(Global.Draw_Image_NomeFile)) { out.write("text".getBytes()); }
		c.resume();
		assertEquals(View.GONE, di.findViewById(R.id.LinearLayout_Ok).getVisibility());

		di.cmd_Gallery_Click(null);
		// The chooser wraps an ACTION_GET_CONTENT intent and uses request code 1, which the result
		// below answers.
		ShadowActivity.IntentForResult chooser = Shadows.shadowOf(di).getNextStartedActivityForResult();
		assertEquals(1, chooser.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		c.pause();
		// The result arrives while paused, and the content Uri resolves through Pictures to the
		// PNG written above.
		Shadows.shadowOf(di).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures.test/1")));
		c.resume();
		assertEquals(View.VISIBLE, di.findViewById(R.id.LinearLayout_Ok).getVisibility());

		((EditText) di.findViewById(R.id.Txt_dimX)).setText("");	//a size not typed yet: nothing is worked out
		di.findViewById(R.id.Chk_lockY).performClick();
		assertEquals("1000", ((TextView) di.findViewById(R.id.Txt_dimY)).getText().toString());
		di.cmd_Ok_Click(null);
		assertFalse(di.isFinishing());
		assertEquals(main.getString(R.string.msg_DatiIncompleti), ShadowToast.getTextOfLatestToast());
		((EditText) di.findViewById(R.id.Txt_dimX)).setText("800");
		di.findViewById(R.id.Chk_lockY).performClick();
		// Locking Y keeps the picture's 200 by 100 ratio, so 800 mm wide gives 400 mm high.
		assertEquals("400", ((TextView) di.findViewById(R.id.Txt_dimY)).getText().toString());
		di.cmd_Ok_Click(null);
		assertTrue(di.isFinishing());

		VectEleComp_Def e = Prj.VectEleComp_List.get(0);
		assertEquals(301, e.Draw_Type);
		assertEquals(800f, e.Box.DimX, 0.01f);
		assertEquals(400f, e.Box.DimZ, 0.01f);
		assertEquals(800f, e.DimNominaleX, 0.01f);
		// The element's origin is the single tapped point, in millimetres.
		assertEquals(view.pointsTouch_mm.get(0).x, e.OrigineX, 0.01f);
		// The stored bitmap is decoded scaled down by opt_Immagini_inSampleSize; with a factor of
		// 2, the 200 px width would become 100.
		assertEquals(200 / Global.opt_Immagini_inSampleSize, e.Bitmap_Immagine_PN.getWidth());
		assertTrue(new File(e.File_Immagine_PN).isFile());
	}

	@Test
	public void snapRules() {
		//a wall from (1000,1000) to (2000,1000) mm; 1 px = 10 mm, origin shifted by 500 mm
		PareteDef parete = new PareteDef();
		parete.startX = 1000; parete.startZ = 1000; parete.endX = 2000; parete.endZ = 1000; parete.LungParete = 1000;
		Wall.Pareti_List.add(parete);
		Wall.Pareti_NTot = 1;
		// The ends asserted below fit px = (mm + 500) × 0.1: 1000 mm gives 150 px and 2000 mm
		// gives 250 px.
		view.DrawView_ScaleX = view.DrawView_ScaleY = 0.1f;
		view.DrawView_TraslAsseX = view.DrawView_TraslAsseY = 500;
		view.DrawView_Grid_Dim = 10;
		view.DrawView_Margine = 10;

		//grid
		Point p = MD_main.PointCheckSnap(new Point(54, 77));
		// 54,77 moves to the nearest 10 px grid node, 50,80.
		assertEquals(50f, p.x, 0.01f);
		assertEquals(80f, p.y, 0.01f);
		// With the grid off, only the wall ends and the element rules can move a point.
		Global.opt_Draw_ShowGrid = false;
		//wall ends
		p = MD_main.PointCheckSnap(new Point(160, 140));
		// 160,140 is 10 px from the wall start at 150,150 on each axis and is still pulled onto
		// it.
		assertEquals(150f, p.x, 0.01f);
		assertEquals(150f, p.y, 0.01f);
		p = MD_main.PointCheckSnap(new Point(245, 155));
		assertEquals(250f, p.x, 0.01f);
		assertEquals(150f, p.y, 0.01f);
		//nothing near
		Point far = new Point(103, 307);
		p = MD_main.PointCheckSnap(far);
		assertSame(far, p);
		assertEquals(103f, p.x, 0.01f);
		assertEquals(307f, p.y, 0.01f);

		//previous point: alignment, then the length rounded to 100 mm
		MD_main.Draw_Start(1);
		// One point already taken at 100,300 switches on the previous-point rules.
		view.pointsTouch_px.add(new Point(100, 300));
		view.ModalitaTouch_NPuntiAcquisiti = 1;
		// 108,400 is 8 px off the vertical through x 100, so it is pulled onto that line.
		p = MD_main.PointCheckSnap(new Point(108, 400));
		assertEquals(100f, p.x, 0.01f);
		assertEquals(400f, p.y, 0.01f);
		// 163,381 lies on no axis, and its distance hypot(63,81) ≈ 102.6 px ≈ 1026 mm rounds to
		// 1000 mm, which is 100 px along the same direction: x ≈ 161.4, y ≈ 378.9.
		p = MD_main.PointCheckSnap(new Point(163, 381));
		float len = (float) Math.hypot(63, 81);
		assertEquals(100 + 63 * 100 / len, p.x, 0.01f);
		assertEquals(300 + 81 * 100 / len, p.y, 0.01f);

		//element corners, only while snap is on
		VectEleComp_Def e = new VectEleComp_Def();
		// The origin 3000,3000 mm maps to 350,350 px, and the 1000 by 500 mm box reaches 450,400
		// px.
		e.Parete = 0; e.OrigineX = 3000; e.OrigineZ = 3000; e.Box.DimX = 1000; e.Box.DimZ = 500;
		Prj.VectEleComp_List.add(e);
		// With snapOnElement false, the point comes back as given.
		p = MD_main.PointCheckElementoSnap(new Point(355, 346), null);
		assertEquals(355f, p.x, 0.01f);
		MD_main.snapOnElement = true;
		p = MD_main.PointCheckElementoSnap(new Point(355, 346), null);
		assertEquals(350f, p.x, 0.01f);
		assertEquals(350f, p.y, 0.01f);
		// 420,420 is 30 and 20 px from the nearest corner, 450,400, and is not pulled.
		p = MD_main.PointCheckElementoSnap(new Point(420, 420), null);
		assertEquals(420f, p.x, 0.01f);
		assertEquals(420f, p.y, 0.01f);
	}
}
