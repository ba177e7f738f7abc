// Stand-in for the vendor's catalogue/render server: serves a data folder and a few endpoints on 127.0.0.1.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInServer
{
	//Endpoint: risponde alle richieste il cui percorso finisce con "/"+chiave
	interface Endpoint
	{
		void handle(HttpExchange ex, String path) throws IOException;
	}

	private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
	private final HttpServer server;
	private final File dataDir;
	private final File uploadDir;

	public StandInServer(File dataDir, int port, File uploadDir) throws IOException
	{
		this.dataDir = dataDir;
		this.uploadDir = uploadDir;
		endpoints.put("server_status.aspx", (ex, path) -> send(ex, 200, "<->ok<->"));
		endpoints.put("upload_post_project.asp", this::upload);
		endpoints.put("Ikea/list_check.aspx", this::ikea);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	//Uploads go to <java.io.tmpdir>/server-uploads
	public static StandInServer start(File dataDir, int port) throws IOException
	{
		return new StandInServer(dataDir, port, new File(System.getProperty("java.io.tmpdir"), "server-uploads"));
	}

	public static StandInServer start(File dataDir, int port, File uploadDir) throws IOException
	{
		return new StandInServer(dataDir, port, uploadDir);
	}

	public int port()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException
	{
		try
		{
			String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
			for (Map.Entry<String, Endpoint> e : endpoints.entrySet())
				if (path.endsWith("/" + e.getKey()))
				{
					e.getValue().handle(ex, path);
					return;
				}
			File f = new File(dataDir, path);
			if (!f.isFile())
			{
				send(ex, 404, "Not found: " + path);
				return;
			}
			String type = URLConnection.guessContentTypeFromName(f.getName());
			ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
			ex.sendResponseHeaders(200, f.length());
			try (OutputStream out = ex.getResponseBody())
			{
				Files.copy(f.toPath(), out);
			}
		}
		finally
		{
			ex.close();
		}
	}

	//Stores the "file" part of a multipart POST under uploadDir with its file name; answers True
	private void upload(HttpExchange ex, String path) throws IOException
	{
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		int b = ct == null ? -1 : ct.indexOf("boundary=");
		byte[] body = ex.getRequestBody().readAllBytes();
		String s = new String(body, StandardCharsets.ISO_8859_1);
		int part = s.indexOf("name=\"file\"");
		int start = s.indexOf("\r\n\r\n", part) + 4;
		int end = b < 0 || part < 0 ? -1 : s.indexOf("\r\n--" + ct.substring(b + 9).replace("\"", ""), start);
		if (end < 0)
		{
			send(ex, 200, "false: no file");
			return;
		}
		int fn = s.indexOf("filename=\"", part);
		String name = fn < 0 || fn > start ? "upload.bin" : new File(s.substring(fn + 10, s.indexOf('"', fn + 10))).getName();
		uploadDir.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(uploadDir, name)))
		{
			out.write(body, start, end - start);
		}
		send(ex, 200, "True");
	}

	//Answers from list_check.txt beside it, whose lines are "<Produttore>,<Produttore_Codice>=<answer>"; ERROR if none matches
	private void ikea(HttpExchange ex, String path) throws IOException
	{
		Map<String, String> q = new LinkedHashMap<>();
		String query = ex.getRequestURI().getQuery();
		if (query != null)
			for (String p : query.split("&"))
				q.put(p.split("=", 2)[0], p.contains("=") ? p.split("=", 2)[1] : "");
		String key = q.get("Produttore") + "," + q.get("Produttore_Codice") + "=";
		for (String line : Files.readAllLines(new File(dataDir, path.replace(".aspx", ".txt")).toPath(), StandardCharsets.UTF_8))
			if (line.regionMatches(true, 0, key, 0, key.length()))
			{
				send(ex, 200, line.substring(key.length()));
				return;
			}
		send(ex, 200, "ERROR: code not found");
	}

	private static void send(HttpExchange ex, int code, String text) throws IOException
	{
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(b);
		}
	}

	//args: dataDir [port]
	public static void main(String[] args) throws IOException
	{
		StandInServer s = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("Server stand-in: http://127.0.0.1:" + s.port() + "/ serving " + new File(args[0]).getAbsolutePath());
	}
}
