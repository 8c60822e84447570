// Stand-in for the Oracle JDBC driver's oracle.sql.CLOB over H2, for running without Oracle: the text is held in memory.
package oracle.sql;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

public class CLOB implements Clob {
	public static final int DURATION_SESSION = 10;
	public static final int MODE_READWRITE = 1;

	private final StringBuilder text = new StringBuilder();

	/**
	 * Ignores all three arguments and keeps the text in memory, where Oracle's createTemporary
	 * makes a temporary LOB in the database.
	 */
	public static CLOB createTemporary(Connection conn, boolean cache, int duration) throws SQLException {
		return new CLOB();
	}

	/**
	 * Does nothing here, and neither does close, where Oracle's CLOB opens and closes the LOB.
	 */
	public void open(int mode) throws SQLException {
	}

	public void close() throws SQLException {
	}

	// Writes over the text from pos on (positions from 1; 0 is taken as 1).
	public Writer setCharacterStream(long pos) throws SQLException {
		return new Writer() {
			private int at = (int) Math.max(pos, 1) - 1;

			public void write(char[] c, int off, int len) {
				text.replace(at, Math.min(at + len, text.length()), new String(c, off, len));
				at += len;
			}

			public void flush() {
			}

			public void close() {
			}
		};
	}

	/**
	 * Unlike the writer above, this takes a position of 0 as -1, so it throws
	 * StringIndexOutOfBoundsException rather than the SQLException that JDBC names for a bad
	 * position.
	 */
	public int setString(long pos, String str) throws SQLException {
		int at = (int) pos - 1;
		text.replace(at, Math.min(at + str.length(), text.length()), str);
		return str.length();
	}

	public Reader getCharacterStream() throws SQLException {
		return new StringReader(text.toString());
	}

	public long length() throws SQLException {
		return text.length();
	}

	public String getSubString(long pos, int length) throws SQLException {
		int at = (int) pos - 1;
		return text.substring(at, Math.min(at + length, text.length()));
	}

	public void free() throws SQLException {
		text.setLength(0);
	}

	/**
	 * Throws SQLFeatureNotSupportedException from here on, where Oracle's CLOB carries out each of
	 * these methods.
	 */
	public Reader getCharacterStream(long pos, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	public InputStream getAsciiStream() throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	public OutputStream setAsciiStream(long pos) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	public int setString(long pos, String str, int offset, int len) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	public long position(String searchstr, long start) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	public long position(Clob searchstr, long start) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	public void truncate(long len) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}
}
