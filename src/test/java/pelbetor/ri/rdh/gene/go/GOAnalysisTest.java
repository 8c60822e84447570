package pelbetor.ri.rdh.gene.go;

import static org.junit.jupiter.api.Assertions.assertEquals;

import pelbetor.ri.oracle.OraSQLManager;
import pelbetor.ri.rdh.gene.GeneChecker;
import pelbetor.ri.rdh.gene.StandIns;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class GOAnalysisTest {

	@BeforeAll
	public static void startStandIns() throws Exception {
		StandIns.start();
	}

	/**
	 * A cell's comma list as a set, so the terms in one cell may come in any order.
	 */
	private static Set<String> cells(String cell) {
		return new HashSet<String>(Arrays.asList(cell.split(",")));
	}

	@Test
	public void getGOWritesTermsPerGeneAndTermsUnderEachSearchTerm(@TempDir Path dir) throws Exception {
		File input = dir.resolve("gene_ids.txt").toFile();
		// A header line, then Entrez ids 1, 2, 12 and 207.
		Files.writeString(input.toPath(), "EntrezID\n1\n2\n12\n207\n");
		try (Connection conn = new OraSQLManager().getConnection(GeneChecker.JDBC_NAME)) {
			new GOAnalysis(input, new int[] {5576, 44421}, "Component").getGO(conn);
		}
		// analysis1 has one line per gene and term: gene id, Entrez id, term name, GO number, term
		// id and a trailing tab. It is compared as a set because line order is not fixed.
		assertEquals(Set.of("6386464\t1\textracellular region\t5576\t1002\t", "6386464\t1\textracellular space\t5615\t1004\t",
			"6386466\t2\textracellular space\t5615\t1004\t", "6386463\t207\tcytoplasm\t5737\t1005\t"),
			new HashSet<String>(Files.readAllLines(dir.resolve("analysis1.txt"))));

		List<String> analysis2 = Files.readAllLines(dir.resolve("analysis2.txt"));
		// Each search term becomes a column headed GO: with its seven-digit number and its name.
		assertEquals("Gene ID\tEG ID\tGene Name\tGO:0005576- extracellular region\tGO:0044421- extracellular region part", analysis2.get(0));
		assertEquals(5, analysis2.size());
		for (String line : analysis2.subList(1, 4)) {
			String[] cells = line.split("\t");
			switch (cells[0]) {
				case "6386464":
					assertEquals(cells("extracellular region,extracellular space"), cells(cells[3]));
					assertEquals("extracellular space", cells[4]);
					break;
				case "6386466":
					// substring(8) drops "6386466" and its tab, eight characters.
					assertEquals("2\talpha-2-macroglobulin\textracellular space\textracellular space", line.substring(8));
					break;
				default:
					assertEquals("6386463\t207\tAKT serine/threonine kinase 1\t-\t-", line);
			}
		}
		// Entrez id 12 has no gene and comes last with an empty gene id.
		assertEquals("\t12", analysis2.get(4));
	}

	@Test
	public void termIDOfAKnownAndAnUnknownGOId() throws Exception {
		assertEquals(1002, GOAnalysis.getTermID(5576));
		// An unknown GO number gives -1.
		assertEquals(-1, GOAnalysis.getTermID(1234567));
	}

}
