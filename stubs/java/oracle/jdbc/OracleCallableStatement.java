// Stand-in for the Oracle JDBC driver's OracleCallableStatement over H2, for running without Oracle.
package oracle.jdbc;

import java.sql.CallableStatement;

public interface OracleCallableStatement extends OraclePreparedStatement, CallableStatement {
}
