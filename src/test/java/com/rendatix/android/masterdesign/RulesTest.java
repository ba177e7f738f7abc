/*
 * Checks the plain rules the app's jobs depend on, running under Robolectric so that Android
 * classes such as SQLiteDatabase work on the host. The first test covers Global's unit conversion
 * and formatting, which are driven by the static Global.opt_um_att. The second covers Wall's
 * triangle, three-point circle, polar and line-intersection helpers. The third checks the
 * ZIP_Compress and ZIP_Decompress round trip, and that an entry leading out of the target is
 * refused. The last two check DB_Personal and SQL on real database files, and the static flags
 * they set (opt_um_att, moduloPRO) are restored after each test.
 */
package com.rendatix.android.masterdesign;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** The rules the jobs rest on: unit conversions, Wall's geometry, the zip round trip, the personal database. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * A fresh folder for each test, deleted afterwards, so the zip files and Personal.db of one
	 * test are never seen by another.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * opt_um_att is static and shared by every test in the JVM, so it goes back to 0 (mm) even
	 * when an assertion fails halfway with cm or inch set.
	 */
	@After
	public void resetUnit() { Global.opt_um_att = 0; }

	@Test
	public void unitConversionsAndStringInto() {
		Global.opt_um_att = 1;	// cm
		// In cm a value is multiplied by 10 to give mm: 10 cm gives 100 mm.
		assertEquals(100.0, Global.um_umatt_to_mm(10.0), 1e-9);
		// True adds the unit name, and the mm value is shown in cm with one decimal: 1234 / 10
		// gives "123.4 cm".
		assertEquals("123.4 cm", Global.um_umatt_toString(1234f, true));
		Global.opt_um_att = 2;	// inch
		// In inches 1 gives 25.4 mm.
		assertEquals(25.4, Global.um_umatt_to_mm(1.0), 1e-9);
		Global.opt_um_att = 0;	// mm: no decimals
		// In mm the text is rounded to a whole number, 1234.6 giving "1235", and false leaves the
		// unit name off.
		assertEquals("1235", Global.um_umatt_toString(1234.6, false));

		// The markers are matched regardless of case ("<B>" against "<b>", "</b>" against "</B>"),
		// and only the text between them is returned.
		assertEquals("x", Global.string_into("a<B>x</b>", "<b>", "</B>"));
		// Without a closing marker the result is empty rather than the tail "x".
		assertEquals("", Global.string_into("a<b>x", "<b>", "</b>"));
	}

	@Test
	public void wallGeometry() {
		// Unknowns are passed as 0: legs 3 and 4 give a hypotenuse of 5 and an angle of 53.13
		// degrees, whose tangent is 4/3.
		TriangoloRettangolo t = Wall.Triangle_Solve(3, 4, 0, 0, 0);
		assertEquals(5, t.IpotenusaC, 1e-9);
		assertEquals(53.13, t.AngoloA_C, 0.01);
		// Given a hypotenuse of 10 and 30 degrees: leg A is 10·cos 30 = 8.660 and leg B is 10·sin
		// 30 = 5.
		t = Wall.Triangle_Solve(0, 0, 10, 30, 0);
		assertEquals(8.660, t.CatetoA, 0.001);
		assertEquals(5, t.CatetoB, 1e-9);

		// Three points on the circle of radius 10 around the origin. The radius comes back in a
		// static field, so it must be read before the next call.
		Point c = Wall.Arc_CentroCerchio3Punti(0, 10, 10, 0, 0, -10);
		assertEquals(0, c.x, 1e-3);
		assertEquals(0, c.y, 1e-3);
		assertEquals(10, Wall.Arc_CentroCerchio3Punti_Raggio, 1e-3);
		// The chord from (0,0) to (10,0) has a vertical bisector, x = 5. It meets y = 5 at (5,5),
		// which gives a radius of √50 ≈ 7.071.
		c = Wall.Arc_CentroCerchio3Punti(0, 0, 10, 0, 0, 10);	// a level chord
		assertEquals(5, c.x, 1e-3);
		assertEquals(5, c.y, 1e-3);
		assertEquals(Math.sqrt(50), Wall.Arc_CentroCerchio3Punti_Raggio, 1e-3);

		// A point in the second quadrant: its length is 5 and its angle is 180 − 53.13 = 126.87
		// degrees, counted counterclockwise from +x.
		PointPol pol = Wall.CoordCartAPol(-3, 4);
		assertEquals(5, pol.lunghezza, 1e-4);
		assertEquals(126.87, pol.angolo, 0.01);
		// Straight down gives 270 rather than −90, so angles stay within 0 to 360.
		assertEquals(270, Wall.CoordCartAPol(0, -5).angolo, 1e-4);
		PointCart cart = Wall.CoordPolACart(5, pol.angolo);
		assertEquals(-3, cart.x, 1e-3);
		assertEquals(4, cart.y, 1e-3);
		// A negative angle is accepted: −90 with length 2 gives (0,−2).
		cart = Wall.CoordPolACart(2, -90);
		assertEquals(0, cart.x, 1e-6);
		assertEquals(-2, cart.y, 1e-6);

		// Each line is given by two of its points. The second line is vertical, so it has no
		// finite slope.
		Point p = Wall.PuntoTra2Rette(0, 0, 1, 1, 2, 0, 2, 5);	// y=x meets x=2
		assertEquals(2, p.x, 1e-6);
		assertEquals(2, p.y, 1e-6);
		// The line y = x/2 meets the line y = 4 − x where 1.5x = 4, which gives (8/3, 4/3).
		p = Wall.PuntoTra2Rette(0, 0, 4, 2, 0, 4, 4, 0);
		assertEquals(8 / 3f, p.x, 1e-4);
		assertEquals(4 / 3f, p.y, 1e-4);
	}

	@Test
	public void zipRoundTripAndZipSlipRefused() throws Exception {
		File a = tmp.newFile("a.txt"), b = tmp.newFile("b.bin");
		Files.write(a.toPath(), "wall;1\r\n".getBytes(StandardCharsets.UTF_8));
		Files.write(b.toPath(), new byte[] {0, 1, 2, (byte) 255});
		String zip = tmp.getRoot() + "/out.zip";
		// The files to pack are one string with their paths separated by ';'.
		new ZIP_Compress(a.getPath() + ";" + b.getPath(), zip).zip();
		String dest = tmp.getRoot() + "/unzipped/";
		// Entries are stored by file name alone, so a.txt comes out directly under dest. The
		// trailing '/' in dest matters because the names are appended to it.
		assertTrue(new ZIP_Decompress(zip, dest).unzip());
		assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(new File(dest + "a.txt").toPath()));
		assertArrayEquals(Files.readAllBytes(b.toPath()), Files.readAllBytes(new File(dest + "b.bin").toPath()));

		String evil = tmp.getRoot() + "/evil.zip";
		// The zip is built by hand so that it can hold an entry whose path climbs out of the
		// target folder.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(evil))) {
			out.putNextEntry(new ZipEntry("../escaped.txt"));
			out.write(1);
		}
		ZIP_Decompress unzip = new ZIP_Decompress(evil, tmp.getRoot() + "/inside/");
		// The whole unzip fails, and its error text names the entry that was refused.
		assertFalse(unzip.unzip());
		assertTrue(unzip.errore.contains("../escaped.txt"));
		// Nothing is written to tmp's root, the parent of inside/, where "../" would have led.
		assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
	}

	@Test
	public void personalDatabaseKeepsOneConfigPerKeyAndOnlyWithPro() {
		// The database folder must end with '/', because Personal.db is appended to it.
		Global.main_dirDB = tmp.getRoot() + "/";
		Context context = RuntimeEnvironment.getApplication();
		VectEleComp_Def e = new VectEleComp_Def();
		e.CodiceArticolo = "BASE60";
		e.Produttore = "DEMO";
		e.Modello = "CUCINA";
		e.Descrizione = "Base";
		// Without PRO the save fails before the database file is even created.
		assertFalse(DB_Personal.articolo_config_save(e, context));	// PRO stays locked
		assertFalse(new File(Global.main_dirDB + "Personal.db").exists());
		// moduloPRO is static, so the finally block turns it back off for the other tests.
		Global.moduloPRO = true;
		try {
			assertTrue(DB_Personal.articolo_config_save(e, context));
			e.Descrizione = "Base 2";
			// Producer, model and article code form the key, so a second save with the same key
			// replaces the row.
			assertTrue(DB_Personal.articolo_config_save(e, context));	// same key: replaced
			VectEleComp_Def loaded = new VectEleComp_Def();
			// The lookup ignores case: "base60", "demo" and "Cucina" find the row saved as BASE60,
			// DEMO and CUCINA.
			loaded.CodiceArticolo = "base60";
			loaded.Produttore = "demo";
			loaded.Modello = "Cucina";
			assertTrue(DB_Personal.articolo_config_load(loaded, context));
			assertEquals("Base 2", loaded.Descrizione);

			SQLiteDatabase db = SQL.OpenDB(Global.main_dirDB + "Personal.db");
			Cursor rows = SQL.Query(db, "SELECT * FROM ANDROID_Art_Pers");
			// There is one row after the two saves, which shows the second save replaced the
			// first.
			assertEquals(1, rows.getCount());
			rows.moveToFirst();
			// An unknown column gives an empty string and sets the static Error_Occurred instead
			// of throwing.
			assertEquals("", SQL.FieldString_GetValue(rows, "NoSuchColumn"));
			assertTrue(SQL.Error_Occurred);
			rows.close();
			// A query on a table that does not exist returns null, so callers must test for it.
			assertNull(SQL.Query(db, "SELECT * FROM NoSuchTable"));
			SQL.CloseDB(db);

			DB_Personal.articolo_config_delete(e, context);
			assertFalse(DB_Personal.articolo_config_exist(e, context));
		} finally {
			Global.moduloPRO = false;
		}
	}

	@Test
	public void localDatabaseOpensWithoutVersionAndKeepsItsRowsOnUpgrade() {
		Context context = RuntimeEnvironment.getApplication();
		// Without a schema and version the database is only opened or created in the app's
		// storage.
		SQLiteDatabase db = SQL.OpenCreateLocalDB("plain.db", context);
		assertNotNull(db);
		db.close();
		db = SQL.OpenCreateLocalDB("local.db", context, "CREATE TABLE T (A TEXT)", 1);
		db.execSQL("INSERT INTO T VALUES ('a')");
		db.close();
		// Opening again with version 2 upgrades the file but keeps the row inserted under version
		// 1, as the count below shows.
		SQL.OpenCreateLocalDB("local.db", context, "CREATE TABLE T (A TEXT)", 2).close();	// a higher version: upgraded in place
		db = SQL.OpenCreateLocalDB("local.db", context, "CREATE TABLE T (A TEXT)", 2);
		Cursor rows = SQL.Query(db, "SELECT * FROM T");
		assertEquals(1, rows.getCount());
		rows.close();
		db.close();
	}
}
