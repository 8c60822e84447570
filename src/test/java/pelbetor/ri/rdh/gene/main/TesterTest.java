/*
 * Checks Tester against the database reached through OraSQLManager with the GeneChecker JDBC name.
 * It covers the output of main and the two lookups that map Entrez or Ensembl ids to gene ids,
 * written as tab-separated lines. The lookups go through a private helper that collects the
 * writer's text into one string, so each expected output is compared whole.
 */
package pelbetor.ri.rdh.gene.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import pelbetor.ri.oracle.OraSQLManager;
import pelbetor.ri.rdh.gene.GeneChecker;
import pelbetor.ri.rdh.gene.StandIns;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class TesterTest {

	@BeforeAll
	public static void startStandIns() throws Exception {
		StandIns.start();
	}

	@Test
	public void mainPrintsTheRowsOfTheListedIdsInTaxon9606Once() throws Exception {
		String out = StandIns.output(() -> Tester.main(new String[0]));
		List<String> lines = Arrays.asList(out.trim().split("\n"));
		// There must be three lines in all, and each is checked below to start with a different
		// listed id, so a repeated or extra row fails. out is the failure message so that the
		// whole output shows.
		assertEquals(3, lines.size(), out);
		for (String geneID : new String[] {"6386464", "6386466", "6386467"})
			assertEquals(1, lines.stream().filter(l -> l.startsWith(geneID + ",")).count(), out);
		// The Aldh1a1 row must be left out, which the test name ties to taxon 9606; GeneQueryTest
		// reads that symbol for gene 6386465.
		assertFalse(out.contains("Aldh1a1"), out);
		lines.forEach(l -> assertEquals(true, l.endsWith(","), l));
	}

	private static String lookup(boolean ensembl, Connection conn, String... ids) throws Exception {
		StringWriter text = new StringWriter();
		PrintWriter writer = new PrintWriter(text);
		Set<String> idSet = new LinkedHashSet<String>(Arrays.asList(ids));
		if (ensembl) new Tester().getGeneIDs4EnsemblIDs(conn, idSet, writer);
		else new Tester().getGeneIDs4EGIDs(conn, idSet, writer);
		writer.flush();
		return text.toString();
	}

	@Test
	public void entrezIdsToGeneIdsInTheDatabaseEachCallItsOwn() throws Exception {
		try (Connection conn = new OraSQLManager().getConnection(GeneChecker.JDBC_NAME)) {
			// Ids with no match (x1, 99999) print nothing. Here 1 comes out before 207 although
			// 207 was given first.
			assertEquals("1\t6386464\n207\t6386463\n", lookup(false, conn, "207", "x1", "1", "99999"));
			// A second lookup on the same connection prints only its own id, so nothing carries
			// over between calls.
			assertEquals("2\t6386466\n", lookup(false, conn, "2"));
		}
	}

	@Test
	public void ensemblIdsToGeneIdsFromTheCrossReferences() throws Exception {
		try (Connection conn = new OraSQLManager().getConnection(GeneChecker.JDBC_NAME)) {
			// HGNC and ENSG0000000000 give no row, and ENSG00000121410 is printed first though it
			// was given second.
			assertEquals("ENSG00000121410\t6386464\nENSG00000142208\t6386463\n",
				lookup(true, conn, "ENSG00000142208", "ENSG00000121410", "HGNC", "ENSG0000000000"));
		}
	}
}
