/*
 * Keeps one StandInServer for the whole JVM and points Global's static server fields at it. Each
 * test's setUp calls start(), so the server is started only the first time, and the server fields
 * are written again on every call.
 */
package com.rendatix.android.masterdesign;

import java.io.File;

import stubs.server.StandInServer;

/** Starts the server stand-in once and points Global's server lists at it. */
public class TestServer {
	static StandInServer server;

	public static String start() throws Exception {
		// Started only on the first call; later calls reuse the same server and port.
		if (server == null) server = StandInServer.start(new File("stubs/server-data"), 0);
		// The base always ends in '/', because the derived paths such as "Render/" and "Comunity/"
		// are appended to it.
		String base = "http://127.0.0.1:" + server.port() + "/Android/Server/";
		point(base, base, base);
		return base;
	}

	/** Sets each server list to the given bases, in order, and the values derived from them. */
	public static void point(String... bases) {
		// Bases are written into the fixed server arrays by index. Entries beyond the bases given
		// keep their old values, and more bases than an array holds throw.
		for (int i = 0; i < bases.length; i++) {
			Global.Web_Server_attivi[i] = bases[i];
			Global.Web_Server_Render_attivi[i] = bases[i] + "Render/";
			Global.Web_Server_List_attivi[i] = bases[i];
		}
		// The current indexes go back to 0, so the single servers below are taken from entry 0.
		Global.Web_Server_Attuale = Global.Web_Server_Render_Attuale = Global.Web_Server_List_Attuale = 0;
		Global.Web_Server = Global.Web_Server_attivi[0];
		Global.Web_Server_Comunity = Global.Web_Server_attivi[0] + "Comunity/";
		Global.Web_Server_Render = Global.Web_Server_Render_attivi[0];
		Global.Web_Server_List = Global.Web_Server_List_attivi[0];
	}
}
