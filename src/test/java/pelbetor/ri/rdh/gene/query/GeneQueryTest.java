/*
 * Exercises one GeneQuery instance, built once before all tests, on main's timed report, on search
 * by symbol or name, and on the XML reports. The reports come back as JDOM documents, either for a
 * list of gene ids or for one Entrez id. Results are read back with ExtXMLElement XPath helpers
 * over /ROWSET/ROW rows.
 */
package pelbetor.ri.rdh.gene.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import pelbetor.ri.oracle.OraSQLManager;
import pelbetor.ri.rdh.gene.GeneChecker;
import pelbetor.ri.rdh.gene.StandIns;
import pelbetor.ri.xml.ExtXMLElement;

import java.sql.Connection;
import java.util.List;

import org.jdom.Document;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class GeneQueryTest {
	private static GeneQuery query;

	@BeforeAll
	public static void startStandIns() throws Exception {
		StandIns.start();
		// Every test shares this instance, which holds only while GeneQuery keeps no state between
		// calls.
		query = new GeneQuery();
	}

	@Test
	public void mainPrintsSplitTimesAndTheFullReport() throws Exception {
		String out = StandIns.output(() -> GeneQuery.main(new String[0]));
		assertTrue(out.contains("Summary. IDs: 1: "), out);
		assertTrue(out.contains("Full. IDs: 1: "), out);
		assertTrue(out.contains("<GENE_SYMBOL>AKT1</GENE_SYMBOL>"), out);
		assertTrue(out.contains("<ALIASES>AKT, PKB, PRKBA, RAC</ALIASES>"), out);
	}

	@Test
	public void searchMatchesSymbolOrName() throws Exception {
		try (Connection conn = new OraSQLManager().getConnection(GeneChecker.JDBC_NAME)) {
			// Matching ignores case: akt1 finds gene 6386463, ALPHA finds two genes in ascending
			// id order, and a text that matches nothing gives an empty list rather than null.
			assertEquals(List.of(6386463), query.search(conn, "akt1"));
			assertEquals(List.of(6386464, 6386466), query.search(conn, "ALPHA"));
			assertEquals(List.of(), query.search(conn, "no such gene"));
		}
	}

	@Test
	public void reportsOfSeveralGeneIds() throws Exception {
		try (Connection conn = new OraSQLManager().getConnection(GeneChecker.JDBC_NAME)) {
			// 424242 has no row and is simply left out, and the rows come back sorted by gene id
			// (6386463 before 6386464), not in the order asked.
			Document summaries = query.lookupSumaries(conn, List.of(6386464, 6386463, 424242));
			assertEquals(List.of("6386463", "6386464"), ExtXMLElement.getXPathValues(summaries, "/ROWSET/ROW/GENE_ID"));
			assertEquals("Homo sapiens", ExtXMLElement.getXPathValue(summaries, "/ROWSET/ROW[1]/SPECIES"));
			Document full = query.lookup(conn, List.of(6386465));
			assertEquals("Aldh1a1", ExtXMLElement.getXPathValue(full, "/ROWSET/ROW/GENE_SYMBOL"));
			// When no id matches, both report methods return null, not an empty ROWSET.
			assertNull(query.lookupSumaries(conn, List.of(424242)));
			assertNull(query.lookup(conn, List.of(424242)));
		}
	}

	@Test
	public void recordByEntrezId() throws Exception {
		try (Connection conn = new OraSQLManager().getConnection(GeneChecker.JDBC_NAME)) {
			// The int overload looks up by Entrez id: Entrez 1 gives gene 6386464, the same
			// mapping TesterTest expects.
			assertEquals("6386464", ExtXMLElement.getXPathValue(query.lookup(conn, 1), "/ROWSET/ROW/GENE_ID"));
			assertNull(query.lookup(conn, 424242));
		}
	}
}
