package pelbetor.ri.rdb;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Hands out connections of a named pool.
 */
public interface SQLManagerIF {
	public Connection getConnection(String connectionPool) throws SQLException;
}
