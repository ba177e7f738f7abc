/*
 * Runs Proc_file's HTTP and file helpers against a local HTTP server started in a temporary
 * folder, as plain JUnit with no Robolectric. Files written under data are served under the
 * /Android/Server/ base, and posted uploads arrive in uploads. Each test gets its own server on a
 * free port, stopped in tearDown. Failure cases use a port with no listener or a socket that sends
 * a short body, so every helper is seen on success, on refusal and on cut-short replies.
 */
package com.rendatix.android.masterdesign;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.server.StandInServer;

public class ProcFileTest
{
	/**
	 * JUnit deletes the folder and everything in it after each test.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private StandInServer server;
	private File data, uploads;
	private String base;

	@Before
	public void setUp() throws Exception
	{
		data = tmp.newFolder("data");
		uploads = tmp.newFolder("uploads");
		// Port 0 lets the server take a free port, read back through port().
		server = StandInServer.start(data, 0, uploads);
		base = "http://127.0.0.1:" + server.port() + "/Android/Server/";
	}

	@After
	public void tearDown()
	{
		server.stop();
	}

	/**
	 * Creates missing parent folders and overwrites any existing file.
	 */
	private static File write(File f, byte[] b) throws Exception
	{
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), b);
		return f;
	}

	/**
	 * The socket is closed on return, so nothing listens on the port and connections to it are
	 * refused.
	 */
	private static int freePort() throws Exception
	{
		try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
	}

	@Test
	public void httpDownloadWritesWholeFileOrNothing() throws Exception
	{
		// 200000 seeded random bytes give the same content on each run, and a byte comparison
		// catches any truncation or text decoding.
		byte[] mdd = new byte[200000];
		new Random(1).nextBytes(mdd);
		write(new File(data, "Android/Server/List/L1/data/MDD/A1.MDD"), mdd);
		File dest = new File(tmp.getRoot(), "offline/sub/A1.MDD");
		// The destination folders offline/sub do not exist yet; http_download creates them.
		assertTrue(Proc_file.http_download(base + "List/L1/data/MDD/A1.MDD", dest.getPath()));
		assertArrayEquals(mdd, Files.readAllBytes(dest.toPath()));

		// 404: a partial file left from before is removed, so callers don't take it as cached
		write(dest, Arrays.copyOf(mdd, 10));
		assertFalse(Proc_file.http_download(base + "List/L1/data/MDD/MISSING.MDD", dest.getPath()));
		assertFalse(dest.exists());
		// A refused connection also returns false and leaves no file.
		assertFalse(Proc_file.http_download("http://127.0.0.1:" + freePort() + "/x.MDD", dest.getPath()));
		assertFalse(dest.exists());

		// 200 with a body cut short of its Content-Length
		try (ServerSocket ss = new ServerSocket(0))
		{
			// Bounds accept to 5 s, so the thread cannot wait forever if no request comes.
			ss.setSoTimeout(5000);
			Thread t = new Thread(() -> {
				try (Socket c = ss.accept())
				{
					InputStream in = c.getInputStream();
					while (in.available() == 0) Thread.sleep(5);
					in.read(new byte[8192]);
					OutputStream out = c.getOutputStream();
					// Announces 1000 bytes but sends 10 and then closes, so the body ends short of
					// its length.
					out.write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n0123456789".getBytes(StandardCharsets.US_ASCII));
					out.flush();
				}
				catch (Exception e) { }
			});
			t.start();
			assertFalse(Proc_file.http_download("http://127.0.0.1:" + ss.getLocalPort() + "/cut.MDD", dest.getPath()));
			t.join();
		}
		assertFalse(dest.exists());
	}

	@Test
	public void httpDownloadStrGivesBodyOrEmpty() throws Exception
	{
		// Stored as UTF-8, with 'è' checking that the body is decoded as UTF-8; the query string
		// is ignored by the server.
		write(new File(data, "Android/Server/Ikea/note.txt"), "riga1<br />riga è 2".getBytes(StandardCharsets.UTF_8));
		assertEquals("riga1<br />riga è 2", Proc_file.http_download_str(base + "Ikea/note.txt?x=1"));
		// A 404 and a refused connection both give "".
		assertEquals("", Proc_file.http_download_str(base + "Ikea/missing.txt"));
		assertEquals("", Proc_file.http_download_str("http://127.0.0.1:" + freePort() + "/Android/Server/server_status.aspx"));
		assertTrue(Proc_file.http_download_str(base + "server_status.aspx").contains("<->ok<->"));
		assertTrue(Proc_file.http_download_str(base + "Render/server_status.aspx").contains("<->ok<->"));
	}

	@Test
	public void httpUploadPostsTheFile() throws Exception
	{
		byte[] prj = "Versione=1\r\nDescrizione=Cucina è bella\r\n".getBytes(StandardCharsets.UTF_8);
		File f = write(new File(tmp.getRoot(), "prj/prj-render.txt"), prj);
		// The helper returns the server's reply, "True" here, and the file arrives under its own
		// name; a refused connection gives "".
		assertEquals("True", Proc_file.http_upload(f.getPath(), base + "Comunity/upload_post_project.asp?id=1&post_id=7"));
		assertArrayEquals(prj, Files.readAllBytes(new File(uploads, "prj-render.txt").toPath()));
		assertEquals("", Proc_file.http_upload(f.getPath(), "http://127.0.0.1:" + freePort() + "/upload_post_project.asp"));
	}

	@Test
	public void fileOperations() throws Exception
	{
		File dir = tmp.newFolder("V3D");
		write(new File(dir, "a/b/c.bin"), new byte[] {1, 2, 3});
		write(new File(dir, "d.txt"), new byte[] {4});
		// Deletes the whole tree; the second call, on a missing path, must not throw.
		Proc_file.delete(dir.getPath());
		assertFalse(dir.exists());
		Proc_file.delete(dir.getPath());

		byte[] mdd = "CodiceArticolo=A1\r\nDescrizione=Cassettiera è\r\n".getBytes(StandardCharsets.UTF_8);
		File src = write(new File(tmp.getRoot(), "A1.MDD"), mdd);
		// The target starts longer than the source, so the byte comparison shows copy leaves no
		// old bytes after the new content.
		File dst = write(new File(tmp.getRoot(), "copy.MDD"), new byte[500]);
		Proc_file.copy(src.getPath(), dst.getPath());
		assertArrayEquals(mdd, Files.readAllBytes(dst.toPath()));
		assertEquals("CodiceArticolo=A1\r\nDescrizione=Cassettiera è\r\n", Proc_file.file_read_string(dst.getPath()));
		// A missing file reads as "".
		assertEquals("", Proc_file.file_read_string(new File(tmp.getRoot(), "none").getPath()));
	}

	@Test
	public void mddbExtractTakesTheByteRange() throws Exception
	{
		// record at 5000: 1000-byte header, then data (200), photo (3000) and icon (50) blocks
		byte[] b = new byte[5000 + 1000 + 200 + 3000 + 50];
		new Random(2).nextBytes(b);
		// The header holds the three block sizes as decimals right-aligned in 10 characters each.
		byte[] head = String.format("%10d%10d%10d", 200, 3000, 50).getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(head, 0, b, 5000, head.length);
		File mddb = write(new File(tmp.getRoot(), "L1.MDDB"), b);

		// Reads 1000 bytes from offset 5000; the string has one character per byte read.
		String testata = Proc_file.MDDB_string_extract(mddb.getPath(), 5000, 1000);
		assertEquals(1000, testata.length());
		assertEquals("       200      3000        50", testata.substring(0, 30));

		File photo = new File(tmp.getRoot(), "off/A1_FR.MDP");
		// The photo starts at 6200, which is 5000 + 1000 header + 200 data, and runs 3000 bytes to
		// 9200; the off/ folder is created as needed.
		assertTrue(Proc_file.MDDB_file_extract(mddb.getPath(), 6200, 3000, photo.getPath()));
		assertArrayEquals(Arrays.copyOfRange(b, 6200, 9200), Files.readAllBytes(photo.toPath()));
		// The file ends at 9250, so 51 bytes from 9200 runs one past the end and the extract
		// fails.
		assertFalse(Proc_file.MDDB_file_extract(mddb.getPath(), 9200, 51, photo.getPath()));
	}
}
