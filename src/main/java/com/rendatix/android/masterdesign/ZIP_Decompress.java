/*
 * Extracts entries from a ZIP file into a target folder: unzip writes all of them, unzip_file
 * writes a single named one. Both return true on success. On failure they return false and leave
 * the exception message, followed by the entry name, in errore. An optional view is made visible
 * while work runs and hidden at the end. Every output path goes through _destFile, which rejects
 * entries that resolve outside the target folder.
 */
package com.rendatix.android.masterdesign;

import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZIP_Decompress
{
	private static final int BUFFER = 2048;
	private View _view = null;
	private String _zipFile;
	private String _location;
	public String errore;
	
	public ZIP_Decompress(String zipFile, String location)
	{
		_zipFile = zipFile;
		_location = location;
		// Creates the target folder up front so that files at the archive root can be opened in
		// it.
		_dirChecker("");
	}
	public ZIP_Decompress(String zipFile, String location,View view)
	{
		_zipFile = zipFile;
		_location = location;
		_view = view;
		_dirChecker("");
		
	}
	public boolean unzip()
	{
		boolean elaborazioneOK = true;
		String nomeFile = "";
		errore = "";
		try
		{
			FileInputStream fin = new FileInputStream(_zipFile);
			ZipInputStream zin = new ZipInputStream(fin);
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null)
			{
				if (_view != null) {_view.setVisibility(View.VISIBLE);}
				nomeFile = ze.getName();
				if(ze.isDirectory())
				{
					// Called only for its check: a directory entry that escapes the target folder
					// throws here, before mkdirs runs.
					_destFile(ze.getName());
					_dirChecker(ze.getName());
				} else
				{
					FileOutputStream fout = new FileOutputStream(_destFile(ze.getName()));
					byte[] buffer = new byte[1024];
					int length = 0;

					while ((length = zin.read(buffer)) > 0)
					{
						fout.write(buffer, 0, length);
					}

					zin.closeEntry();
					fout.close();
				}
			}
			zin.close();

		} catch(Exception e)
		{ elaborazioneOK = false ; errore = e.getMessage() + "(" + nomeFile + ")";	}
		
		if (_view != null) {_view.setVisibility(View.GONE);}
		return elaborazioneOK;
	}
	public boolean unzip_file(String nomeFile)
	{
		errore = "";
		boolean elaborazioneOK = false;
		
		try
		{
			FileInputStream fin = new FileInputStream(_zipFile);
			ZipInputStream zin = new ZipInputStream(fin);
			if (_view != null) {_view.setVisibility(View.VISIBLE);}
			
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null)
			{
				// The name match ignores case; the first matching entry is written and the loop
				// stops.
				if(ze.getName().compareToIgnoreCase(nomeFile) == 0)
				{
					FileOutputStream fout = new FileOutputStream(_destFile(ze.getName()));
					byte[] buffer = new byte[1024];
					int length = 0;

					while ((length = zin.read(buffer)) > 0) { fout.write(buffer, 0, length); }

					zin.closeEntry();
					fout.close();
					
					zin.close();
					elaborazioneOK = true;
					break;
				}
			}
		} catch(Exception e)
		{ elaborazioneOK = false ; errore = e.getMessage() + "(" + nomeFile + ")";	}
		
		if (_view != null) {_view.setVisibility(View.GONE);}
		return elaborazioneOK;
	}
	     
	/**
	 * _location is joined to the name by plain concatenation, so it needs a trailing separator.
	 * Both paths are made canonical, which resolves '..' before the prefix test. Example: location
	 * /data/x/ and entry ../y.txt resolve to /data/y.txt, which is outside /data/x/ and is
	 * rejected.
	 */
	private File _destFile(String name) throws IOException
	{
		String base = new File(_location.length() == 0 ? "." : _location).getCanonicalPath();
		File f = new File(_location + name);
		String target = f.getCanonicalPath();
		// Adding the separator stops a sibling folder such as /data/xy from passing as inside
		// /data/x.
		if (!target.equals(base) && !target.startsWith(base.endsWith(File.separator) ? base : base + File.separator))
		{ throw new IOException("Invalid zip entry: " + name); }
		return f;
	}

	private void _dirChecker(String dir)
	{
		File f = new File(_location + dir);

		if(!f.isDirectory())
		{ f.mkdirs(); }
	}
}
