/*
 * Writes small iProClass XML inputs, runs IProClassParser.main on them and reads its two outputs,
 * named after the input with .genes and .classes appended. Each entry has a taxon, an optional
 * Entrez gene id and class cross-references. A .genes line holds the gene id, class type, class id
 * and description, tab-separated, and .classes is expected to list each class only once.
 */
package pelbetor.ri.rdh.iproclass;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;

public class IProClassParserTest {

	/**
	 * A null gene id leaves out the whole Genome_Gene block, and classes is inserted as raw XML
	 * inside CROSS_REFERENCES.
	 */
	private static String entry(String id, int taxon, String geneID, String classes) {
		return "<iProClassEntry Entry_ID=\"" + id + "\">\n  <GENERAL_INFORMATION><Taxonomy><NCBI_Taxon>" + taxon
			+ "</NCBI_Taxon></Taxonomy></GENERAL_INFORMATION>\n  <CROSS_REFERENCES>"
			+ (geneID == null ? "" : "<Genome_Gene><Entrez_Info><Entrez_Gene_ID>" + geneID + "</Entrez_Gene_ID></Entrez_Info></Genome_Gene>")
			+ classes + "</CROSS_REFERENCES>\n</iProClassEntry>\n";
	}

	@Test
	public void mainWritesGeneLinesOfKeptSpeciesAndOneLinePerClass() throws Exception {
		// main reads C:/Work/iProClass/iproclass.xml.gz, relative to the working folder (target/)
		File in = new File("C:/Work/iProClass/iproclass.xml.gz");
		// Creates the folder of main's fixed input path so that the gzip file can be written
		// there.
		in.getParentFile().mkdirs();
		String pfam = "<Pfam><Pfam_ID>PF00069</Pfam_ID><Pfam_Desc>Protein kinase domain</Pfam_Desc></Pfam>";
		// The input is gzipped UTF-8, to match the .gz name that main opens.
		try (Writer out = new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(in)), "UTF-8")) {
			// Of the four entries, the taxon 4932 entry and the entry without a gene id are
			// expected to leave no line at all.
			out.write("<?xml version=\"1.0\"?>\n<iProClass>\n"
				+ entry("P31749", 9606, "207", pfam + "<KEGG_pathway><KEGG_pathway_ID>hsa04151</KEGG_pathway_ID>"
					+ "<KEGG_pathway_Desc>PI3K-Akt signaling pathway</KEGG_pathway_Desc></KEGG_pathway>")
				+ entry("P00001", 4932, "850000", "<Pfam><Pfam_ID>PF99999</Pfam_ID><Pfam_Desc>Yeast</Pfam_Desc></Pfam>")
				+ entry("P31750", 10090, "11651", pfam + "<InterPro_Info><InterPro_ID>IPR000719</InterPro_ID>"
					+ "<InterPro_Desc>Protein kinase, ATP-binding</InterPro_Desc></InterPro_Info>")
				+ entry("P00002", 9606, null, "<Reactome_Info><Reactome_ID>R-HSA-1</Reactome_ID><Reactome_Name>No gene</Reactome_Name></Reactome_Info>")
				+ "</iProClass>\n");
		}
		IProClassParser.main(new String[0]);

		Set<String> genes = new HashSet<String>(Files.readAllLines(new File(in.getPath() + ".genes").toPath()));
		// Class types are renamed (Pfam to PFam, KEGG_pathway to Kegg) and punctuation in
		// descriptions goes: PI3K-Akt becomes PI3K Akt, and kinase, ATP-binding becomes kinase ATP
		// binding.
		assertEquals(Set.of("207\tPFam\tPF00069\tProtein kinase domain", "207\tKegg\thsa04151\tPI3K Akt signaling pathway",
			"11651\tPFam\tPF00069\tProtein kinase domain", "11651\tInterPro\tIPR000719\tProtein kinase ATP binding"), genes);
		List<String> classes = Files.readAllLines(new File(in.getPath() + ".classes").toPath());
		assertEquals(Set.of("PFam\tPF00069\tProtein kinase domain", "Kegg\thsa04151\tPI3K Akt signaling pathway",
			"InterPro\tIPR000719\tProtein kinase ATP binding"), new HashSet<String>(classes));
		// PF00069 occurs in two entries but is listed once, so there are three lines; the Reactome
		// and yeast Pfam classes are absent.
		assertEquals(3, classes.size());
	}

	@Test
	public void mainReadsTheFileItIsGiven() throws Exception {
		// A relative, uncompressed path is used: given as the first argument it replaces the fixed
		// one, and a plain .xml file is read without gunzip.
		File in = new File("given/iproclass.xml");
		in.getParentFile().mkdirs();
		Files.writeString(in.toPath(), "<iProClass>\n" + entry("P31749", 9606, "207",
			"<Pfam><Pfam_ID>PF00169</Pfam_ID><Pfam_Desc>PH domain</Pfam_Desc></Pfam>") + "</iProClass>\n");
		IProClassParser.main(new String[] {in.getPath()});
		// The output files are written beside the file that was given.
		assertEquals(List.of("207\tPFam\tPF00169\tPH domain"), Files.readAllLines(new File(in.getPath() + ".genes").toPath()));
	}
}
