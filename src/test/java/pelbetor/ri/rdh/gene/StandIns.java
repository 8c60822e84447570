package pelbetor.ri.rdh.gene;

import pelbetor.ri.oracle.OraConnectionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import com.sun.net.httpserver.HttpServer;

import stubs.WebStandIn;

/**
 * Test helper: the "rdh" connection cache on the Oracle stand-in, the web stand-in reached through
 * the JVM's proxy settings, and standard output captured.
 */
public class StandIns {
	private static HttpServer server;

	public static synchronized void start() throws Exception {
		OraConnectionManager.setLogOnNoFile(false);
		OraConnectionManager.getInstance().addCache(GeneChecker.JDBC_NAME, GeneChecker.CONNECTSTRINGMAP.get(GeneChecker.InstanceType.PROD));
		if (server == null) {
			server = WebStandIn.start(0, new File(System.getProperty("stubs.data")));
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		}
	}

	public interface Job {
		void run() throws Exception;
	}

	/**
	 * What the job prints on standard output.
	 */
	public static String output(Job job) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			job.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}
}
