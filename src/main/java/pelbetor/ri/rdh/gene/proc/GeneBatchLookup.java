/*
 * Maps a batch of Entrez gene IDs or Ensembl IDs to gene IDs and returns the pairs as text lines,
 * each "identifier TAB gene id", in a session-duration temporary CLOB. The public static methods
 * obtain a connection and call private overloads; the Clob and String overloads only wrap their
 * input in a Reader. The Reader overloads do the work: ensure the session's global temporary table
 * exists, parse identifiers into a set, batch-insert them, join the table against the gene tables,
 * write the result CLOB and truncate the table. The table is state shared by every call on a
 * session, which is why each lookup creates it first and truncates it last.
 */
package pelbetor.ri.rdh.gene.proc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.pool.OracleDataSource;
import oracle.sql.CLOB;

/**
 * This class is for converting a clob of entrez gene ids (or Ensembl ids) to 
 * the corresponding gene ids in the RDHBIO.GENE table.
 * @see #getGeneIdsForEntrezgeneIDS(String)
 * @see #getGeneIdsForEntrezgeneIDS(Clob)
 */
public class GeneBatchLookup {
	/**
	 * Global temporary table, so each session sees only its own rows, and those rows survive
	 * commits until truncated.
	 */
	private static final String BATCHLOOKUPTEMPTABLE= "RDHBIO.BATCHLOOKUPTEMPTABLE";
	
	/**
	 * Delegates to the Reader overload through the CLOB's character stream.
	 */
	private Clob _getGeneIdsForEntrezgeneIDS(Connection conn, Clob clob) throws SQLException,IOException {
		return _getGeneIdsForEntrezgeneIDS(conn, clob.getCharacterStream());
	}
	private Clob _getGeneIdsForEntrezgeneIDS(Connection conn, String egIDs) throws SQLException,IOException {
		return _getGeneIdsForEntrezgeneIDS(conn, new StringReader(egIDs));
	}

