/*
 * Packs a set of files into one ZIP archive, storing each file under its bare name. The file list
 * is given as an array or as one ';'-separated string. zip() then copies each file in order
 * through a 2048-byte buffer. Any exception is printed and ends the run.
 */
package com.rendatix.android.masterdesign;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZIP_Compress
{
	private static final int BUFFER = 2048;

	private String[] _files;
	private String _zipFile;

	public ZIP_Compress(String[] files, String zipFile)
	{
		_files = files;
		_zipFile = zipFile;
	}
	public ZIP_Compress(String elenco_files, String zipFile)
	{
		// "a.txt;b/c.png" gives two files.
		_files = elenco_files.split(";");
		_zipFile = zipFile;
	}
	
	public void zip()
	{
		try
		{
			BufferedInputStream origin = null;
			FileOutputStream dest = new FileOutputStream(_zipFile);
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
			byte data[] = new byte[BUFFER];

			for(int i = 0; i < _files.length; i++)
			{
				Log.v("Compress", "Adding: " + _files[i]);
				FileInputStream fi = new FileInputStream(_files[i]);
				origin = new BufferedInputStream(fi, BUFFER);

				// Keeps only the text after the last '/', so /x/plan.txt is stored as plan.txt.
				// ZipOutputStream throws on a repeated entry name.
				ZipEntry entry = new ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1));
				out.putNextEntry(entry);
				int count;

				while ((count = origin.read(data, 0, BUFFER)) != -1)
				{
					out.write(data, 0, count);
				}

				origin.close();
			}

			out.close();
		} catch(Exception e) {e.printStackTrace();}
	}
}
