/*
 * Checks what MD_main does at start and in common use: the drawing view is placed in its layout
 * and the project folders exist, the welcome screen opens until its box turns it off, a drag pans
 * and a pinch or the buttons zoom, a background check picks the first server that answers, and
 * Help opens the about page. setUp starts the local server and turns the welcome screen on, so
 * each test sees a fresh activity with it enabled unless the test turns it off.
 */
package com.rendatix.android.masterdesign;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;

/** The start, pan and zoom, the server check and the about screen, through MD_main. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		Global.opt_Welcome_Msg_Show = true;
	}

	@Test
	public void startShowsDrawingAndWelcomeUntilTurnedOff() {
		MD_main main = Robolectric.buildActivity(MD_main.class).setup().get();
		// Building the activity sets the static context and puts the static drawView as the first
		// child of its layout.
		assertSame(main, MD_main.main_context);
		assertSame(MD_main.drawView, ((android.view.ViewGroup) main.findViewById(R.id.LinearLayoutDrawView)).getChildAt(0));
		assertEquals(0, Wall.Pareti_NTot);
		//the longest tool row (placing an article, slots 0-10) lies inside the drawing
		assertTrue(11 * MD_main.drawView.img_icons_dimx <= MD_main.drawView.getWidth());
		assertTrue(Global.main_dirProgetti.startsWith(Global.MainSubDir()) && Global.main_dirProgetti.endsWith("/"));
		assertTrue(new File(Global.main_dirProgetti).isDirectory() && new File(Global.main_dirV3D).isDirectory());

		// The welcome screen is the first activity started; ticking its box and closing it saves
		// false in the shared preferences.
		Intent welcome = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(welcome_msg.class.getName(), welcome.getComponent().getClassName());
		welcome_msg msg = Robolectric.buildActivity(welcome_msg.class, welcome).setup().get();
		((CheckBox) msg.findViewById(R.id.chkDoNotShowAgain)).setChecked(true);
		msg.cmd_Close_Click(null);
		assertFalse(MD_main.main_prefs.getBoolean("opt_Welcome_Msg_Show", true));

		Global.opt_Welcome_Msg_Show = true;	// the pref decides at the next start
		MD_main again = Robolectric.buildActivity(MD_main.class).setup().get();
		// No activity is started, because the saved preference overrides the static flag.
		assertNull(Shadows.shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void dragPansAndPinchAndButtonsZoom() {
		MD_main main = Robolectric.buildActivity(MD_main.class).setup().get();
		DrawView view = MD_main.drawView;
		long t = SystemClock.uptimeMillis();
		// A drag from (100, 100) to (160, 130) adds its offset to the pan, which starts at 0.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 160, 130, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 160, 130, 0));
		assertEquals(60f, view.DrawView_TraslX, 0.01f);
		assertEquals(30f, view.DrawView_TraslY, 0.01f);

		MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		// Distinct pointer ids 0 and 1 make the events a two-finger gesture.
		props[1].id = 1;
		MotionEvent.PointerCoords[] near = {coords(100, 100), coords(200, 100)};
		MotionEvent.PointerCoords[] far = {coords(50, 100), coords(250, 100)};
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, props, near, 0, 0, 1, 1, 0, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, near, 0, 0, 1, 1, 0, 0, 0, 0));
		// The fingers move from 100 px apart to 200 px apart, so the zoom becomes 200 / 100 times
		// 1, which is 2.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 2, props, far, 0, 0, 1, 1, 0, 0, 0, 0));
		assertEquals(2f, view.DrawView_Zoom, 0.01f);

		// Each button steps the zoom by 0.5: from 2 up to 2.5, then back down to 2.
		main.findViewById(R.id.Btn_ZoomP).performClick();
		assertEquals(2.5f, view.DrawView_Zoom, 0.01f);
		main.findViewById(R.id.Btn_ZoomM).performClick();
		assertEquals(2f, view.DrawView_Zoom, 0.01f);
	}

	private static MotionEvent.PointerCoords coords(float x, float y) {
		MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
		c.x = x;
		c.y = y;
		return c;
	}

	@Test
	public void serverCheckPicksFirstServerThatAnswers() throws Exception {
		String live = TestServer.start();
		int closed;
		// The socket is opened and closed at once, so nothing listens on that port and the first
		// server refuses connections.
		try (ServerSocket s = new ServerSocket(0)) { closed = s.getLocalPort(); }
		// The server list is the dead address followed by the live one twice; index 1 is the first
		// entry that answers.
		TestServer.point("http://127.0.0.1:" + closed + "/Android/Server/", live, live);
		Robolectric.buildActivity(MD_main.class).setup();
		long end = System.currentTimeMillis() + 10000;
		while (Global.Web_Server_Attuale != 1 && System.currentTimeMillis() < end) Thread.sleep(20);
		while (Global.Web_Server_Check_BackGroundInProgress && System.currentTimeMillis() < end) Thread.sleep(20);
		assertEquals(1, Global.Web_Server_Attuale);
		assertEquals(live, Global.Web_Server);
		// The render URL is derived from the chosen server with "Render/" appended.
		assertEquals(live + "Render/", Global.Web_Server_Render);
	}

	@Test
	public void helpOpensAboutWithServersPage() {
		Global.opt_Welcome_Msg_Show = false;
		MD_main main = Robolectric.buildActivity(MD_main.class).setup().get();
		main.findViewById(R.id.Btn_Help).performClick();
		Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(about.class.getName(), intent.getComponent().getClassName());
		about screen = Robolectric.buildActivity(about.class, intent).setup().get();
		String url = Shadows.shadowOf((android.webkit.WebView) screen.findViewById(R.id.WebView01)).getLastLoadedUrl();
		assertEquals(Global.Web_Server + "/Info/About.htm", url);
		assertTrue(Proc_file.http_download_str(url).contains("Master Design"));
		// Closing finishes the about activity; idling the looper runs what it posted before the
		// next test.
		screen.cmd_Close_Click(null);
		assertTrue(screen.isFinishing());
		ShadowLooper.idleMainLooper();
	}
}
