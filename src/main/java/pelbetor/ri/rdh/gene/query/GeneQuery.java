/*
 * Runs gene searches and report lookups against a database, using SQL text loaded by name from an
 * XML resource. The constructor registers a connection cache under GeneChecker.JDBC_NAME for the
 * DEV instance and then loads the SQL, so it must run before a connection is fetched by that name.
 * Each method takes a Connection owned by the caller and closes only its own statement. The
 * lookups read the first column of the first row as an XMLType and turn it into a JDOM Document
 * through a W3C DOM, returning null when no row comes back.
 */
package pelbetor.ri.rdh.gene.query;

import pelbetor.ri.oracle.OraConnectionManager;
import pelbetor.ri.oracle.OraSQLManager;
import pelbetor.ri.rdh.gene.GeneChecker;
import pelbetor.ri.sql.GenericSQLProvider;
import pelbetor.ri.sql.SQLProvider;
import pelbetor.ri.time.ElapsedTime;
import pelbetor.ri.util.ExtString;
import pelbetor.ri.xml.ExtXMLElement;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.xdb.XMLType;

import org.jdom.Document;
import org.jdom.input.DOMBuilder;

public class GeneQuery {
	SQLProvider sqlProvider;
	
	/**
	 * Registers the cache with the DEV connect string before the SQL provider is built; main
	 * depends on this order, since it asks OraSQLManager for a connection by the same name
	 * afterwards.
	 */
	public GeneQuery() throws SQLException {
		OraConnectionManager oraConnectionManager = OraConnectionManager.getInstance();
		oraConnectionManager.addCache(GeneChecker.JDBC_NAME, GeneChecker.CONNECTSTRINGMAP.get(GeneChecker.InstanceType.DEV));
		// The SQL resource is looked up relative to this class, and each query is then fetched by
		// its name.
		sqlProvider = new GenericSQLProvider(getClass(), "GeneQuerySQL.xml");
	}

	/**
	 * Times a summary lookup and a full lookup for one gene ID, printing a split after each step,
	 * then pretty-prints the full report.
	 */
	public static void main(String[] args) throws Exception {
		GeneQuery query = new GeneQuery();
		Connection conn = new OraSQLManager().getConnection(GeneChecker.JDBC_NAME);
		ElapsedTime time = new ElapsedTime(true);
		System.out.println(time.getSplit());
		List<Integer> geneIDs = new ArrayList<Integer>();
		geneIDs.add(6386463);		
		System.out.println(time.getSplit("Gene IDs: " + geneIDs.size()));
		query.lookupSumaries(conn, geneIDs);
		System.out.println(time.getSplit("Summary. IDs: " + geneIDs.size()));
		Document fullReportDoc = query.lookup(conn, geneIDs);
		System.out.println(time.getSplit("Full. IDs: " + geneIDs.size()));		
		System.out.println(ExtXMLElement.toPrettyString(fullReportDoc));
		

	}
	
	/**
	 * Binds the named parameter "query" and gathers the gene_id column of each row in result
	 * order; a search with no matches yields an empty list rather than null.
	 */
	public List<Integer> search(Connection conn, String query) throws SQLException {
		List<Integer> geneIDs = new ArrayList<Integer>();
		String geneTextSearchSQL = sqlProvider.getSQLQuery("gene_text_search").getSql();
		OraclePreparedStatement stmt = (OraclePreparedStatement) conn.prepareStatement(geneTextSearchSQL);
		stmt.setStringAtName("query", query);		
		OracleResultSet rset = (OracleResultSet) stmt.executeQuery();
		while (rset.next()) {
			geneIDs.add(rset.getInt("gene_id"));
		}		
		stmt.close();
		return geneIDs;
	}

	/**
	 * The ":gene_id" placeholder is replaced as text by the comma-joined IDs, so a list such as
	 * [12, 34] becomes "12,34" inside the SQL. Only the first row is read, and null is returned
	 * when there is none.
	 */
	public Document lookupSumaries(Connection conn, List<Integer> geneIDs) throws SQLException {
		Document doc = null;
		String geneRecordFullSQL = sqlProvider.getSQLQuery("gene_report_summary_by_gene_id").getSql();
		geneRecordFullSQL = geneRecordFullSQL.replace(":gene_id", ExtString.join(geneIDs, ","));
		OraclePreparedStatement stmt = (OraclePreparedStatement) conn.prepareStatement(geneRecordFullSQL);
		OracleResultSet rset = (OracleResultSet) stmt.executeQuery();
		if (rset.next()) {
			XMLType xml = (XMLType) rset.getObject(1);
			org.w3c.dom.Document w3Doc = xml.getDOM();
			doc = new DOMBuilder().build(w3Doc);			
		}
		stmt.close();
		return doc;
	}

	/**
	 * Unlike the list lookups, the single ID is bound as an int to the named parameter
	 * "entrez_gene_id".
	 */
	public Document lookup(Connection conn, int egID) throws SQLException {
		Document doc = null;
		String geneRecordFullByEGIDSQL = sqlProvider.getSQLQuery("gene_record_full_by_egid").getSql();
		OraclePreparedStatement stmt = (OraclePreparedStatement) conn.prepareStatement(geneRecordFullByEGIDSQL);
		stmt.setIntAtName("entrez_gene_id", egID);
		OracleResultSet rset = (OracleResultSet) stmt.executeQuery();
		if (rset.next()) {
			XMLType xml = (XMLType) rset.getObject(1);
			org.w3c.dom.Document w3Doc = xml.getDOM();
			doc = new DOMBuilder().build(w3Doc);			
		}
		stmt.close();
		return doc;
	}
	
	/**
	 * Uses the same text substitution of ":gene_id" as lookupSumaries, but with the full-report
	 * query.
	 */
	public Document lookup(Connection conn, List<Integer> geneIDs) throws SQLException {
		Document doc = null;
		String geneRecordFullSQL = sqlProvider.getSQLQuery("gene_report_full_by_gene_id").getSql();
		geneRecordFullSQL = geneRecordFullSQL.replace(":gene_id", ExtString.join(geneIDs, ","));
		OraclePreparedStatement stmt = (OraclePreparedStatement) conn.prepareStatement(geneRecordFullSQL);
		OracleResultSet rset = (OracleResultSet) stmt.executeQuery();
		if (rset.next()) {
			XMLType xml = (XMLType) rset.getObject(1);
			org.w3c.dom.Document w3Doc = xml.getDOM();
			doc = new DOMBuilder().build(w3Doc);			
		}
		stmt.close();
		return doc;
	}
}
