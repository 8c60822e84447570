// Stand-in for the Oracle JDBC driver (and the RDHBIO database behind it) over H2, for running without Oracle.
package oracle.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sql.CLOB;
import oracle.xdb.XMLType;

public class OracleDriver implements Driver {
	// The database name RDHBIO is the H2 catalog, so RDHBIO.GENE_LOOKUPS.f reads as catalog.schema.function.
	private static final String H2_URL = "jdbc:h2:mem:RDHBIO;MODE=Oracle;DB_CLOSE_DELAY=-1";
	// Literals, quoted names and comments are matched only to be kept as they are.
	private static final Pattern TOKEN = Pattern.compile("'(?:[^']|'')*'|\"[^\"]*\"|--[^\\n]*|/\\*.*?\\*/|\\?|:([\\w$#]+)|\\bDBMS_RANDOM\\.VALUE\\b", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern BLOCK = Pattern.compile("\\s*BEGIN\\s+\\?\\s*:=\\s*(.*?)\\s*;\\s*END\\s*;?\\s*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static boolean loaded;

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * This stub takes only thin and default-connection URLs, whereas the Oracle driver also
	 * accepts its other jdbc:oracle: forms such as OCI.
	 */
	public boolean acceptsURL(String url) {
		return url != null && (url.startsWith("jdbc:oracle:thin:") || url.startsWith("jdbc:default:connection:"));
	}

	// Every connection is a new H2 session; user, password, host and SID are ignored.
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		Connection conn = DriverManager.getConnection(H2_URL);
		load(conn);
		return (Connection) wrap(conn, Connection.class, null);
	}

	private static synchronized void load(Connection conn) throws SQLException {
		if (loaded) {
			return;
		}
		loaded = true;
		// A new statement for each script: a prepared RUNSCRIPT run again reads its first file again.
		for (String script : new String[] {"classpath:rdhbio.sql", System.getProperty("rdh.data")}) {
			if (script != null) {
				try (PreparedStatement ps = conn.prepareStatement("RUNSCRIPT FROM ?")) {
					ps.setString(1, script);
					ps.execute();
				}
			}
		}
	}

	// Oracle SQL to H2: :name becomes ? (its positions go to names), DBMS_RANDOM.VALUE becomes RAND(),
	// and "BEGIN ? := f(...); END;" becomes "? = CALL f(...)".
	private static String translate(String sql, Map<String, List<Integer>> names) {
		StringBuilder out = new StringBuilder();
		Matcher t = TOKEN.matcher(sql);
		int n = 0;
		while (t.find()) {
			String s = t.group();
			if (s.equals("?")) {
				n++;
			} else if (t.group(1) != null) {
				names.computeIfAbsent(t.group(1).toUpperCase(), k -> new ArrayList<>()).add(++n);
				s = "?";
			} else if (s.regionMatches(true, 0, "DBMS_RANDOM", 0, 11)) {
				s = "RAND()";
			}
			t.appendReplacement(out, Matcher.quoteReplacement(s));
		}
		t.appendTail(out);
		Matcher b = BLOCK.matcher(out);
		return b.matches() ? "? = CALL " + b.group(1) : out.toString();
	}

	// DBMS_XMLGEN.GETXMLTYPE (see rdhbio.sql): H2 passes the calling session's connection.
	public static XMLType getXmlType(Connection conn, String query) throws SQLException {
		StringBuilder xml = new StringBuilder("<ROWSET>");
		boolean rows = false;
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(query)) {
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				rows = true;
				xml.append("<ROW>");
				for (int i = 1; i <= md.getColumnCount(); i++) {
					String value = rs.getString(i);
					if (value != null) {
						String col = md.getColumnLabel(i);
						value = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
						xml.append('<').append(col).append('>').append(value).append("</").append(col).append('>');
					}
				}
				xml.append("</ROW>");
			}
		}
		return rows ? new XMLType(xml.append("</ROWSET>").toString()) : null;
	}

	private static Object wrap(Object target, Class<?> type, Map<String, List<Integer>> names) {
		return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] {type}, new Handler(target, names));
	}

	// One handler for the connection, its statements and their result sets, each over H2's own.
	private static class Handler implements InvocationHandler {
		private final Object target;
		private final Map<String, List<Integer>> names;
		private int batchSize = 1;
		private int queued;

		Handler(Object target, Map<String, List<Integer>> names) {
			this.target = target;
			this.names = names;
		}

		public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
			String name = m.getName();
			switch (name) {
			case "equals":
				return proxy == a[0];
			case "setStringAtName":
			case "setIntAtName":
				List<Integer> at = names.get(((String) a[0]).toUpperCase());
				if (at == null) {
					throw new SQLException("No bind :" + a[0]);
				}
				for (int i : at) {
					((PreparedStatement) target).setObject(i, a[1]);
				}
				return null;
			case "setExecuteBatch":
				batchSize = (Integer) a[0];
				return null;
			case "sendBatch":
				return send();
			case "executeUpdate":
				if (a == null && batchSize > 1) {
					((PreparedStatement) target).addBatch();
					return ++queued < batchSize ? 0 : send();
				}
			}
			Map<String, List<Integer>> found = null;
			if (a != null && a[0] instanceof String && (name.startsWith("prepare") || name.startsWith("execute") || name.equals("addBatch"))) {
				found = new HashMap<>();
				a[0] = translate((String) a[0], found);
			}
			Object r;
			try {
				r = m.invoke(target, a);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			if (r instanceof ResultSet) {
				return wrap(r, OracleResultSet.class, null);
			} else if (r instanceof Clob && name.equals("getClob")) {
				Clob clob = (Clob) r;
				CLOB copy = CLOB.createTemporary(null, true, CLOB.DURATION_SESSION);
				copy.setString(1, clob.getSubString(1, (int) clob.length()));
				return copy;
			} else if (name.equals("prepareStatement")) {
				return wrap(r, OraclePreparedStatement.class, found);
			} else if (name.equals("prepareCall")) {
				return wrap(r, OracleCallableStatement.class, found);
			} else if (name.equals("createStatement")) {
				return wrap(r, Statement.class, null);
			}
			return r;
		}

		private int send() throws SQLException {
			int count = 0;
			if (queued > 0) {
				for (int c : ((PreparedStatement) target).executeBatch()) {
					count += c;
				}
				queued = 0;
			}
			return count;
		}
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		// This is a fixed 1, whereas the Oracle driver reports its own release number.
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		// This stub reports false, whereas the Oracle driver reports itself JDBC compliant.
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
