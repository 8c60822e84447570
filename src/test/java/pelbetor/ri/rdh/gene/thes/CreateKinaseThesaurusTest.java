/*
 * Builds a small kinase spreadsheet with Apache POI, reads it with CreateKinaseThesaurus into a
 * JDOM document, writes that to XML and checks both the indented text from build and the saved
 * file. Rows lacking a group, an Entrez id or a symbol are expected to vanish. Each gene is
 * expected under the deepest of group, family and subfamily that is filled.
 */
package pelbetor.ri.rdh.gene.thes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import pelbetor.ri.xml.ExtXMLElement;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.jdom.Document;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class CreateKinaseThesaurusTest {

	@Test
	public void genesHangAtTheDeepestLevelAndIncompleteRowsAreDropped(@TempDir Path dir) throws Exception {
		File xls = dir.resolve("kinases.xls").toFile();
		try (HSSFWorkbook wb = new HSSFWorkbook()) {
			Sheet sheet = wb.createSheet();
			// Row 0 is the header. 8536.0 becomes a numeric cell and is expected to come out as
			// 8536, with no decimal part.
			Object[][] rows = {
				{"Group", "Family", "Subfamily", "EntrezGene", "Symbol"},
				{"AGC", "AKT", null, "207", "AKT1"},
				{"CAMK", "CAMK1", "CAMK1a", 8536.0, "CAMK1"},
				{"TK", null, null, "2534", "FYN"},
				{"AGC", "AKT", null, "208", "AKT2"},
				{null, "SRC", "X", "6714", "SRC"},
				{"AGC", "PKA", null, null, "PRKACA"},
				{"AGC", "PKA", null, "5566", null}};
			for (int i = 0; i < rows.length; i++) {
				Row row = sheet.createRow(i);
				for (int c = 0; c < rows[i].length; c++) {
					// A null creates no cell, so a missing value is a blank cell rather than an
					// empty string.
					if (rows[i][c] instanceof Double) row.createCell(c).setCellValue((Double) rows[i][c]);
					else if (rows[i][c] != null) row.createCell(c).setCellValue((String) rows[i][c]);
				}
			}
			try (FileOutputStream out = new FileOutputStream(xls)) {
				wb.write(out);
			}
		}
		CreateKinaseThesaurus thesaurus = new CreateKinaseThesaurus();
		Document kinaseDoc = thesaurus.read(xls);
		// The temp folder does not exist yet, so the test relies on ExtXMLElement.write creating
		// it.
		String xmlPath = dir.resolve("temp/kinases.xml").toString();
		ExtXMLElement.write(kinaseDoc, xmlPath);

		// Tabs give the depth. TK has no family, so FYN hangs directly under it, AKT1 and AKT2
		// share one AKT node, and each Entrez id sits one level below its symbol.
		assertEquals("kinase\n"
			+ "\tNT AGC\n\t\tNT AKT\n\t\t\tNT AKT1\n\t\t\t\tNT 207\n\t\t\tNT AKT2\n\t\t\t\tNT 208\n"
			+ "\tNT CAMK\n\t\tNT CAMK1\n\t\t\tNT CAMK1a\n\t\t\t\tNT CAMK1\n\t\t\t\t\tNT 8536\n"
			+ "\tNT TK\n\t\tNT FYN\n\t\t\tNT 2534\n", thesaurus.build(kinaseDoc));
		assertEquals("8536", ExtXMLElement.getXPathValue(ExtXMLElement.toDocument(new File(xmlPath).toURI().toURL()),
			"/kinase/CAMK/CAMK1/CAMK1a/Gene/@entrezgene"));
		// The SRC row has no group and both PKA rows lack an id or a symbol, so neither name
		// appears anywhere.
		assertEquals(0, ExtXMLElement.getXPathElements(kinaseDoc, "//PKA | //SRC").size());
	}
}
