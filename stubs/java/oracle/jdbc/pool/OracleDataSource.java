// Stand-in for the Oracle JDBC driver's OracleDataSource over H2, for running without Oracle.
package oracle.jdbc.pool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class OracleDataSource {
	private int portNumber;
	private String driverType, serverName, databaseName, user, password;

	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	public void setDriverType(String driverType) {
		this.driverType = driverType;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Unlike Oracle's data source, this puts the user and password into the URL and hands it to
	 * whatever driver DriverManager has registered for that URL.
	 */
	public Connection getConnection() throws SQLException {
		return DriverManager.getConnection("jdbc:oracle:" + driverType + ":" + user + "/" + password + "@" + serverName + ":" + portNumber + ":" + databaseName);
	}
}
