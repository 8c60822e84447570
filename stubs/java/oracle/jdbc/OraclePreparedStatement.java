// Stand-in for the Oracle JDBC driver's OraclePreparedStatement over H2, for running without Oracle.
package oracle.jdbc;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface OraclePreparedStatement extends PreparedStatement {
	// Binds every :name of that name in the statement's SQL.
	void setStringAtName(String name, String value) throws SQLException;

	void setIntAtName(String name, int value) throws SQLException;

	// Update batching: with n > 1, executeUpdate() queues the row and every n-th call sends the queue.
	void setExecuteBatch(int n) throws SQLException;

	// Sends the queued rows; gives the number of rows they changed.
	int sendBatch() throws SQLException;
}
