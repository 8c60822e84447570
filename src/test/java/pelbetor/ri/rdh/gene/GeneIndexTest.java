package pelbetor.ri.rdh.gene;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import pelbetor.ri.oracle.OraSQLManager;
import pelbetor.ri.rdh.gene.data.Bibliography;
import pelbetor.ri.rdh.gene.data.Gene;

import java.sql.Date;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Gene Index reads: Gene through RdbData, GeneFactory's cache and GeneRandomizer.
 */
public class GeneIndexTest {

	@BeforeAll
	public static void startStandIns() throws Exception {
		StandIns.start();
	}

	@Test
	public void geneReadsItsRowAndRelatedRows() {
		Gene gene = Gene.getGeneByEntrezgene(207, new OraSQLManager(), GeneChecker.JDBC_NAME);
		assertEquals(6386463, gene.getGene_id());
		assertEquals("AKT1", gene.getGene_symbol());
		assertEquals("AKT serine/threonine kinase 1", gene.getGene_name());
		assertEquals(Date.valueOf("2024-05-12"), gene.getEntrez_gene_modified_date());
		assertEquals("protein-coding", gene.getGeneType().getGene_type_name());
		assertEquals("Homo sapiens", gene.getSpecies().getName());
		// Aliases are compared as a set of their text, so their order does not matter.
		assertEquals(Set.of("AKT", "PKB", "RAC", "PRKBA"), Arrays.stream(gene.getGeneAliases()).map(Object::toString).collect(Collectors.toSet()));
		assertEquals(Set.of("15526160", "17611497"), Arrays.stream(gene.getBibliographies()).map(Bibliography::getPubmed_identifier).collect(Collectors.toSet()));
		assertEquals("PubMed", gene.getBibliographies()[0].getBibliographySource().getBibliography_source_name());
		assertNull(gene.getReplacedByGene());
		// An Entrez id with no gene gives null rather than a Gene.
		assertNull(Gene.getGeneByEntrezgene(424242, new OraSQLManager(), GeneChecker.JDBC_NAME));
		// RdbData.setData returns false when no row has this key.
		assertEquals(false, new Gene("424242", new OraSQLManager(), null, GeneChecker.JDBC_NAME).setData());
	}

	@Test
	public void factoryCachesOneGenePerIdAndFollowsReplacements() {
		GeneFactory factory = GeneFactory.getInstance(GeneChecker.JDBC_NAME);
		// The same gene id returns the very same object, so the factory keeps one Gene per id.
		assertSame(factory.getGene(6386464), factory.getGene(6386464));
		// Entrez id 7001 resolves to gene 6386463, the same object that 207 gives.
		Gene replacement = factory.getGeneByEntrezgene(7001);
		assertEquals(6386463, replacement.getGene_id());
		assertSame(replacement, factory.getGeneByEntrezgene(207));
		// A batch with the unknown id 424242 still loads the known ones, so 12 is readable
		// afterwards.
		factory.addGenesByEntrezgene(List.of(2, 12, 424242));
		assertEquals("SERPINA3", factory.getGeneByEntrezgene(12).getGene_symbol());
	}

	@Test
	public void randomGenesOfAllOrOneSpecies() {
		GeneRandomizer randomizer = new GeneRandomizer();
		List<Integer> any = randomizer.getRandomGeneIDs(3, null);
		// With no species the three ids are distinct.
		assertEquals(3, new HashSet<Integer>(any).size());
		// Species may be given by taxon id or by name in any case. The data holds one mouse gene,
		// so asking for five gives just that one.
		assertEquals(List.of(6386465), randomizer.getRandomGeneIDs(5, "10090"));
		assertEquals(List.of(6386465), randomizer.getRandomGeneIDs(5, "mus MUSCULUS"));
		assertEquals(2, randomizer.getRandomGeneIDs(2, "9606").size());
		// An unknown species name still yields four ids.
		assertEquals(4, randomizer.getRandomGeneIDs(4, "Unknown species").size());
	}
}
