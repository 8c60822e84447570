/*
 * Runs ad hoc lookups against the gene database. main registers the PROD connection cache, opens a
 * connection and runs one query that selects gene rows whose Entrez identifier is in a fixed list
 * and whose species matches a bound value. It then closes the connection and prints each row as
 * comma-separated values. Each of the two instance methods sends a set of IDs, joined by commas,
 * as a session-duration temporary CLOB to a PL/SQL batch lookup function, then copies the CLOB
 * that function returns to the given writer line by line.
 */
package pelbetor.ri.rdh.gene.main;

import pelbetor.ri.oracle.OraConnectionManager;
import pelbetor.ri.oracle.OraSQLManager;
import pelbetor.ri.oracle.RowData;
import pelbetor.ri.rdh.gene.GeneChecker;
import pelbetor.ri.sql.SQLProvider;
import pelbetor.ri.sql.SQLQuery;
import pelbetor.ri.util.ExtString;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.CLOB;

public class Tester {

	public Tester() throws SQLException {
	}
	
	/**
	 * The input CLOB is fully written and closed before it is bound as the second parameter, and
	 * the first parameter receives the function's result. Both LOBs are freed and the statement
	 * closed only after the whole result has been copied.
	 */
	public void getGeneIDs4EGIDs(Connection conn, Set<String> egIDs, PrintWriter writer) throws SQLException, IOException {
		CLOB inputClob= CLOB.createTemporary(conn, true, CLOB.DURATION_SESSION);
		inputClob.open(CLOB.MODE_READWRITE);
		Writer tempClobWriter = inputClob.setCharacterStream(0L);
		tempClobWriter.write(ExtString.join(egIDs, ","));
		tempClobWriter.flush();
		tempClobWriter.close();
		inputClob.close();
		OracleCallableStatement cs = (OracleCallableStatement) conn.prepareCall("BEGIN ? := RDHBIO.GENE_LOOKUPS.batchEntrezGene2GeneID(?); END;");
		cs.registerOutParameter(1, Types.CLOB);
		cs.setClob(2, inputClob);
		cs.execute();
		Clob resultClob = cs.getClob(1);
		BufferedReader reader = new BufferedReader(resultClob.getCharacterStream());
		String line;
		while ((line =reader.readLine()) != null) {
			writer.println(line);
		}
		reader.close();
		resultClob.free();
		inputClob.free();
		cs.close();
	}

	
	public void getGeneIDs4EnsemblIDs(Connection conn, Set<String> ensemblIDs, PrintWriter writer) throws SQLException, IOException {
		// Echoes the joined IDs to standard output before the lookup, separately from the writer.
		System.out.println(ExtString.join(ensemblIDs, ","));
		CLOB inputClob= CLOB.createTemporary(conn, true, CLOB.DURATION_SESSION);
		inputClob.open(CLOB.MODE_READWRITE);
		Writer tempClobWriter = inputClob.setCharacterStream(0L);
		tempClobWriter.write(ExtString.join(ensemblIDs, ","));
		tempClobWriter.flush();
		tempClobWriter.close();
		inputClob.close();
		OracleCallableStatement cs = (OracleCallableStatement) conn.prepareCall("BEGIN ? := RDHBIO.GENE_LOOKUPS.batchEnsemblGene2GeneID(?); END;");
		cs.registerOutParameter(1, Types.CLOB);
		cs.setClob(2, inputClob);
		cs.execute();
		Clob resultClob = cs.getClob(1);
		BufferedReader reader = new BufferedReader(resultClob.getCharacterStream());
		String line;
		while ((line =reader.readLine()) != null) {
			writer.println(line);
		}
		reader.close();
		resultClob.free();
		inputClob.free();
		cs.close();
	}

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {

		// Split on commas into the list of values for :egs. Repeated values are passed on as they
		// are.
		String egIDs="112,181,130,210,86,18,142,166,214,1,165,108,175,115,163,216,216,37,214,22,20,124,191,21,102,165,127,210,39,109,196,24,199,12,109,19,103,114,33,196,128,51,165,215,49,182,174,43,165,33,133,190,39,212,43,20,118,123,163,87,125,51,174,33,19,31,111,111,48,128,20,183,112,127,48,196,191,31,23,166,166,130,100,124,40,2,163,101,31,190,109,118,158,124,174,131,173,199,143,87,113,2,32,18,56,23,19,124,218,39,33,24,32,175,215,22,41,104,126,86,112,115,24,87,115,111,123,12,218,218,214,197,47,189,131,24,101,133,114,38,217,197,173,178,107,21,56,18,35,177,128,41,104,212,181,182,21,100,189,114,125,101,133,108,130,217,41,1,49,123,183,35,43,12,41,34,13,197,23,104,142,32,47,143,23,125,177,43,130,22,215,210,100,216,175,19,40,47,109,104,103,114,38,113,34,87,181,2,126,216,48,22,191,39,38,143,142,34,103,177,40,108,196,189,214,217,13,173,163,86,123,81,158,118,212,183,175,35,199,126,107,143,81,181,112,48,107,142,13,178,133,13,31,174,37,2,212,21,215,38,81,210,131,47,115,49,40,190,12,100,182,126,37,217,190,158,86,197,158,1,111,182,34,166,178,178,191,20,18,102,37,56,113,173,128,35,81,177,56,199,102,32,49,102,131,51,107,183,218,127,51,103,189,118,125,127,113,108,1,101";
		Map<String, Object> reps = new HashMap<String, Object>();
		reps.put("species_taxonomy_id", "9606");
		OraConnectionManager ocm = OraConnectionManager.getInstance();
		OraConnectionManager.setLogOnNoFile(false);
		ocm.addCache(GeneChecker.JDBC_NAME, GeneChecker.CONNECTSTRINGMAP.get(GeneChecker.InstanceType.PROD));
		Connection conn = new OraSQLManager().getConnection(GeneChecker.JDBC_NAME);
		// The provider's variable list names only species_taxonomy_id, whose value comes from
		// reps. The in-list values are passed separately under the name egs, with "sql" as the
		// query name.
		List<RowData> results= OraSQLManager.executeInQuery(conn, new SQLProvider() {

			@Override
			public SQLQuery getSQLQuery(String name) {
				List<String> vars = new ArrayList<String>();
				vars.add("species_taxonomy_id");
				return new SQLQuery("sql", "select * from rdhbio.gene where entrez_gene_identifier in (:egs) and SPECIES_TAXONOMY_ID= :species_taxonomy_id", vars);
			}}, "sql", "egs", Arrays.asList(egIDs.split(",")), reps);
		// Closed once the result list has been built, so rows are printed afterwards from that
		// list.
		conn.close();
		
		for(RowData row: results) {
			// Each value is followed by a comma, so every printed line ends with one.
			for(Object val: row) {
				System.out.print(val);
				System.out.print(",");
			}
			System.out.println();
		}
	}
	
	private void log(String msg) {System.out.println(msg);}
}
