package norlazo;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;

import nb_utils.NBEasyXML;
import apis.QTIv21test;
import apis.QTIv2item;

/**
 * Small HTTP/1.0 server of the item host on 127.0.0.1, answering one request at a time: the index,
 * the items of itemDir, the tests of testDir and the files of mediaDir and appletDir. The
 * directories may be relative to the working directory.
 */
public class SimplisticHTTPd implements Runnable {
	public String testDir, itemDir, mediaDir, appletDir;
	/**
	 * Turns true once the socket is bound, so getPort then gives the port in use.
	 */
	public volatile boolean started = false;
	ServerSocket server;
	/**
	 * Open tests by their file name.
	 */
	Hashtable tests = new Hashtable();

	public int getPort() {
		return server.getLocalPort();
	}

	/**
	 * Binds a free port, then answers each connection and closes it. A failure inside a request
	 * becomes an error page, and the server goes on with the next one.
	 */
	public void run() {
		try {
			server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		} catch (IOException ex) {
			ex.printStackTrace();
			return;
		}
		started = true;
		while (true) {
			try {
				Socket s = server.accept();
				try {
					answer(s.getInputStream(), s.getOutputStream());
				} catch (Exception ex) {
					ex.printStackTrace();
					page(s.getOutputStream(), "500 Internal Server Error", "", "<h1>Error</h1><p>" + ex + "</p>");
				}
				s.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Reads one request (the body by its Content-Length) and sends its answer.
	 */
	void answer(InputStream is, OutputStream out) throws Exception {
		DataInputStream in = new DataInputStream(new BufferedInputStream(is));
		String[] req = readLine(in).split(" ");
		int len = 0;
		for (String h = readLine(in); h.length() > 0; h = readLine(in)) {
			if (h.toLowerCase().startsWith("content-length:"))
				len = Integer.parseInt(h.substring(15).trim());
		}
		byte[] b = new byte[len];
		in.readFully(b);
		String body = new String(b, "UTF-8");
		boolean post = req[0].equals("POST");
		String path = req[1], query = "";
		int q = path.indexOf('?');
		if (q != -1) {
			query = path.substring(q + 1);
			path = path.substring(0, q);
		}
		path = URLDecoder.decode(path, "UTF-8");

		if (path.equals("/")) {
			page(out, "200 OK", "", index());
		} else if (path.startsWith("/item/") && inside(itemDir, path.substring(6)) != null) {
			item(out, path.substring(6), post ? body : null);
		} else if (path.startsWith("/test/") && inside(testDir, path.substring(6)) != null) {
			openTest(out, path.substring(6), param(query, "user"));
		} else if (path.equals("/QTIPost.do") && keptTest(query) != null) {
			QTIv21test test = keptTest(query);
			if (post) {
				test.readFormData(body);
				test.setItemsToProcess(body);
			} else
				test.updatePage(query);
			page(out, "200 OK", "", "<form method=\"post\" action=\"/QTIPost.do?url=" + test.getFile() + "&amp;identifier="
					+ test.getId() + "\"><input type=\"submit\" value=\"Submit\"/>" + test.render() + "</form>");
		} else if (path.startsWith("/media/") && inside(mediaDir, path.substring(7)) != null) {
			file(out, inside(mediaDir, path.substring(7)));
		} else if (path.startsWith("/applet/") && inside(appletDir, path.substring(8)) != null) {
			file(out, inside(appletDir, path.substring(8)));
		} else
			page(out, "404 Not Found", "", "<h1>Not found</h1>");
	}

	/**
	 * The index: a link for each item of itemDir and of its folders, a form for each test.
	 */
	String index() {
		String out = "<h1>APIS item host</h1><h2>Items</h2><ul>";
		File[] f = new File(itemDir).listFiles();
		Arrays.sort(f);
		for (int n = 0; n < f.length; n++) {
			if (f[n].isDirectory()) {
				File[] g = f[n].listFiles();
				Arrays.sort(g);
				for (int k = 0; k < g.length; k++)
					out += itemLink(f[n].getName() + "/" + g[k].getName());
			} else
				out += itemLink(f[n].getName());
		}
		out += "</ul><h2>Tests</h2>";
		f = new File(testDir).listFiles();
		Arrays.sort(f);
		for (int n = 0; n < f.length; n++) {
			if (f[n].getName().endsWith(".xml"))
				out += "<form method=\"get\" action=\"/test/" + f[n].getName() + "\">" + f[n].getName()
						+ " user <input name=\"user\"/><input type=\"submit\" value=\"Open\"/></form>";
		}
		return out;
	}

	static String itemLink(String name) {
		return name.endsWith(".xml") ? "<li><a href=\"/item/" + name + "\">" + name + "</a></li>" : "";
	}

	/**
	 * An item without owner test in a form posting back here. With a post, its fields are the
	 * answer and the page ends with the item's result.
	 */
	void item(OutputStream out, String file, String post) throws Exception {
		NBEasyXML xml = new NBEasyXML(read(inside(itemDir, file)));
		QTIv2item item = new QTIv2item(null);
		item.parse(xml, xml.root());
		if (post != null) {
			String[] dt = post.split("&");
			for (int n = 0; n < dt.length; n++) {
				int eqp = dt[n].indexOf("=");
				if (eqp != -1)
					item.addFormDataValue(URLDecoder.decode(dt[n].substring(0, eqp), "UTF-8"),
							URLDecoder.decode(dt[n].substring(eqp + 1), "UTF-8"));
			}
			item.setItemsToProcess(post);
		}
		String form = "<form method=\"post\" action=\"/item/" + file + "\">" + item.render()
				+ "<input type=\"submit\" value=\"Submit\"/></form>";
		page(out, "200 OK", "<base href=\"/media/\">", post == null ? form : form + item.resultInfo);
	}

	/**
	 * Opens the test for the candidate as a host does, keeps it by file and sends the browser to
	 * QTIPost.do, the URL the section's Previous form comes back to.
	 */
	void openTest(OutputStream out, String file, String user) throws Exception {
		String text = read(inside(testDir, file));
		NBEasyXML xml = new NBEasyXML(text);
		String id = xml.getAttribute(xml.root(), "identifier");
		QTIv21test test = new QTIv21test(text, "", "/media/", new File(itemDir).toURI().toString(),
				new File(testDir).toURI().toString(), "/applet/", file, id, xml.getAttribute(xml.root(), "title"), 1,
				user, id, "en", new Hashtable());
		test.linkTheTestWithDb("apisdb.properties");
		test.startParse();
		test.setProcessedItems(test.getUser());
		tests.put(file, test);
		send(out, "302 Found", "text/html; charset=UTF-8", new byte[0], "/QTIPost.do?url=" + file + "&identifier=" + id);
	}

	/**
	 * The open test named by the url field of a query, else by its file field (as the section's
	 * Previous form sends it); null when there is none.
	 */
	QTIv21test keptTest(String query) throws IOException {
		String file = param(query, "url");
		if (file == null)
			file = param(query, "file");
		return file == null ? null : (QTIv21test) tests.get(file);
	}

	void file(OutputStream out, File f) throws IOException {
		String type = URLConnection.guessContentTypeFromName(f.getName());
		send(out, "200 OK", type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()), null);
	}

	/**
	 * The file at path below dir, or null when there is none or the path leaves dir.
	 */
	static File inside(String dir, String path) throws IOException {
		File d = new File(dir).getCanonicalFile();
		File f = new File(d, path).getCanonicalFile();
		return f.isFile() && f.getPath().startsWith(d.getPath() + File.separator) ? f : null;
	}

	static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	/**
	 * The URL-decoded value of a field of a query, null when it is missing.
	 */
	static String param(String query, String name) throws IOException {
		String[] dt = query.split("&");
		for (int n = 0; n < dt.length; n++) {
			if (dt[n].startsWith(name + "="))
				return URLDecoder.decode(dt[n].substring(name.length() + 1), "UTF-8");
		}
		return null;
	}

	static String readLine(InputStream in) throws IOException {
		StringBuffer sb = new StringBuffer();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
			if (c != '\r')
				sb.append((char) c);
		}
		return sb.toString();
	}

	static void page(OutputStream out, String status, String head, String body) throws IOException {
		send(out, status, "text/html; charset=UTF-8",
				("<html><head>" + head + "</head><body>" + body + "</body></html>").getBytes("UTF-8"), null);
	}

	static void send(OutputStream out, String status, String type, byte[] b, String location) throws IOException {
		String h = "HTTP/1.0 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + b.length + "\r\n";
		if (location != null)
			h += "Location: " + location + "\r\n";
		out.write((h + "\r\n").getBytes("ISO-8859-1"));
		out.write(b);
		out.flush();
	}
}
