/*
 * Opens V3D_Viewer from MD_main on scenes served by the local server, then checks the resulting
 * jPCT World, the camera moves made by touch, and the error shown when the file is missing. The
 * later tests load V3DM files directly through V3D into a fresh World. open() waits for the thread
 * named "Background" that downloads and loads the scene, then runs the main looper. surface()
 * calls onSurfaceChanged by hand, because Robolectric has no GL thread. Global.V3D_world and V3D's
 * light list, face limit and stop flag are static, so setUp resets them before every test.
 */
package com.rendatix.android.masterdesign;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rendatix.android.v3d.V3D;
import com.rendatix.android.v3d.V3D_Viewer;
import com.threed.jpct.Camera;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

/** The 3D viewer through MD_main, and V3D's reading of a V3DM scene. */
@RunWith(RobolectricTestRunner.class)
public class Viewer3DTest {
	/**
	 * Sample scenes on disk, which the server also serves under Render/V3D/.
	 */
	static final String SAMPLE_DIR = "stubs/server-data/Android/Server/Render/V3D/";
	/**
	 * The camera FOV the tests expect for a 60 degree view: 2·tan 30° ≈ 1.1547.
	 */
	static final float FOV60 = (float) (2 * Math.tan(Math.toRadians(30)));

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		Global.opt_Welcome_Msg_Show = false;
		// A previous test may have set the stop flag, lowered the face limit to 30 or left lights
		// in the static list.
		Global.V3D_Stop = false;
		V3D.PAR_NTotFaces_Max = Global.V3D_MaxFaces;
		V3D.Light_List.clear();
	}

	@Test
	public void viewerShowsServedSceneAndMovesCamera() throws Exception {
		MD_main main = Robolectric.buildActivity(MD_main.class).setup().get();
		V3D_Viewer viewer = open(main, Global.Web_Server_Render + "V3D/sample.V3DM").get();

		World world = Global.V3D_world;
		assertEquals(2, world.getSize());
		// The box makes 12 triangles and the face set 3.
		assertEquals(12 + 3, world.getObject(0).getTriangleCount() + world.getObject(1).getTriangleCount());
		Camera camera = world.getCamera();
		assertVector(0, -10, -50, camera.getPosition());
		assertEquals(FOV60, camera.getFOV(), 1e-4f);
		assertEquals(1, V3D.Light_List.size());
		// The scene's single light has intensity 204 on each channel.
		assertVector(204, 204, 204, V3D.Light_List.get(0).getIntensity());
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.Img_Restart).getVisibility());

		//pinch: the fingers twice as far apart move the camera in by 0.4 * 2
		MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		props[1].id = 1;
		long t = SystemClock.uptimeMillis();
		// Both fingers start 50 px apart, at x 150 and 200.
		touch(viewer, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, props, coords(150, 200, 200, 200), 0, 0, 1, 1, 0, 0, 0, 0));
		touch(viewer, MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, coords(150, 200, 200, 200), 0, 0, 1, 1, 0, 0, 0, 0));
		// The fingers move to 100 px apart (125 and 225), a ratio of 2, so z goes from −50 + 0.8
		// to −49.2.
		touch(viewer, MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 2, props, coords(125, 200, 225, 200), 0, 0, 1, 1, 0, 0, 0, 0));
		// A single-pointer up ends the gesture.
		touch(viewer, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 150, 200, 0));
		assertVector(0, -10, -49.2f, camera.getPosition());

		//walk: a drag up by 50 px moves forward by 0.1 on the floor plane
		touch(viewer, MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_DOWN, 150, 200, 0));
		// Only z changes, from −49.2 to −49.1, and the camera height stays at −10.
		touch(viewer, MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 150, 150, 0));
		touch(viewer, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, 150, 0));
		assertVector(0, -10, -49.1f, camera.getPosition());

		// Restart puts back the position, direction and FOV that the scene set.
		viewer.findViewById(R.id.Img_Restart).performClick();
		assertVector(0, -10, -50, camera.getPosition());
		assertVector(0, 0, 1, camera.getDirection());
		assertEquals(FOV60, camera.getFOV(), 1e-4f);

		viewer.findViewById(R.id.btnMoveType1).performClick();
		// Without PRO this move mode only shows a toast.
		assertEquals(main.getString(R.string.solo_sulla_pro), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedDownloadShowsErrorInPlaceOfWaiting() throws Exception {
		MD_main main = Robolectric.buildActivity(MD_main.class).setup().get();
		// The file is not on the server. The progress bar is hidden, the waiting text becomes the
		// error text, and restart is not offered.
		V3D_Viewer viewer = open(main, Global.Web_Server_Render + "V3D/missing.V3DM").get();
		assertEquals(View.GONE, viewer.findViewById(R.id.ProgressBarActivityRenderFiniture).getVisibility());
		assertEquals(main.getString(R.string.errore), ((TextView) viewer.findViewById(R.id.ProgressBarActivityTextRenderFiniture)).getText().toString());
		assertEquals(View.GONE, viewer.findViewById(R.id.Img_Restart).getVisibility());
	}

	@Test
	public void closedViewerIsLetGoWhenTheNextOneShows() throws Exception {
		MD_main main = Robolectric.buildActivity(MD_main.class).setup().get();
		// The first viewer gets its surface and is then closed before the second one opens.
		surface(open(main, Global.Web_Server_Render + "V3D/sample.V3DM")).pause().stop().destroy();
		V3D_Viewer second = surface(open(main, Global.Web_Server_Render + "V3D/sample.V3DM")).get();
		// master is a private static field, so it is read through reflection.
		Field master = V3D_Viewer.class.getDeclaredField("master");
		master.setAccessible(true);
		assertSame(second, master.get(null));	//the scene was shown for the new viewer, not kept for the closed one
	}

	@Test
	public void sceneElementsBecomeObjectsCameraAndLight() throws Exception {
		// The V3D folder is pointed at a fresh folder for each run.
		Global.main_dirV3D = tmp.newFolder("V3D").getPath() + "/";
		World world = new World();
		V3D v3d = new V3D(world);
		assertTrue(v3d.XML_LoadFile_ZIP(SAMPLE_DIR, "sample.V3DM"));
		assertEquals(2, world.getSize());
		// The scene's ambient light gives 40 in the first channel.
		assertEquals(40, world.getAmbientLight()[0]);

		//box: 12 triangles centred on its translation (0 50 0), coordinates x 0.1 with y and z turned
		Object3D box = world.getObject(0);
		assertEquals(12, box.getTriangleCount());
		//from its corner (-5 0 5) to (5 -10 -5): centred on (0 -5 0)
		assertVector(-5, 0, 5, box.getTranslationMatrix().getTranslation());
		assertVector(10, -10, -10, box.getVertex(2));
		// The colour becomes a texture named "RGB:r/g/b", here 204/153/102.
		assertEquals("RGB:204/153/102", box.getTextureName());

		//face set: "0 1 2 3" gives two triangles, "0 3 4" one
		Object3D faces = world.getObject(1);
		assertEquals(3, faces.getTriangleCount());
		assertVector(10, 0, -10, faces.getVertex(2));
		assertVector(0, -10, 0, faces.getVertex(8));
		assertVector(10, 0, 0, faces.getTranslationMatrix().getTranslation());
		assertEquals("RGB:0/0/255", faces.getTextureName());
		// The colour texture is put in the TextureManager singleton, which outlives the World.
		assertTrue(TextureManager.getInstance().containsTexture("RGB:0/0/255"));

		assertVector(0, -10, -50, world.getCamera().getPosition());
		assertVector(0, 0, 1, world.getCamera().getDirection());
		assertEquals(FOV60, world.getCamera().getFOV(), 1e-4f);
		// The start position keeps the scene's own numbers. The camera is at those values times
		// 0.1 with y and z negated: 100 gives −10 and 500 gives −50.
		assertVector(0, 100, 500, v3d.cameraStartPos);
		// The light position is converted the same way as the camera.
		assertVector(0, -30, -20, V3D.Light_List.get(0).getPosition());
		assertVector(204, 204, 204, V3D.Light_List.get(0).getIntensity());
	}

	@Test
	public void faceSetScalesAboutItsCentre() throws Exception {
		File file = tmp.newFile("scale.V3DM");
		// A single triangle, scaled by 2 about the centre (10 10 0).
		Files.write(file.toPath(), ("<Scene><Transform><scale>2 2 2</scale><center>10 10 0</center><coord_Coordinate><point>0 0 0,10 0 0,10 10 0</point></coord_Coordinate>"
				+ "<coordIndex>0 1 2</coordIndex></Transform></Scene>").getBytes("UTF-8"));
		World world = new World();
		// XML_LoadFile reads a plain file, whereas XML_LoadFile_ZIP reads from a folder and a file
		// name.
		new V3D(world).XML_LoadFile(file.getPath());
		//twice as far from the centre (10 10 0): (0 0 0) goes to (-10 -10 0), (10 10 0) stays
		assertVector(-1, 1, 0, world.getObject(0).getVertex(0));
		// The point (10 10 0) lies on the centre and stays there; times 0.1 with y negated it
		// gives (1 −1 0).
		assertVector(1, -1, 0, world.getObject(0).getVertex(2));
	}

	@Test
	public void faceLimitDropsAnObjectThenStopsTheLoad() throws Exception {
		File file = tmp.newFile("limit.V3DM");
		// The box template takes the x translation and the declared face count, which is checked
		// before the box is built.
		String box = "<Transform><translation>%d 0 0</translation><geometry_Box><size>10 10 10</size></geometry_Box><NumFacce>%d</NumFacce></Transform>";
		Files.write(file.toPath(), ("<Scene>" + String.format(box, 0, 40) + String.format(box, 100, 12) + String.format(box, 200, 12)
				+ "<PointLight><location>0 0 0</location><intensity>1</intensity></PointLight></Scene>").getBytes("UTF-8"));
		World world = new World();
		V3D v3d = new V3D(world);
		// The limit is static and is set after the constructor; setUp restores it for the other
		// tests.
		V3D.PAR_NTotFaces_Max = 30;
		v3d.XML_LoadFile(file.getPath());
		//the first box (40 faces declared) would pass 30: dropped; the second loads; past 30 - 24 the rest is ignored
		assertEquals(1, world.getSize());
		assertEquals(9.5f, world.getObject(0).getTranslationMatrix().getTranslation().x, 1e-4f);
		assertEquals(12, v3d.NTotFaces);
		// Once the limit is passed the whole load stops, so the later light is never read and the
		// light list stays empty.
		assertTrue(v3d.XML_LoadFile_OutOfMaxFaces && Global.V3D_Stop);
		assertEquals(0, V3D.Light_List.size());
	}

	/** Opens the viewer on a served file and waits for the load. */
	private static ActivityController<V3D_Viewer> open(MD_main main, String url) throws Exception {
		// This only records an activity start in MD_main, and the viewer is built below from the
		// intent it left.
		MD_main.V3D_File_Show(Global.main_dirTemp + "tmp.V3DM", url, null);
		ActivityController<V3D_Viewer> viewer = Robolectric.buildActivity(V3D_Viewer.class, Shadows.shadowOf(main).getNextStartedActivity()).setup();
		// Every thread named "Background" is joined for up to 10 s, then the main looper runs the
		// UI updates the thread posted.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("Background")) t.join(10000);
		ShadowLooper.idleMainLooper();
		return viewer;
	}

	/** Gives the viewer its surface as the GL thread does on a device. */
	private static ActivityController<V3D_Viewer> surface(ActivityController<V3D_Viewer> viewer) throws Exception {
		Field renderer = V3D_Viewer.class.getDeclaredField("renderer");
		renderer.setAccessible(true);
		((GLSurfaceView.Renderer) renderer.get(viewer.get())).onSurfaceChanged(null, 1024, 600);
		return viewer;
	}

	private static void touch(V3D_Viewer viewer, MotionEvent event) {
		// Sent through the activity so that it reaches the views' touch handling as a real touch
		// would.
		viewer.dispatchTouchEvent(event);
	}

	private static MotionEvent.PointerCoords[] coords(float x0, float y0, float x1, float y1) {
		MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
		a.x = x0;
		a.y = y0;
		b.x = x1;
		b.y = y1;
		return new MotionEvent.PointerCoords[] {a, b};
	}

	private static void assertVector(float x, float y, float z, SimpleVector v) {
		// Each coordinate is compared within 0.001.
		assertEquals(x, v.x, 1e-3f);
		assertEquals(y, v.y, 1e-3f);
		assertEquals(z, v.z, 1e-3f);
	}
}
