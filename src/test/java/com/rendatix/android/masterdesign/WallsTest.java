/*
 * Drives the wall workflow through MD_main's own UI with Robolectric. Walls are added through the
 * Pareti menu dialog, edited in Pareti_Elenco and listPareti, drawn by DrawView into bitmaps and
 * tapped there. A Bluetooth laser meter feeds BlueTooth_Disto through a pipe into Robolectric's
 * RFCOMM socket. All the state involved is static (the wall list and count, the current wall and
 * view, the element list and the unit), so setUp and tearDown reset it around every test.
 */
package com.rendatix.android.masterdesign;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.PipedOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rendatix.android.disto.BlueTooth_Disto;

/** Walls: the new-wall dialog, the wall lists and editors, plan and front view, the laser meter. */
@RunWith(RobolectricTestRunner.class)
public class WallsTest {

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		Global.opt_Welcome_Msg_Show = false;
		Global.opt_um_att = 0;
		Wall.Pareti_List.clear();
		Wall.Pareti_NTot = 0;
		// Walls are counted from 1, both here and in Wall.Pareti(n).
		Wall.Parete_Attuale = 1;
		DrawView.Vista_Attuale = 0;
		Prj.VectEleComp_List.clear();
	}

	@After
	public void tearDown() {
		Global.opt_um_att = 0;
		DrawView.Vista_Attuale = 0;
		Prj.VectEleComp_List.clear();
	}

	@Test
	public void newWallsJoinAndDrawInPlanAndAnOverlappingOneIsRefused() {
		MD_main main = Robolectric.buildActivity(MD_main.class).setup().get();
		addWall(main, "4000", "0");
		// A 4000 mm wall at 0 degrees is fitted to the view, so its second drawn point falls
		// inside the width.
		draw();	// one wall alone is wider than the view: it is fitted to the width
		assertTrue(MD_main.drawView.pointsParetiDraw.get(1).x < MD_main.drawView.getWidth());
		// Each wall turns 90 degrees from the one before, which closes a 4000 × 3000 rectangle.
		for (String[] w : new String[][] {{"3000", "90"}, {"4000", "90"}, {"3000", "90"}}) addWall(main, w[0], w[1]);
		assertEquals(4, Wall.Pareti_NTot);
		assertEquals(4, Wall.Pareti_List.size());
		float[][] ends = {{4000, 0}, {4000, 3000}, {0, 3000}, {0, 0}};
		for (int n = 1; n <= 4; n++) {
			PareteDef p = Wall.Pareti(n);
			// Each wall starts where the one before ends, and wall 1 starts at the origin.
			assertEquals(n == 1 ? 0 : ends[n - 2][0], p.startX, 0.01f);
			assertEquals(n == 1 ? 0 : ends[n - 2][1], p.startZ, 0.01f);
			assertEquals(ends[n - 1][0], p.endX, 0.01f);
			assertEquals(ends[n - 1][1], p.endZ, 0.01f);
			assertEquals(2700f, p.AltezzaParete, 0.01f);
			assertEquals(n, p.index);
		}
		// Wall 2 is checked for its angle to the X axis and wall 3 for its angle to the previous
		// wall; both are 90 here.
		assertEquals(90f, Wall.Pareti(2).AngoloAsseX, 0.01f);
		assertEquals(90f, Wall.Pareti(3).AngoloParPrec, 0.01f);
		assertEquals(3000f, Wall.Pareti(4).LungParete, 0.01f);

		draw();
		// Four chained walls share their ends, so they give 5 drawn points but one touch point per
		// wall.
		assertEquals(5, MD_main.drawView.pointsParetiDraw.size());
		assertEquals(4, MD_main.drawView.pointsParetiTouch.size());

		// From the end of wall 4 at (0,0), a 4000 mm wall at 90 degrees would run over wall 1. It
		// is refused, the count stays at 4 and the dialog stays open for correction.
		Dialog d = addWall(main, "4000", "90");	// would lie on wall 1
		assertEquals(main.getText(R.string.msg_pareti_sovrapposte), ShadowToast.getTextOfLatestToast());
		assertEquals(4, Wall.Pareti_NTot);
		assertTrue(d.isShowing());
	}

	@Test
	public void wallListsEditDeleteMoveAndClear() throws Exception {
		MD_main main = Robolectric.buildActivity(MD_main.class).setup().get();
		addWall(main, "4000", "0");
		addWall(main, "3000", "90");
		addWall(main, "2000", "90");
		// Set after adding the walls, so that the lists show cm and the edits below are typed in
		// cm.
		Global.opt_um_att = 1;	// cm

		main.findViewById(R.id.Btn_Function_Pareti).performClick();
		MD_main.menu_dialog.findViewById(R.id.Img_mnu2).performClick();
		Pareti_Elenco elenco = Robolectric.buildActivity(Pareti_Elenco.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = elenco.getListView();
		assertEquals(3, list.getAdapter().getCount());

		// with the text filter on, a row's buttons and a tap reach the wall the row shows
		filter(elenco, "200", 1);
		assertEquals(3, row(elenco, 0).findViewById(R.id.btnScheda).getTag());
		elenco.onListItemClick(list, row(elenco, 0), 0, 0);
		// The tap opens the editor of wall 3, not of wall 1 at position 0.
		assertEquals(Global.um_umatt_toString(Wall.Pareti(3).startZ, false), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Txt_startZ)).getText().toString());
		filter(elenco, null, 3);

		// a tap on row 2 edits wall 2 by its ends, typed in cm
		elenco.onListItemClick(list, row(elenco, 1), 1, 1);
		Dialog d = ShadowDialog.getLatestDialog();
		// Wall 2 starts at 4000 mm, shown in cm as "400.0".
		assertEquals("400.0", ((TextView) d.findViewById(R.id.Txt_startX)).getText().toString());
		((TextView) d.findViewById(R.id.Txt_endX)).setText("450");
		((TextView) d.findViewById(R.id.Txt_endZ)).setText("300");
		d.findViewById(R.id.imgOK).performClick();
		// 450 cm and 300 cm are stored as 4500 and 3000 mm.
		assertEquals(4500f, Wall.Pareti(2).endX, 0.01f);
		assertEquals(3000f, Wall.Pareti(2).endZ, 0.01f);
		// The length is worked out again from (4000,0) to (4500,3000): √(500² + 3000²) = √9250000
		// ≈ 3041.38.
		assertEquals(3041.38f, Wall.Pareti(2).LungParete, 0.01f);
		assertTrue(elenco.getListAdapter().getItem(1).toString().contains("450.0;300.0"));

		// the sheet button edits by length, in cm
		row(elenco, 2).findViewById(R.id.btnScheda).performClick();
		d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.Txt_LungParete)).setText("100");
		d.findViewById(R.id.imgOK).performClick();
		assertEquals(1000f, Wall.Pareti(3).LungParete, 0.01f);

		// With wall 1 deleted, the old wall 2 becomes wall 1, as its end at 4500 shows.
		row(elenco, 0).findViewById(R.id.btnCancel).performClick();
		assertEquals(2, Wall.Pareti_NTot);
		assertEquals(4500f, Wall.Pareti(1).endX, 0.01f);
		// Moving down swaps walls 1 and 2.
		row(elenco, 0).findViewById(R.id.btnMoveDown).performClick();
		assertEquals(4500f, Wall.Pareti(2).endX, 0.01f);
		assertEquals(2, elenco.getListAdapter().getCount());
		draw();

		main.findViewById(R.id.Btn_Function_Pareti).performClick();
		MD_main.menu_dialog.findViewById(R.id.Img_mnu3).performClick();
		listPareti lista = Robolectric.buildActivity(listPareti.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListAdapter items = ((ListView) lista.findViewById(R.id.ListViewPareti)).getAdapter();
		assertEquals(2, items.getCount());
		// This list shows the length as 3041.38 although the unit is cm.
		assertTrue(items.getItem(1).toString().contains("dim.:3041.38"));
		VectEleComp_Def e = new VectEleComp_Def();
		e.Parete = 2;
		// An element on wall 2 covering 1000 to 2000 mm in both X and Z, so it can be found later
		// by a tap.
		e.OrigineX = e.OrigineZ = e.Box.DimX = e.Box.DimZ = 1000;
		Prj.VectEleComp_List.add(e);
		// Clearing removes every wall and closes the list.
		lista.findViewById(R.id.ButtonParetiClearAll).performClick();
		assertEquals(0, Wall.Pareti_NTot);
		assertTrue(Wall.Pareti_List.isEmpty());
		assertTrue(lista.isFinishing());
		draw();
		assertEquals(0, MD_main.drawView.pointsParetiDraw.size());
		//the element still names wall 2, now gone: a tap in plan finds it where it stands
		DrawView v = MD_main.drawView;
		// A point at (1500, 2000) mm, changed to pixels with the view's offsets, lies within the
		// element's box. It selects index 1, the only element, although its wall no longer exists.
		tap(Wall.conv_mm_to_px_X(v.DrawView_TraslAsseX, 1500) + v.DrawView_TraslX, Wall.conv_mm_to_px_Y(v.DrawView_TraslAsseY, 2000) + v.DrawView_TraslY);
		assertEquals(1, Prj.VectEleComp_Selected_Index);
	}

	@Test
	public void frontViewShowsCurrentWallAndTheNextArrowMovesOn() {
		MD_main main = Robolectric.buildActivity(MD_main.class).setup().get();
		addWall(main, "4000", "0");
		addWall(main, "3000", "90");
		// 7 is out of range with two walls, and switching to the front view resets it to 1.
		Wall.Parete_Attuale = 7;
		main.findViewById(R.id.Btn_Vista).performClick();
		assertEquals(1, DrawView.Vista_Attuale);
		assertEquals(1, Wall.Parete_Attuale);

		DrawView v = MD_main.drawView;
		Bitmap bmp = draw();
		float left = v.DrawView_Margine + v.DrawView_TraslX;
		float right = left + Wall.conv_mm_to_px_X(0, 4000);
		// Canvas y grows downwards, so the wall top lies 2700 mm in pixels above the bottom
		// margin.
		float top = v.getDimY - (v.DrawView_Margine + v.DrawView_TraslY + Wall.conv_mm_to_px_Y(0, 2700));
		// A pixel 20 px below the top left corner is dark, meaning wall 1's outline is drawn
		// there.
		assertTrue(Color.red(bmp.getPixel(Math.round(left), Math.round(top + 20))) < 100);	// the outline of wall 1

		// The tap lands at the centre of the arrow image, which sits above and to the right of the
		// wall's top right corner.
		tap(right + v.img_parete_precedente.getWidth() / 2f, top - v.img_parete_precedente.getHeight() / 2f);
		assertEquals(2, Wall.Parete_Attuale);
		// Btn_Vista switches back and forth between plan and front view.
		main.findViewById(R.id.Btn_Vista).performClick();
		assertEquals(0, DrawView.Vista_Attuale);
	}

	@Test
	public void distoMeasureFillsTheLengthInTheCurrentUnitAndItsLinesParse() throws Exception {
		// Without these permissions the Bluetooth calls used by the meter code would be refused.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice disto = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(disto).setName("DISTO D2");
		// The first bonded device has no name, and the test expects the named meter to be chosen
		// anyway.
		shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(ShadowBluetoothDevice.newInstance("00:11:22:33:44:66"), disto)));	//the first has no name
		MD_main main = Robolectric.buildActivity(MD_main.class).setup().get();
		Global.opt_um_att = 1;	// cm
		main.findViewById(R.id.Btn_Function_Pareti).performClick();
		MD_main.menu_dialog.findViewById(R.id.Img_mnu1).performClick();
		Dialog d = ShadowDialog.getLatestDialog();

		d.findViewById(R.id.imgDisto).performClick();
		// The standard Serial Port Profile UUID. Bytes written to the feeder are what the meter
		// connection reads.
		PipedOutputStream meter = shadowOf(disto.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getInputStreamFeeder();
		// The connection runs on its own thread, so the static state is polled for up to 5 s.
		for (long end = System.currentTimeMillis() + 5000; BlueTooth_Disto.BlueTooth_Connesso_Stato != 10 && System.currentTimeMillis() < end; ) Thread.sleep(10);
		ShadowLooper.idleMainLooper();
		assertEquals(main.getText(R.string.msg_disto_waiting), ((TextView) d.findViewById(R.id.Txt_msg)).getText().toString());

		// With unit code 05, 345 fills the field as 345.0 in cm, and OK stores it as 3450 mm.
		feed(meter, "31..05+000000345\r\n");
		assertEquals("345.0", ((TextView) d.findViewById(R.id.Txt_LungParete)).getText().toString());
		d.findViewById(R.id.imgOK).performClick();
		assertEquals(3450f, Wall.Pareti(1).LungParete, 0.01f);

		// unit codes: mm, 1/10 mm, 1/100 ft, 1/10 in, ft+in+1/32, in+1/32
		String[] lines = {"31..00+000001234\r\n", "31..06+000012345\r\n", "31..01+000001000\r\n", "31..02+000001000\r\n", "31..09+001205160\r\n", "31..03+000100160\r\n"};
		// Worked values: 12345 tenths of a mm give 1234.5. 1000 hundredths of a foot are 10 ft, or
		// 3048 mm, and 1000 tenths of an inch are 100 in, or 2540 mm. 12 ft 5 16/32 in makes 149.5
		// in, or 3797.3 mm, and 100 16/32 in makes 100.5 in, or 2552.7 mm.
		float[] mm = {1234f, 1234.5f, 3048f, 2540f, 3797.3f, 2552.7f};
		for (int i = 0; i < lines.length; i++) {
			feed(meter, lines[i]);
			assertEquals(lines[i], mm[i], BlueTooth_Disto.Input_Misura_mm, 0.01f);
			// Type 1 marks a line read as a measurement.
			assertEquals(1, BlueTooth_Disto.Loop_Input_Dati_Tipo);
		}
		feed(meter, "DISTO?\r\n");
		// A line that is not a measurement gives type 0 and leaves the last value at 2552.7.
		assertEquals(0, BlueTooth_Disto.Loop_Input_Dati_Tipo);
		assertEquals(2552.7f, BlueTooth_Disto.Input_Misura_mm, 0.01f);
		// Closed so that the reading thread does not carry on into other tests.
		BlueTooth_Disto.Connection_Close();
	}

	//apre il dialogo della nuova parete dal menu pareti e conferma
	private static Dialog addWall(MD_main main, String lunghezza, String angolo) {
		main.findViewById(R.id.Btn_Function_Pareti).performClick();
		MD_main.menu_dialog.findViewById(R.id.Img_mnu1).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.Txt_LungParete)).setText(lunghezza);
		((TextView) d.findViewById(R.id.Txt_AngoloAsseX)).setText(angolo);
		((TextView) d.findViewById(R.id.Txt_AltezzaParete)).setText("2700");
		// The dialog is returned so a caller can check it stayed open after a refused wall.
		d.findViewById(R.id.imgOK).performClick();
		return d;
	}

	private static void filter(Pareti_Elenco elenco, String text, int rows) throws Exception {
		((ArrayAdapter<?>) elenco.getListAdapter()).getFilter().filter(text);
		// The main looper runs until the row count matches or 5 s pass; on a timeout the method
		// returns quietly and the next assertion fails.
		for (long end = System.currentTimeMillis() + 5000; elenco.getListAdapter().getCount() != rows && System.currentTimeMillis() < end; Thread.sleep(5)) ShadowLooper.idleMainLooper();
	}

	private static View row(Pareti_Elenco elenco, int position) {
		// With no view to reuse, a fresh row is bound to its position on every call.
		return elenco.getListAdapter().getView(position, null, elenco.getListView());
	}

	private static Bitmap draw() {
		DrawView v = MD_main.drawView;
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		return bmp;
	}

	private static void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point 10 ms apart make a tap.
		MD_main.drawView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		MD_main.drawView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	//una riga dal misuratore: attende che il dialogo abbia preso la misura (o la riga non valida)
	private static void feed(PipedOutputStream meter, String line) throws Exception {
		// The lines are plain ASCII, so the default charset does not change them.
		meter.write(line.getBytes());
		meter.flush();
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(5)) {
			ShadowLooper.idleMainLooper();
			// The line has been handled once it is the last one read and either its new-data flag
			// is cleared or it was rejected with type 0.
			if (line.equals(BlueTooth_Disto.Loop_Input_Dati) && (!BlueTooth_Disto.Loop_Input_NuoviDati || BlueTooth_Disto.Loop_Input_Dati_Tipo == 0)) break;
		}
	}
}
