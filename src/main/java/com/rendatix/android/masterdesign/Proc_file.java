/*
 * Wraps file operations (existence, recursive delete, folder creation, copy, whole-file text read,
 * byte-range extraction) and blocking HTTP GET and POST through HttpURLConnection. Every method
 * reports failure as false or "" and never throws. All stream work goes through copia, which moves
 * 8 KB blocks and counts the bytes. leggi builds on copia to decode UTF-8, and risposta adds the
 * HTTP 200 check used by the text GET and the upload. Connections come from apri and are
 * disconnected in finally, and the download and extract methods delete their output whenever they
 * return false.
 */
package com.rendatix.android.masterdesign;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

//Funzioni su file e HTTP (solo java.*, nessuno stato condiviso: si chiamano da qualsiasi thread)
public class Proc_file
{
	public static boolean exist(String path)
	{
		return new File(path).exists();
	}

	//Cancella un file o una cartella con tutto il contenuto; nessun errore se non esiste
	public static boolean delete(String path)
	{
		return delete(new File(path));
	}

	/**
	 * Children are removed first because File.delete fails on a non-empty folder. listFiles
	 * returns null for a plain file or a missing path, which ends the recursion. Only the top
	 * entry's result is returned, so a child that stays makes the parent's delete return false.
	 */
	private static boolean delete(File f)
	{
		File[] figli = f.listFiles();
		if (figli != null)
			for (File figlio : figli) delete(figlio);
		return f.delete();
	}

	public static boolean mkdir(String dir)
	{
		// mkdirs also creates missing parents, and returns false when the folder already exists.
		return new File(dir).mkdirs();
	}

	//Copia binaria, sovrascrive dst
	public static boolean copy(String src, String dst)
	{
		// Resources open in order, so a missing src fails before dst is opened and leaves dst
		// untouched. Otherwise FileOutputStream truncates dst.
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst))
		{
			copia(in, out);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	public static String file_getName(String path)
	{
		return new File(path).getName();
	}

	//Tutto il file come testo UTF-8 (CR LF mantenuti); "" se non leggibile
	public static String file_read_string(String path)
	{
		try (InputStream in = new FileInputStream(path))
		{
			return leggi(in);
		}
		catch (IOException e)
		{
			return "";
		}
	}

	//GET sincrono in dest: true solo con HTTP 200 e file scritto per intero, altrimenti dest viene cancellato
	public static boolean http_download(String url, String dest)
	{
		File fileDest = new File(dest);
		boolean ok = false;
		HttpURLConnection conn = null;
		try
		{
			conn = apri(url);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				// This is -1 when the server sends no length, and then any byte count is accepted.
				long attesi = conn.getContentLengthLong();
				// A bare file name has no parent, so nothing is created for it.
				if (fileDest.getParentFile() != null) fileDest.getParentFile().mkdirs();
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(fileDest))
				{
					long scritti = copia(in, out);
					// For example, a Content-Length of 5000 with 4800 bytes copied gives false,
					// and the file is removed below.
					ok = (attesi < 0 || scritti == attesi);
				}
			}
		}
		catch (IOException e)
		{
			ok = false;
		}
		finally
		{
			if (conn != null) conn.disconnect();
		}
		// This is also reached on a non-200 status, so a file already at dest is removed then too.
		if (!ok) fileDest.delete();
		return ok;
	}

	//GET sincrono del testo della pagina; "" su qualsiasi errore
	public static String http_download_str(String url)
	{
		HttpURLConnection conn = null;
		try
		{
			conn = apri(url);
			return risposta(conn);
		}
		catch (IOException e)
		{
			return "";
		}
		finally
		{
			if (conn != null) conn.disconnect();
		}
	}

	//POST multipart/form-data del file (campo "file"); ritorna il testo della risposta, "" su errore
	public static String http_upload(String file, String url)
	{
		File fileUp = new File(file);
		// The boundary changes with the current millisecond. testa opens the single part with its
		// field headers, and coda closes it with the trailing "--".
		String boundary = "----MDUpload" + System.currentTimeMillis();
		byte[] testa = ("--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileUp.getName() + "\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8);
		byte[] coda = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
		HttpURLConnection conn = null;
		try
		{
			conn = apri(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// The declared length must equal exactly the bytes written: head plus file size plus
			// tail, for example 120 + 1000 + 40 = 1160.
			conn.setFixedLengthStreamingMode(testa.length + fileUp.length() + coda.length);
			try (InputStream in = new FileInputStream(fileUp); OutputStream out = conn.getOutputStream())
			{
				out.write(testa);
				copia(in, out);
				out.write(coda);
			}
			// The output stream is already closed here, which completes the request body before
			// the status is read.
			return risposta(conn);
		}
		catch (IOException e)
		{
			return "";
		}
		finally
		{
			if (conn != null) conn.disconnect();
		}
	}

	//len byte dalla posizione pos (base 0) come testo ASCII; "" se non leggibile
	public static String MDDB_string_extract(String file, long pos, int len)
	{
		try (RandomAccessFile raf = new RandomAccessFile(file, "r"))
		{
			raf.seek(pos);
			byte[] buf = new byte[len];
			int letti = 0, n;
			while (letti < len && (n = raf.read(buf, letti, len - letti)) > 0) letti += n;
			return new String(buf, 0, letti, StandardCharsets.US_ASCII);
		}
		catch (IOException e)
		{
			return "";
		}
	}

	//Copia i byte [pos, pos+len) nel nuovo file out; false (e out cancellato) se il tratto non c'è tutto
	public static boolean MDDB_file_extract(String file, long pos, int len, String out)
	{
		File fileOut = new File(out);
		boolean ok = false;
		if (fileOut.getParentFile() != null) fileOut.getParentFile().mkdirs();
		try (RandomAccessFile raf = new RandomAccessFile(file, "r"); OutputStream os = new FileOutputStream(fileOut))
		{
			raf.seek(pos);
			byte[] buf = new byte[8192];
			int rimasti = len, n;
			// Each read is capped at the bytes still owed, so nothing past pos+len is written.
			while (rimasti > 0 && (n = raf.read(buf, 0, Math.min(buf.length, rimasti))) > 0)
			{
				os.write(buf, 0, n);
				rimasti -= n;
			}
			// For example, pos 900 and len 200 in a 1000-byte file copies 100 bytes and leaves
			// rimasti at 100, so the result is false.
			ok = (rimasti == 0);
		}
		catch (IOException e)
		{
			ok = false;
		}
		if (!ok) fileOut.delete();
		return ok;
	}

	private static HttpURLConnection apri(String url) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// With caching off, every call goes to the server.
		conn.setUseCaches(false);
		return conn;
	}

	//Testo della risposta se HTTP 200, altrimenti ""
	private static String risposta(HttpURLConnection conn) throws IOException
	{
		// On a non-200 status the body is never read.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return "";
		try (InputStream in = conn.getInputStream())
		{
			return leggi(in);
		}
	}

	private static String leggi(InputStream in) throws IOException
	{
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		copia(in, buf);
		return new String(buf.toByteArray(), StandardCharsets.UTF_8);
	}

	//Copia lo stream e ritorna i byte copiati
	private static long copia(InputStream in, OutputStream out) throws IOException
	{
		byte[] buf = new byte[8192];
		long tot = 0;
		int n;
		while ((n = in.read(buf)) > 0)
		{
			out.write(buf, 0, n);
			tot += n;
		}
		return tot;
	}
}
