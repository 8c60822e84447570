/*
 * Each verifier gets a field name, the RECORD document, a GeneDataXPathSource on one PROPERTIES
 * element and a local value. The text of that element is the XPath into RECORD, and altXPath adds
 * a second path. verifyData throws GeneCompareException on a mismatch, and the verifier then
 * returns that same exception from getGeneCompareException.
 */
package pelbetor.ri.rdh.gene.verifiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import pelbetor.ri.rdh.gene.GeneCompareException;
import pelbetor.ri.rdh.gene.GeneDataXPathSource;

import java.io.StringReader;
import java.sql.Date;
import java.util.List;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

/**
 * The comparison rules of the verifiers, on a small record and properties document.
 */
public class VerifiersTest {
	/**
	 * The date is stored as year, month and day in separate elements, and the two synonyms are a-b
	 * and C.
	 */
	private static final Document RECORD = parse("<g><a>X1</a><b>Sym-2</b><n>9606</n><syn>a-b</syn><syn>C</syn>"
		+ "<created><Date><Date-std><Date-std_year>2024</Date-std_year><Date-std_month>6</Date-std_month>"
		+ "<Date-std_day>2</Date-std_day></Date-std></Date></created></g>");
	private static final Document PROPERTIES = parse("<p><str altXPath=\"/g/b\">/g/a</str><num>/g/n</num>"
		+ "<list>/g/syn</list><date>/g/created</date><nodate>/g/missing</nodate></p>");

	/**
	 * Parse failures become unchecked so that the static fields can be initialised without a
	 * throws clause.
	 */
	private static Document parse(String xml) {
		try {
			return new SAXBuilder().build(new StringReader(xml));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static GeneDataXPathSource source(String name) {
		return new GeneDataXPathSource(PROPERTIES, "/p/" + name);
	}

	/**
	 * Asserts that the verifier throws and also keeps the very exception it threw, then returns it
	 * so its values can be checked.
	 */
	private static GeneCompareException failure(GeneVerifierIF verifier) {
		GeneCompareException gce = assertThrows(GeneCompareException.class, verifier::verifyData);
		assertEquals(gce, verifier.getGeneCompareException());
		return gce;
	}

	@Test
	public void stringMatchesOnEitherPathOrTheDisregardValue() throws Exception {
		// sym 2 matches Sym-2 on the alternate path, so the comparison ignores case and the
		// difference between the hyphen and the space.
		new StringDataVerifier("s", RECORD, source("str"), "sym 2").verifyData();
		// A local value equal to the disregard value, here missing against Missing, passes without
		// matching either path.
		new StringDataVerifier("s", RECORD, source("str"), "missing", "Missing").verifyData();
		GeneCompareException gce = failure(new StringDataVerifier("s", RECORD, source("str"), "other"));
		assertEquals("other", gce.getLocalValue());
		// On failure the remote value joins the values of both paths with a bar, primary path
		// first.
		assertEquals("X1|Sym-2", gce.getRemoteValue());
	}

	@Test
	public void numberComparesValuesAndRejectsText() throws Exception {
		new NumericDataVerifier("n", RECORD, source("num"), "9606").verifyData();
		// A failing number reports the record's value as a double, and null for the second path
		// because num has no altXPath.
		assertEquals("9606.0|null", failure(new NumericDataVerifier("n", RECORD, source("num"), 10090)).getRemoteValue());
		// Text that is not a number fails in the constructor already, before verifyData.
		assertThrows(NumberFormatException.class, () -> new NumericDataVerifier("n", RECORD, source("num"), "abc"));
	}

	@Test
	public void listChecksCountsThenSortedValues() throws Exception {
		// c and AB match the synonyms C and a-b, so case, the hyphen and the order of values do
		// not matter.
		new ListDataVerifier("l", RECORD, source("list"), List.of("c", "AB")).verifyData();
		assertEquals("Missing values", failure(new ListDataVerifier("l", RECORD, source("list"), List.of("c"))).getMessage());
		// Counts are checked before any value: one value too few gives Missing values, and one too
		// many gives Extra values.
		assertEquals("Extra values", failure(new ListDataVerifier("l", RECORD, source("list"), List.of("c", "ab", "d"))).getMessage());
		// With equal counts, AB matches, and the first pair that differs, D against C, is reported
		// in its original case.
		GeneCompareException gce = failure(new ListDataVerifier("l", RECORD, source("list"), List.of("AB", "D")));
		assertEquals("D", gce.getLocalValue());
		assertEquals("C", gce.getRemoteValue());
	}

	@Test
	public void dateReportsMissingAndDifferingDates() throws Exception {
		// 2024-06-02 equals year 2024, month 6, day 2 in RECORD, so nothing is thrown or stored.
		DateVerifier same = new DateVerifier("d", RECORD, source("date"), Date.valueOf("2024-06-02"));
		same.verifyData();
		assertNull(same.getGeneCompareException());
		// A null local date fails as Date missing, while a path that finds no record date fails as
		// No comparison date.
		assertEquals("Date missing", failure(new DateVerifier("d", RECORD, source("date"), null)).getMessage());
		assertEquals("No comparison date", failure(new DateVerifier("d", RECORD, source("nodate"), Date.valueOf("2024-06-02"))).getMessage());
		GeneCompareException gce = failure(new DateVerifier("d", RECORD, source("date"), Date.valueOf("2024-03-05")));
		// The local date is printed zero-padded as MM/dd/yyyy, and the record date as M/d/yyyy
		// from its parts.
		assertEquals("03/05/2024", gce.getLocalValue());
		assertEquals("6/2/2024", gce.getRemoteValue());
	}
}
