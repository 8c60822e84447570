// Stand-in for the Oracle JDBC driver's OracleResultSet over H2, for running without Oracle.
package oracle.jdbc;

import java.sql.ResultSet;

public interface OracleResultSet extends ResultSet {
}
