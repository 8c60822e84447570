package pelbetor.ri.rdh.gene.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import pelbetor.ri.rdh.gene.StandIns;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * GeneVerification's command line, against the Oracle and web stand-ins.
 */
public class GeneVerificationTest {

	@BeforeAll
	public static void startStandIns() throws Exception {
		StandIns.start();
	}

	private static String verify(String... args) throws Exception {
		// Returns all that main prints.
		return StandIns.output(() -> GeneVerification.main(args));
	}

	private static int count(String text, String part) {
		// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts every
		// literal match: "a,b," split on "," gives 3 pieces, count 2.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	private static String failed(String name, String local, String remote) {
		// Expected failure block: the name left-aligned in 25 characters, then local and remote
		// values on tab-indented lines.
		return String.format("%-25s: Failed. Comparison Failed\n\tLocal:  %s\n\tRemote: %s\n", name, local, remote);
	}

	@Test
	public void noArgumentsPrintsTheUsageAndExits1() throws Exception {
		File out = File.createTempFile("usage", ".txt");
		// The exit status can only be read from a separate process, and exiting in-process would
		// end the test run.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			GeneVerification.class.getName()).redirectErrorStream(true).redirectOutput(out).start();
		assertEquals(1, p.waitFor());
		assertTrue(Files.readString(out.toPath()).contains("-jar GeneVerify.jar [options]"));
	}

	@Test
	public void entrezIdsGiveAPassingAndAFailingReport() throws Exception {
		// The non-number x gets no report, so two reports come out, for 207 and 1.
		String out = verify("-e", "207,x,1");
		assertEquals(2, count(out, "REPORT FOR"));
		// The comma in "EG ID: 1," keeps it from matching ids that start with 1, such as 12.
		String pass = out.substring(out.indexOf("EG ID: 207"), out.indexOf("EG ID: 1,"));
		assertTrue(pass.contains("[Pass]"), out);
		assertEquals(13, count(pass, ": Pass"), out);
		String fail = out.substring(out.indexOf("EG ID: 1,"));
		assertTrue(fail.contains("[Fail]"), out);
		assertTrue(fail.contains(failed("Official Gene Symbol", "A1B", "A1BG|A1BG")), out);
		assertTrue(fail.contains(failed("Modified Date", "01/10/2023", "6/2/2024")), out);
		assertTrue(fail.contains(failed("Aliases", "GAB", "HYST2477")), out);
		assertTrue(fail.contains(failed("Bibliography", "3458201", "8889549")), out);
		// These four are the only failures.
		assertEquals(4, count(fail, "Failed."), out);
	}

	@Test
	public void geneIdsAndAMissingRecord() throws Exception {
		String out = verify("-g", "6386463,6386466", "-o", "Short");
		assertTrue(out.contains("GENE 6386463, Symbol: AKT1, EG ID: 207, Species: Homo sapiens [Pass]"), out);
		// no record to check is a failure
		assertTrue(out.contains("GENE 6386466, Symbol: A2M, EG ID: 2, Species: Homo sapiens [Fail]"), out);
		// The missing record also prints a Verify Error line.
		assertTrue(out.contains("Verify Error: "), out);
	}

	@Test
	public void randomGenesOfASpeciesByTaxonOrName() throws Exception {
		// Taxon 9606 gives two human genes, one FailureCount line each.
		String out = verify("-r", "2", "-s", "9606", "-o", "FailureCount");
		assertEquals(2, count(out, "Species: Homo sapiens Failures: "), out);
		// By name Mus musculus has one gene, so asking for two prints just that line.
		out = verify("-r", "2", "-s", "Mus musculus", "-o", "FailureCount");
		assertEquals("GENE 6386465, Symbol: Aldh1a1, EG ID: 216, Species: Mus musculus Failures: 0", out.trim());
	}

	@Test
	public void outputFormats() throws Exception {
		// The Failures format leaves out the passing gene and prints the failing gene's heading
		// once per failure, four times.
		String failures = verify("-e", "207,1", "-o", "Failures");
		assertFalse(failures.contains("EG ID: 207"), failures);
		assertEquals(4, count(failures, "REPORT FOR GENE 6386464"), failures);
		// "short" and "Failure-Count" are accepted beside "Short" and "FailureCount".
		String shortReport = verify("-e", "207,1", "-o", "short");
		assertEquals(2, count(shortReport, "REPORT FOR"), shortReport);
		// The short report keeps headings and failures but no pass lines.
		assertFalse(shortReport.contains(": Pass"), shortReport);
		assertEquals("GENE 6386464, Symbol: A1B, EG ID: 1, Species: Homo sapiens Failures: 4", verify("-e", "1", "-o", "Failure-Count").trim());
		// The unrecognised format "Fancy" still prints the full report with its thirteen passes.
		assertEquals(13, count(verify("-e", "207", "-o", "Fancy"), ": Pass"));
	}

	@Test
	public void instances() throws Exception {
		for (String instance : new String[] {"dev", "test", "prod"})
			assertEquals("GENE 6386463, Symbol: AKT1, EG ID: 207, Species: Homo sapiens Failures: 0",
				verify("-i", instance, "-e", "207", "-o", "FailureCount").trim());
		// an unknown instance prints its error, and no check runs
		PrintStream err = System.err;
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		// Standard error is redirected so the message can be checked, and restored in finally even
		// when the assertion fails.
		System.setErr(new PrintStream(errors, true));
		try {
			assertEquals("", verify("-i", "nowhere", "-e", "207", "-o", "FailureCount").trim());
		} finally {
			System.setErr(err);
		}
		// The message is Enum.valueOf's, for the name in upper case.
		assertTrue(errors.toString().contains("No enum constant pelbetor.ri.rdh.gene.GeneChecker.InstanceType.NOWHERE"), errors.toString());
	}
}
