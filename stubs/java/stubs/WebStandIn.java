// Stand-in for the outside web services (NCBI E-utilities efetch and the GO term service),
// reached as an HTTP proxy; answers from files in a data folder.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebStandIn {
	private static final String RTF_NS = "http://rtf.research.pelbetor.com/rtf/schema/v1";

	public static HttpServer start(int port, File dataDir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/entrez/eutils/efetch.fcgi", ex -> efetch(ex, dataDir));
		server.createContext("/rtf/Handlers/Query.ashx", ex -> rtfQuery(ex, dataDir));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		File dataDir = new File(args.length > 1 ? args[1] : "stubs/data");
		HttpServer server = start(port, dataDir);
		int p = server.getAddress().getPort();
		System.out.println("Web stand-in listening on 127.0.0.1:" + p + " with data from " + dataDir
			+ "; run clients with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + p);
	}

	/**
	 * Reads only the id parameter and ignores db and every other efetch parameter. It accepts a
	 * single numeric id and answers 400 for anything else, where NCBI efetch also takes a
	 * comma-separated list of ids.
	 */
	private static void efetch(HttpExchange ex, File dataDir) throws IOException {
		String id = query(ex).getOrDefault("id", "");
		if (!id.matches("[0-9]{1,18}")) {
			send(ex, 400, "text/plain", "Bad id: " + id + "\n");
			return;
		}
		File file = new File(dataDir, "entrezgene/" + Long.parseLong(id) + ".xml");
		if (!file.isFile()) {
			send(ex, 404, "text/plain", "No gene record for id " + id + "\n");
			return;
		}
		String record = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		send(ex, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<!DOCTYPE Entrezgene-Set PUBLIC \"-//NLM//DTD NCBI-Entrezgene, 21st January 2005//EN\""
			+ " \"https://www.ncbi.nlm.nih.gov/data_specs/dtd/NCBI_Entrezgene.dtd\">\n"
			+ "<Entrezgene-Set>\n" + record.trim() + "\n</Entrezgene-Set>\n");
	}

	private static void rtfQuery(HttpExchange ex, File dataDir) throws IOException {
		Map<String, String> q = query(ex);
		List<String[]> terms = readTerms(dataDir);
		StringBuilder out = new StringBuilder();
		if (q.containsKey("terms_by_text")) {
			String goId = q.get("terms_by_text").trim();
			StringBuilder found = new StringBuilder();
			for (String[] t : terms) {
				if (t[1].equals(goId))
					found.append("<term id=\"").append(esc(t[0])).append("\" xrefTypeId=\"20\"><name>")
						.append(esc(t[2])).append("</name></term>");
			}
			out.append("<terms xmlns=\"" + RTF_NS + "\"");
			out.append(found.length() == 0 ? "/>" : ">" + found + "</terms>");
		} else if (q.containsKey("distance")) {
			int d = distance(terms, q.get("term1_id"), q.get("term2_id"));
			out.append("<distance xmlns=\"" + RTF_NS + "\">").append(d).append("</distance>");
		} else {
			send(ex, 400, "text/plain", "Expected terms_by_text or distance\n");
			return;
		}
		send(ex, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + out + "\n");
	}

	// Fewest parent steps from the term with service id below up to the one with service id above.
	private static int distance(List<String[]> terms, String above, String below) {
		Map<String, String[]> byGo = new HashMap<>();
		String aboveGo = null, belowGo = null;
		for (String[] t : terms) {
			byGo.put(t[1], t);
			if (t[0].equals(above))
				aboveGo = t[1];
			if (t[0].equals(below))
				belowGo = t[1];
		}
		if (aboveGo == null || belowGo == null)
			return -1;
		Map<String, Integer> seen = new HashMap<>();
		Deque<String> queue = new ArrayDeque<>();
		seen.put(belowGo, 0);
		queue.add(belowGo);
		while (!queue.isEmpty()) {
			String go = queue.poll();
			if (go.equals(aboveGo))
				return seen.get(go);
			String[] t = byGo.get(go);
			if (t == null)
				continue;
			for (String parent : t[3].split(",")) {
				parent = parent.trim();
				if (!parent.isEmpty() && !seen.containsKey(parent)) {
					seen.put(parent, seen.get(go) + 1);
					queue.add(parent);
				}
			}
		}
		return -1;
	}

	// Lines of go_terms.txt as {service id, GO id, name, parents}.
	private static List<String[]> readTerms(File dataDir) throws IOException {
		List<String[]> terms = new ArrayList<>();
		for (String line : Files.readAllLines(new File(dataDir, "go_terms.txt").toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\t", -1);
			String[] t = new String[4];
			for (int i = 0; i < 4; i++)
				t[i] = i < f.length ? f[i].trim() : "";
			terms.add(t);
		}
		return terms;
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw == null)
			return q;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return q;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}
}
