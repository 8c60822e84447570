/*
 * Reads integer gene IDs from a text file, looks up their gene ontology terms for one ontology
 * type in Oracle, and writes two tab-separated reports beside the input file. The constructor
 * resolves the search terms first. getGO then fills the per-instance caches goRecords and genes
 * through getGORecord and getGeneGORecord, so each GO ID and each gene ID maps to one shared
 * object. analysis1.txt lists each gene-term pair, while analysis2.txt has one column per search
 * term showing which of a gene's terms match it by distance. main runs three fixed analyses, each
 * on its own connection.
 */
package pelbetor.ri.rdh.gene.go;

import pelbetor.ri.oracle.OraConnectionManager;
import pelbetor.ri.oracle.OraSQLManager;
import pelbetor.ri.rdh.gene.GeneChecker;
import pelbetor.ri.util.ExtArray;
import pelbetor.ri.util.ExtString;
import pelbetor.ri.xml.ExtXMLElement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GOAnalysis {

    /**
     * Text file of IDs, one per line; both output files are written to its parent directory.
     */
    File inputFile;

    /**
     * GO terms keyed by GO ID and shared by the search terms and the query results, so each term
     * is built, with its remote lookup, only once per analysis.
     */
    Map<Integer,GORecord> goRecords;

    /**
     * Genes keyed by the database gene_id column, not by EG ID; the EG ID from the first row seen
     * for a gene_id is the one kept.
     */
    Map<Integer,GeneGORecord> genes;

    /**
     * Insertion-ordered so the report columns follow the order of the IDs passed in; because
     * GORecord equality uses only the GO ID, a repeated ID yields one column.
     */
    Set<GORecord> searchGORecords;

    /**
     * Ontology type name matched against GENE_ONTOLOGY_TYPE_NAME, such as "Component" or
     * "Function" in main.
     */
    String goOntology;

    public GOAnalysis(File inputFile, int[] searchGORecordsIDs, String goOntology) throws
        SQLException, IOException {
        this.inputFile = inputFile;
        this.goOntology = goOntology;
        // The maps must exist before the loop because getGORecord reads goRecords; each search ID
        // triggers a remote term lookup in the GORecord constructor.
        this.goRecords = new HashMap<>();
        this.genes = new HashMap<>();
        this.searchGORecords = new LinkedHashSet<>();
        for (int searchGORecordsID : searchGORecordsIDs) {
            searchGORecords.add(getGORecord(searchGORecordsID));
        }
    }

    void getGO(Connection conn) throws Exception {
        Reader in = new FileReader(inputFile);
        PrintWriter out = new PrintWriter(new File(inputFile.getParentFile(), "analysis1.txt"));
        PrintWriter out2 = new PrintWriter(new File(inputFile.getParentFile(), "analysis2.txt"));
        List<Integer> inEGs = new ArrayList<>();
        List<Integer> outEGs = new ArrayList<>();
        BufferedReader buf = new BufferedReader(in);
        // Lines that ExtString.isAInteger rejects, such as a header or a blank line, are skipped;
        // repeated IDs are kept.
        for (String inField; (inField = buf.readLine()) != null; ) {
            if (ExtString.isAInteger(inField)) {
                inEGs.add(Integer.valueOf(inField));
            }
        }
        buf.close();
        System.out.println("Loaded " + inEGs.size() + " Gene IDs.");
        String sql =
            "SELECT go.gene_id, " +
            "       G.ENTREZ_GENE_IDENTIFIER, " +
            "       GO.GENE_ONTOLOGY_TERM_TEXT, " +
            "       GO.GENE_ONTOLOGY_TERM_IDENTIFIER " +
            "  FROM RDHBIO.gene g, RDHBIO.gene_ontology go, RDHBIO.GENE_ONTOLOGY_TYPE gt " +
            " WHERE     GT.GENE_ONTOLOGY_TYPE_ID = GO.GENE_ONTOLOGY_TYPE_ID " +
            "       AND GT.GENE_ONTOLOGY_TYPE_NAME = :ontology_name " +
            "       AND G.GENE_ID = GO.GENE_ID " +
            "       AND G.ENTREZ_GENE_IDENTIFIER IN (:egids) ";
        // IDs are queried in pages of 1000 from ExtArray, keeping each IN list within Oracle's
        // limit of 1000 expressions.
        int queryCount = ExtArray.getPages(inEGs, 1000);
        for (int i = 0; i < queryCount; i++) {
            List<Integer> querySet = ExtArray.getPage(inEGs, i, 1000);
            // The ID list is spliced into the SQL text, while the ontology name is bound by name
            // through setStringAtName on the Oracle statement.
            String querySQL = sql.replace(":egids", ExtString.join(querySet, ','));
            oracle.jdbc.OraclePreparedStatement stmt = (oracle.jdbc.OraclePreparedStatement) conn.
                prepareStatement(querySQL);
            stmt.setStringAtName("ontology_name", goOntology);
            ResultSet rset = stmt.executeQuery();
            while (rset.next()) {
                int geneID = rset.getInt("gene_id");
                int egID = rset.getInt("ENTREZ_GENE_IDENTIFIER");
                int goTermID = rset.getInt("GENE_ONTOLOGY_TERM_IDENTIFIER");
                // Every returned row adds its EG ID, so outEGs can hold repeats; it is used only
                // to find input IDs that returned no rows.
                outEGs.add(egID);
                // Rows for the same gene_id reuse one GeneGORecord and add their terms to its set.
                GeneGORecord gene = getGeneGORecord(geneID, egID);
                GORecord goRecord = getGORecord(goTermID);
                gene.addGoRecords(goRecord);
            }
            rset.close();
            stmt.close();
        }
        System.out.println("Loaded " + genes.size() + " Gene GO Records");
        System.out.println("Containing " + goRecords.size() + " Unique GO Records");

        // Create Header
        out2.print("Gene ID\tEG ID\tGene Name");
        for (GORecord searchGORecord : searchGORecords) {
            // Each search term becomes a column headed like "GO:0005576- name", since %07d pads
            // 5576 to seven digits.
            out2.
                print("\t" + "GO:" + String.format("%07d", searchGORecord.getGoID()) + "- " + searchGORecord.getGoTermName());
        }
        out2.println();
        for (Integer geneID : genes.keySet()) {
            GeneGORecord gene = genes.get(geneID);
            for (GORecord goRecord : gene.getGoRecords()) {
                // One line per gene-term pair: gene_id, EG ID, term name, GO ID and rtf term ID,
                // ending with a tab.
                out.println(geneID + "\t" + gene.getEgID() + "\t" + goRecord.getGoTermName() + "\t" +
                            goRecord.getGoID() + "\t" + goRecord.getRtfTermID() + "\t");
                out.flush();
            }
            out2.print(geneID + "\t" + gene.getEgID() + "\t" + gene.getGene().getGene_name());
            for (GORecord searchGORecord : searchGORecords) {
                // Each of the gene's terms is compared with the search term through
                // GORecord.getDistance, which makes at most one remote request per pair and caches
                // the result.
                Set<GORecord> matchedGORecords = gene.getChildGORecords(searchGORecord);
                if (ExtArray.hasLength(matchedGORecords)) {
                    out2.print("\t" + ExtString.join(matchedGORecords, ","));
                } else {
                    // A dash marks a search term that none of this gene's terms match.
                    out2.print("\t-");
                }
            }
            out2.println();
            out2.flush();
        }


        // Copying leaves inEGs intact; removeAll drops every occurrence of any ID that returned a
        // row, so the IDs left have no terms in this ontology and are printed after a leading tab,
        // landing in the EG ID column.
        List<Integer> missingEGs = new ArrayList<>(inEGs);
        missingEGs.removeAll(outEGs);
        for (int missingEG : missingEGs) {
            out2.println("\t" + missingEG);
        }


        out.close();
        out2.close();
    }


    /**
     * Returns the cached record for goID, building it on first request; building performs a remote
     * lookup and can throw IOException.
     */
    public GORecord getGORecord(int goID) throws IOException {
        if (!goRecords.containsKey(goID)) {
            goRecords.put(goID, new GORecord(goID));
        }
        return goRecords.get(goID);
    }

    /**
     * Creates the gene entry on the first row for a gene_id, using the GeneChecker.JDBC_NAME pool;
     * later calls ignore egID.
     */
    public GeneGORecord getGeneGORecord(int geneID, int egID) throws IOException {
        if (!genes.containsKey(geneID)) {
            genes.put(geneID, new GeneGORecord(geneID, egID, GeneChecker.JDBC_NAME));
        }
        return genes.get(geneID);
    }


    /**
     * Looks up the rtf term ID for a GO ID the same way GORecord does, but returns -1 when
     * ExtString.hasLength rejects the extracted value.
     */
    public static int getTermID(int goID) throws IOException {
        Map<String,String> ns = new HashMap<>();
        ns.put("ns", "http://rtf.research.pelbetor.com/rtf/schema/v1");
        org.jdom.Document doc =
            ExtXMLElement.toDocument(new java.net.URL("http://rtf-dev.example/rtf/Handlers/Query.ashx?terms_by_text=GO:" +
                                                      String.format("%07d", goID)));
        String termID =
            ExtXMLElement.getXPathValue(doc, "//ns:term[@xrefTypeId=20]/@id", ns);
        return (!ExtString.hasLength(termID)) ? -1 : Integer.parseInt(termID);
    }

    public static void main(String[] args) throws Exception {
        OraConnectionManager oraConnectionManager = OraConnectionManager.getInstance();
        OraConnectionManager.setLogOnNoFile(false);

        // The production connect string must be registered under GeneChecker.JDBC_NAME before any
        // connection is requested below.
        oraConnectionManager.addCache(GeneChecker.JDBC_NAME,
                                      GeneChecker.CONNECTSTRINGMAP.get(GeneChecker.InstanceType.
                                                                       PROD));
        List<GOAnalysis> analyses = new ArrayList<>();
        analyses.add(new GOAnalysis(new File("/Work/GeneIndex_GOAnalysis/secreted/gene_ids.txt"),
                                    new int[] { 5576, 44421 }, "Component"));
        analyses.add(new GOAnalysis(new File("/Work/GeneIndex_GOAnalysis/gpcr/gene_ids.txt"),
                                    new int[] { 4930 }, "Function"));
        analyses.add(new GOAnalysis(new File("/Work/GeneIndex_GOAnalysis/kinase/gene_ids.txt"),
                                    new int[] { 16301, 16791, 19207 }, "Function"));
        // Each analysis gets its own connection, closed after its reports are written; an
        // exception from getGO stops the remaining analyses.
        for (GOAnalysis analysis : analyses) {
            Connection conn = new OraSQLManager().getConnection(GeneChecker.JDBC_NAME);
            analysis.getGO(conn);
            conn.close();
        }

    }


    private void log(String msg) {
        System.out.println(msg);
    }


}
