/*
 * Gets connections from the OraConnectionManager singleton by cache name and runs named queries
 * from an SQLProvider. executeInQuery first rewrites the query's :name placeholders into JDBC ?
 * marks while building the parameter list in the same order. It then binds that list and copies
 * each result row into a RowData.
 */
package pelbetor.ri.oracle;

import pelbetor.ri.rdb.SQLManagerIF;
import pelbetor.ri.sql.SQLProvider;
import pelbetor.ri.sql.SQLQuery;
import pelbetor.ri.util.ExtString;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Connections from the OraConnectionManager's caches, and queries over them.
 */
public class OraSQLManager implements SQLManagerIF {

	public Connection getConnection(String connectionPool) throws SQLException {
		return OraConnectionManager.getInstance().getConnection(connectionPool);
	}

	public static void closeResources(Connection conn) {
		if (conn != null) {
			try {
				// A failure on close is swallowed, so this method only ever returns.
				conn.close();
			} catch (SQLException e) {
			}
		}
	}

	/**
	 * Runs the named query: its :listVar becomes one ? per value, each of its declared :vars a ?
	 * bound to reps.get(var). Returns the rows in order.
	 */
	public static List<RowData> executeInQuery(Connection conn, SQLProvider provider, String queryName, String listVar, List<?> values, Map<String, Object> reps) throws SQLException {
		SQLQuery query = provider.getSQLQuery(queryName);
		List<Object> params = new ArrayList<Object>();
		StringBuffer sql = new StringBuffer();
		// Every :word is matched, but only the list variable and the declared vars are replaced.
		// Any other match, such as the :30 of a time literal, stays in the text because
		// appendReplacement is not called for it.
		Matcher var = Pattern.compile(":(\\w+)").matcher(query.getSql());
		while (var.find()) {
			if (var.group(1).equals(listVar)) {
				// With values [a, b, c] the placeholder becomes ?,?,? and all three values join
				// params, keeping positions matched with the marks. An empty list leaves no mark
				// at all.
				var.appendReplacement(sql, ExtString.repeat("?", values.size(), ","));
				params.addAll(values);
			} else if (query.getVars().contains(var.group(1))) {
				var.appendReplacement(sql, "?");
				// A declared var that reps lacks adds null to the parameters.
				params.add(reps.get(var.group(1)));
			}
		}
		var.appendTail(sql);
		List<RowData> rows = new ArrayList<RowData>();
		try (PreparedStatement stmt = conn.prepareStatement(sql.toString())) {
			// JDBC parameter indexes start at 1, hence i + 1.
			for (int i = 0; i < params.size(); i++) stmt.setObject(i + 1, params.get(i));
			ResultSet rset = stmt.executeQuery();
			int columns = rset.getMetaData().getColumnCount();
			while (rset.next()) {
				RowData row = new RowData();
				for (int i = 1; i <= columns; i++) row.add(rset.getObject(i));
				rows.add(row);
			}
		}
		return rows;
	}
}
