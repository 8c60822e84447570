package pelbetor.ri.oracle;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * The named connection caches of the process, each opening connections to its connect string
 * (Oracle thin URLs carry user and password).
 */
public class OraConnectionManager {
	private static OraConnectionManager instance;
	private static boolean logOnNoFile = true;
	private Map<String, String> caches = new HashMap<String, String>();

	private OraConnectionManager() {
	}

	public static synchronized OraConnectionManager getInstance() {
		if (instance == null) instance = new OraConnectionManager();
		return instance;
	}

	/**
	 * The manager has no log file; with false it prints nothing either.
	 */
	public static void setLogOnNoFile(boolean logOnNoFile) {
		OraConnectionManager.logOnNoFile = logOnNoFile;
	}

	public void addCache(String name, String connectString) throws SQLException {
		caches.put(name, connectString);
		if (logOnNoFile) System.out.println("OraConnectionManager: connection cache " + name + " added");
	}

	public Connection getConnection(String name) throws SQLException {
		String connectString = caches.get(name);
		if (connectString == null) throw new SQLException("No connection cache named " + name);
		return DriverManager.getConnection(connectString);
	}
}
