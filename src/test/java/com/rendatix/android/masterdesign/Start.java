/*
 * Starts the local server through TestServer and builds MD_main through its whole lifecycle with
 * Robolectric. It then prints the tree of visible views with their ids, texts and sizes, and
 * renders the window into target/start.png for inspection.
 */
package com.rendatix.android.masterdesign;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The README's start command: the host's part only. Starts the server stand-in, points Global's
 * servers at it, starts MD_main, prints what the screen holds and writes target/start.png.
 * Kept out of the default test run (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		System.out.println("Server stand-in: " + TestServer.start());
		MD_main main = Robolectric.buildActivity(MD_main.class).setup().get();
		View root = main.getWindow().getDecorView();
		print(root, "");
		// The decor view has its size after setup(), and createBitmap throws if the width or
		// height is 0.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
		System.out.println("Screen written to " + png.getAbsolutePath());
	}

	private static void print(View v, String indent) {
		// A hidden or gone view is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE) return;
		// Only ids whose top byte is 0x7f, the app's own package, are looked up by name. Framework
		// ids and ids made at runtime are printed without a name.
		String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + id + text + " " + v.getWidth() + "x" + v.getHeight());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}