	private Clob _getGeneIdsForEnsemblIDS(Connection conn, Clob clob) throws SQLException,IOException {
		return _getGeneIdsForEnsemblIDS(conn, clob.getCharacterStream());
	}
	private Clob _getGeneIdsForEnsemblIDS(Connection conn, String ensemblIDS) throws SQLException,IOException {
		return _getGeneIdsForEnsemblIDS(conn, new StringReader(ensemblIDS));
	}
	private Clob _getGeneIdsForEntrezgeneIDS(Connection conn, Reader egIDReader) throws SQLException,IOException {
		createTempTable(conn);
		Set<Integer> egIDs = new HashSet<Integer>();
		String line;
		BufferedReader reader = new BufferedReader(egIDReader);
		while ((line = reader.readLine())!= null) {
			// Splits on runs of non-word characters. For example, "12, 34;x5" gives "12", "34" and
			// "x5"; "x5" then fails Integer.valueOf and is dropped, as is the empty field a
			// leading separator produces.
			String items[] = line.split("\\W+");
			for(String item: items) {
				try {
					// The set removes repeats, which matters because IDENTIFIER is the primary
					// key. Parsing also normalises text, so "007" is inserted as "7".
					egIDs.add(Integer.valueOf(item));
				} catch (Exception e) {}
			}
		}
		reader.close();
		OraclePreparedStatement ps = (OraclePreparedStatement) conn.prepareStatement("insert into "+ BATCHLOOKUPTEMPTABLE +" values (?)");
		// Oracle update batching queues each executeUpdate and sends rows in groups of 500.
		// sendBatch pushes the remainder: with 1203 IDs, two groups go during the loop and 203
		// rows go at sendBatch.
		ps.setExecuteBatch(500);
		for(int egID:egIDs) {
			ps.setString(1, egID + "");
			ps.executeUpdate();
		}
		ps.sendBatch();
		ps.close();
		
		CLOB outputClob= CLOB.createTemporary(conn, true, CLOB.DURATION_SESSION);
		outputClob.open(CLOB.MODE_READWRITE);
		PrintWriter tempClobWriter = new PrintWriter(outputClob.setCharacterStream(0L));
		Statement stmt = conn.createStatement();
		// IDs with no matching gene produce no line, and an ID matching several gene rows produces
		// one line for each. The output is ordered by the Entrez identifier.
		ResultSet rset = stmt.executeQuery("SELECT G.ENTREZ_GENE_IDENTIFIER, G.GENE_ID FROM RDHBIO.GENE G,  " + BATCHLOOKUPTEMPTABLE +" T WHERE G.ENTREZ_GENE_IDENTIFIER= to_number(T.IDENTIFIER) ORDER BY 1");
		while (rset.next()) {
			tempClobWriter.println(rset.getString(1) +"\t"+ rset.getString(2));
		}
		rset.close();
		stmt.close();
		tempClobWriter.flush();
		tempClobWriter.close();
		outputClob.close();
		// Clears this session's rows so a later lookup on the same session does not match these
		// IDs again.
		truncateTempTable(conn);
		// The CLOB is returned closed. Its session duration keeps the content readable after
		// return, while the session lasts.
		return outputClob;
	}

	
	private Clob _getGeneIdsForEnsemblIDS(Connection conn, Reader ensemblIDReader) throws SQLException,IOException {
		createTempTable(conn);
		Set<String> ensemblIDS = new HashSet<String>();
		String line;
		BufferedReader reader = new BufferedReader(ensemblIDReader);
		while ((line = reader.readLine())!= null) {
			// The underscore counts as a word character and is kept, but a dot splits an ID, so
			// "a.b" becomes "a" and "b".
			String items[] = line.split("\\W+");
			for(String item: items) {
				// blank lines and leading separators give empty fields
				if (!item.isEmpty()) ensemblIDS.add(item);
			}
		}
		reader.close();
		OraclePreparedStatement ps = (OraclePreparedStatement) conn.prepareStatement("insert into "+ BATCHLOOKUPTEMPTABLE +" values (?)");
		ps.setExecuteBatch(500);

		for(String ensemblID:ensemblIDS) {
			ps.setString(1, ensemblID);
			ps.executeUpdate();
		}
		ps.sendBatch();
		ps.close();

		CLOB outputClob= CLOB.createTemporary(conn, true, CLOB.DURATION_SESSION);
		outputClob.open(CLOB.MODE_READWRITE);
		PrintWriter tempClobWriter = new PrintWriter(outputClob.setCharacterStream(0L));
		
		// Matches identifiers as exact strings against cross-references whose source name is
		// 'Ensembl'. DISTINCT drops repeated pairs reached through more than one cross-reference
		// row.
		String sql= "SELECT DISTINCT CR.CROSS_REFERENCE_VALUE, G.GENE_ID FROM RDHBIO.GENE G, RDHBIO.CROSS_REFERENCE_INFO info, RDHBIO.GENE_CROSS_REFERENCE cr, " + 
				BATCHLOOKUPTEMPTABLE +" T WHERE G.GENE_ID= CR.GENE_ID AND CR.CROSS_REFERENCE_INFO_ID= INFO.CROSS_REFERENCE_INFO_ID AND INFO.SOURCE_NAME= 'Ensembl' AND CR.CROSS_REFERENCE_VALUE= T.IDENTIFIER ORDER BY 1";

		Statement stmt = conn.createStatement();
		ResultSet rset = stmt.executeQuery(sql);
		while (rset.next()) {
			tempClobWriter.println(rset.getString(1) +"\t"+ rset.getInt(2));
		}
		rset.close();
		stmt.close();
		tempClobWriter.flush();
		tempClobWriter.close();
		outputClob.close();
		// Commits before truncating. The inserted rows stay visible until the truncate because the
		// table preserves rows on commit.
		conn.commit();
		truncateTempTable(conn);
		return outputClob;
	}
	
