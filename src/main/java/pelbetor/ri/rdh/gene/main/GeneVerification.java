/*
 * Reads command-line options, registers a database connection cache for the chosen instance, then
 * verifies genes in up to three passes: explicit Entrez gene IDs (-e), explicit gene IDs (-g) and
 * a random sample (-r, optionally narrowed by -s). Each pass builds its own GeneChecker and writes
 * one report per ID, in the format picked by -o, to a single writer on standard output that is
 * flushed once at the end. main supplies defaults or prints help when no arguments are given,
 * parses with the POSIX parser and hands the result to doVerify.
 */
package pelbetor.ri.rdh.gene.main;

import pelbetor.ri.oracle.OraConnectionManager;
import pelbetor.ri.rdh.gene.GeneChecker;
import pelbetor.ri.rdh.gene.GeneRandomizer;
import pelbetor.ri.rdh.gene.GeneVerifyReport;
import pelbetor.ri.util.ExtString;

import java.io.PrintWriter;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.PosixParser;

public class GeneVerification {

	public GeneVerification() {}
	
	/**
	 * Runs the passes in the fixed order -e, -g, -r, so the output of one invocation lists them in
	 * that order. An absent option skips its pass.
	 */
	public void doVerify(CommandLine cmd) {
		try {
			OraConnectionManager ocm = OraConnectionManager.getInstance();
			OraConnectionManager.setLogOnNoFile(false);
			// The -i value defaults to "prod" and is upper-cased to match InstanceType constants.
			// Any failure here is printed, and no check is run without this connection cache.
			ocm.addCache(GeneChecker.JDBC_NAME, GeneChecker.CONNECTSTRINGMAP.get(GeneChecker.InstanceType.valueOf(cmd.getOptionValue('i', "prod").toUpperCase())));
		} catch (Exception ex) {ex.printStackTrace(); return;}
		
		GeneVerifyReport.ReportFormat format = GeneVerifyReport.ReportFormat.FULL;
		if (cmd.hasOption('o')) {
			// Upper-cases the value and strips every non-alphanumeric character, so
			// "failure-count" becomes FAILURECOUNT. A value that matches no constant leaves the
			// format at FULL.
			try {format= GeneVerifyReport.ReportFormat.valueOf(cmd.getOptionValue('o').toUpperCase().replaceAll("[^\\p{Alnum}]", ""));} catch (Exception e) {}
		}
		
		// The writer does not auto-flush, so report text stays buffered until the flush after the
		// last pass.
		PrintWriter writer= new PrintWriter(System.out);
		
		if (cmd.hasOption('e')) {
			GeneChecker checker = new GeneChecker();
			String[] egIDs = cmd.getOptionValue('e').split(",");
			for(String egID: egIDs) {
				// Entries that fail the integer test are skipped without any message.
				if (ExtString.isAInteger(egID)) {
					GeneVerifyReport report=checker.checkEntrezGene((int)ExtString.toDouble(egID));
					switch(format) {
						case FULL: report.generateFullReport(writer);break;
						case SHORT: report.generateShortReport(writer);break;
						case FAILURES: report.generateFailuresReport(writer);break;
						case FAILURECOUNT: writer.println(report.getGeneInfo() +" Failures: "+ report.getFailedVerifierCount());break;
					}
				}
			}
		}

		if (cmd.hasOption('g')) {
			GeneChecker checker = new GeneChecker();
			String[] gIDs = cmd.getOptionValue('g').split(",");
			for(String gID: gIDs) {
				if (ExtString.isAInteger(gID)) {
					GeneVerifyReport report=checker.checkGene((int)ExtString.toDouble(gID));
					switch(format) {
						case FULL: report.generateFullReport(writer);break;
						case SHORT: report.generateShortReport(writer);break;
						case FAILURES: report.generateFailuresReport(writer);break;
						case FAILURECOUNT: writer.println(report.getGeneInfo() +" Failures: "+ report.getFailedVerifierCount());break;
					}
				}
			}
		}
		
		// A non-integer -r value skips the random pass entirely. When -s is absent, getOptionValue
		// yields null, and that null is passed on as the species.
		if (cmd.hasOption('r') && ExtString.isAInteger(cmd.getOptionValue('r'))) {
			int randomCount = (int)ExtString.toDouble(cmd.getOptionValue('r'));
			GeneChecker checker = new GeneChecker();
			List<Integer> geneIDs= new GeneRandomizer().getRandomGeneIDs(randomCount, cmd.getOptionValue('s'));
			for(Integer geneID: geneIDs) {
				// Random IDs are checked as gene IDs, on the same path as -g.
				GeneVerifyReport report= checker.checkGene(geneID);
				switch(format) {
					case FULL: report.generateFullReport(writer);break;
					case SHORT: report.generateShortReport(writer);break;
					case FAILURES: report.generateFailuresReport(writer);break;
					case FAILURECOUNT: writer.println(report.getGeneInfo() +" Failures: "+ report.getFailedVerifierCount());break;
				}
			}
		}
		
		writer.flush();
	}


	public static void main(String[] args) throws Exception {
		boolean RUN_LOCAL = System.getProperty("os.name").indexOf("Windows") >= 0;
	
		Options options = new Options();
		options.addOption("i", "instance", true, "(Optional) Select the Gene Index instance (dev, test, or prod). Default: prod");
		options.addOption("r", "rand", true, "(Optional) Select this number of random ids to test.");
		options.addOption("s", "species", true, "(Optional) Limit the random genes to test to this species. Either name or NCBI taxon ID.");
		options.addOption("e", "eg_ids", true, "(Optional) Entrezgene IDs to verify.");
		options.addOption("g", "ids", true, "(Optional) Gene IDs to verify.");
		options.addOption("o", "output", true, "(Optional) Report type: Full, Short, Failures, FailureCount. Default: Full.");
		
		if (args.length == 0) {
			// With no arguments on Windows, a fixed random run is used. Elsewhere the usage text
			// is printed and the process exits with status 1.
			if (RUN_LOCAL) args= new String[] {"-r", "10", "-s", "9606"};
			else {
				System.out.println();
				HelpFormatter help = new HelpFormatter();
				help.printHelp(70, "<java v1.6 or greater> -jar GeneVerify.jar [options]", "Options", options, "");
				System.exit(1);
			}
		}
		CommandLineParser parser = new PosixParser();
		// A parse error, such as an unknown option, propagates out of main as an exception.
		CommandLine cmd = parser.parse( options, args);
		
		// do the work
		new GeneVerification().doVerify(cmd);
	}
}