	public static void createTempTable(Connection conn) {
		// Every exception is ignored, including the one raised when the table already exists, so
		// this can be called at the start of every lookup.
		try (Statement stmt = conn.createStatement()) {stmt.executeUpdate("CREATE GLOBAL TEMPORARY TABLE "+BATCHLOOKUPTEMPTABLE+" (IDENTIFIER VARCHAR2(100) PRIMARY KEY) ON COMMIT PRESERVE ROWS");} catch(Exception e) {}
	}
	
	public static void truncateTempTable(Connection conn) {
		// Failures are ignored, so a lookup still returns its CLOB even if the truncate fails.
		try (Statement stmt = conn.createStatement()) {stmt.executeUpdate("TRUNCATE TABLE "+BATCHLOOKUPTEMPTABLE);} catch(Exception e) {}
	}
	public static Connection getConnection() throws SQLException {
		// On Windows a direct thin connection is opened. Otherwise the server-side default
		// connection of the database's own JVM is used. The lookups below leave a thin connection
		// open, since closing it ends the session and frees the temporary CLOB they return.
		if (System.getProperty("os.name").indexOf("Windows") >=0) {
			OracleDataSource ods = new OracleDataSource();
			ods.setPortNumber(1521);
			ods.setDriverType("thin");
			ods.setServerName("db-host.example");
			ods.setDatabaseName("wa0600p");
			ods.setUser("rdhbio");
			ods.setPassword("<password>");
			return ods.getConnection();
		}
		return DriverManager.getConnection("jdbc:default:connection:");
	}
	/**
	 * Convenience method for static calls to this class.
	 * @param egIDs
	 * @throws SQLException
	 */
	public static Clob getGeneIdsForEntrezgeneIDS(Clob egIDs) throws SQLException {
		Connection conn= getConnection();
		try {
			return new GeneBatchLookup()._getGeneIdsForEntrezgeneIDS(conn, egIDs);
		}
		catch (Exception e) {
			// On any failure in the lookup, the stack trace is written into a new temporary CLOB
			// and returned in place of the pairs, so the caller gets text instead of an exception.
			// Only a failure to create that CLOB throws.
			CLOB outputClob= CLOB.createTemporary(conn, true, CLOB.DURATION_SESSION);
			outputClob.open(CLOB.MODE_READWRITE);
			PrintWriter tempClobWriter = new PrintWriter(outputClob.setCharacterStream(0L));
			e.printStackTrace(tempClobWriter);
			tempClobWriter.close();
			return outputClob;
		}
		finally {
			if (conn != null && System.getProperty("os.name").indexOf("Windows") < 0) conn.close();
		}	
	}
	
	/**
	 * Convenience method for static calls to this class.
	 * @param ensemblIDS
	 * @throws SQLException
	 */
	public static Clob getGeneIdsForEnsemblIDS(Clob ensemblIDS) throws SQLException {
		Connection conn= getConnection();
		try {
			return new GeneBatchLookup()._getGeneIdsForEnsemblIDS(conn, ensemblIDS);
		}
		catch (Exception e) {return null;}
		finally {
			if (conn != null && System.getProperty("os.name").indexOf("Windows") < 0) conn.close();
		}	
	}
	
	/**
	 * Convenience method for static calls to this class.
	 * @param egIDs
	 * @throws SQLException
	 */
	public static Clob getGeneIdsForEntrezgeneIDS(String egIDs) throws SQLException {
		Connection conn= getConnection();
		try {
			return new GeneBatchLookup()._getGeneIdsForEntrezgeneIDS(conn, egIDs);
		}
		catch (Exception e) {
			// Same error handling as the Clob overload: the stack trace comes back as CLOB
			// content.
			CLOB exceptionClob= CLOB.createTemporary(conn, true, CLOB.DURATION_SESSION);
			exceptionClob.open(CLOB.MODE_READWRITE);
			PrintWriter tempClobWriter = new PrintWriter(exceptionClob.setCharacterStream(0L));
			e.printStackTrace(tempClobWriter);
			tempClobWriter.close();
			return exceptionClob;
		}
		finally {
			if (conn != null && System.getProperty("os.name").indexOf("Windows") < 0) conn.close();
		}	
	}
	
	public static void main(String[] args) throws Exception {
	}
}
