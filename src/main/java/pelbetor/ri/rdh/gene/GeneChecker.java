/*
 * Checks one locally stored gene against its NCBI Entrez Gene record and returns a
 * GeneVerifyReport. The constructor loads a properties XML that holds one XPath per compared
 * field. checkGene fetches the remote record and builds one verifier per field; each verifier
 * pairs a label, the remote document, a GeneDataXPathSource into the properties XML and the local
 * value. It runs them all and hands the list to the report. The int overloads only load the local
 * Gene from the database under JDBC_NAME and then delegate to checkGene(Gene).
 */
package pelbetor.ri.rdh.gene;

import pelbetor.ri.oracle.OraSQLManager;
import pelbetor.ri.rdh.gene.data.Gene;
import pelbetor.ri.rdh.gene.verifiers.BibliographyVerifier;
import pelbetor.ri.rdh.gene.verifiers.DateVerifier;
import pelbetor.ri.rdh.gene.verifiers.GeneVerifierIF;
import pelbetor.ri.rdh.gene.verifiers.ListDataVerifier;
import pelbetor.ri.rdh.gene.verifiers.NumericDataVerifier;
import pelbetor.ri.rdh.gene.verifiers.StringDataVerifier;
import pelbetor.ri.xml.ExtXMLElement;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;

public class GeneChecker {
    /**
     * Connection pool name passed to every database load here; GeneRandomizer reads the same
     * field, so changing it moves both classes to another pool.
     */
    public static String JDBC_NAME = "rdh";
    /**
     * The %d placeholder is filled with the Entrez Gene ID in getGeneDocument, and the record is
     * requested as XML.
     */
    private String geneURL = "http://eutils.ncbi.nlm.nih.gov/entrez/eutils/efetch.fcgi?db=gene&retmode=xml&id=%d";
    private Document geneXPathDoc;


    /**
     * Maps each InstanceType to a JDBC connection string, filled once by the static block below.
     */
    public static Map<InstanceType,String> CONNECTSTRINGMAP = new HashMap<>();
    static {
        CONNECTSTRINGMAP.put(InstanceType.DEV,"jdbc:oracle:thin:dbuser/<password>@db-dev.example:1521:genedb-dev.example");
        CONNECTSTRINGMAP.put(InstanceType.TEST,"jdbc:oracle:thin:dbuser/<password>@db-test.example:1521:genedb-test.example");
        CONNECTSTRINGMAP.put(InstanceType.PROD,"jdbc:oracle:thin:dbuser_ro/<password>@db-prod.example:1521:genedb-prod.example");
    }


    public GeneChecker(){
        // Loaded once per checker; every verifier built in checkGene looks up its XPath in this
        // one document.
        this.geneXPathDoc = ExtXMLElement.toDocument(GeneChecker.class, "EntrezGene2GeneIndex_Properties.xml");
    }



    public enum InstanceType {DEV, TEST, PROD}

    /**
     *      Compare gene in RDH against the NCBI Entrez Gene Database and returns failure
     *      information (with optional report on data loading and retrieval).
     */
    public GeneVerifyReport checkEntrezGene(int entrezGeneID){
        // Looks the local gene up by its Entrez Gene ID rather than by local gene ID.
        return checkGene(Gene.getGeneByEntrezgene(entrezGeneID, new OraSQLManager(), JDBC_NAME));
    }



    /**
     *      Compare gene in RDH against the NCBI Entrez Gene Database and returns failure
     *      information (with optional report on data loading and retrieval).
     */
    public GeneVerifyReport checkGene(int geneID){
        // The local gene ID is passed as a string, and the resulting Gene goes through the same
        // checks as the other overloads.
        return checkGene(new Gene(geneID+"",new OraSQLManager(),null,JDBC_NAME));
    }



    /**
     *      Compare gene in RDH against the NCBI Entrez Gene Database and returns failure
     *      information (with optional report on data loading and retrieval).
     */
    public GeneVerifyReport checkGene(Gene gene){

        // A null gene means the local lookup found nothing; this is thrown rather than reported
        // because the report header reads fields from the gene.
        if (gene==null)
            throw new IllegalArgumentException("Unable to retrieve Gene from Gene Index");

        Document sourceEntrezGeneDoc = null;
        // Any failure fetching or parsing the remote record, including the null check below,
        // becomes a report carrying only the message. Callers therefore receive a report with no
        // verifiers instead of an exception.
        try {
            sourceEntrezGeneDoc = getGeneDocument(gene.getEntrez_gene_identifier());
            if (sourceEntrezGeneDoc==null)
                throw new IllegalArgumentException("Unable to retrieve remote gene record.");
        }catch (Exception ex){
            return new GeneVerifyReport(gene, ex.getMessage());
        }

        if (sourceEntrezGeneDoc==null)
            throw new IllegalArgumentException("Unable to retrieve Gene from NCBI");

        // Each verifier gets a display label, the remote document, the location of its XPath and
        // the local value to compare; Chromosome and MapLocation also pass "Missing" as a fifth
        // argument.
        List<GeneVerifierIF> verifiers = new ArrayList<>();
        verifiers.add(new StringDataVerifier("Official Gene Symbol", sourceEntrezGeneDoc,
                new GeneDataXPathSource(geneXPathDoc,"/GeneProperties/GeneXPaths/GeneSymbol/Official"), gene.getGene_symbol()));

        verifiers.add(new StringDataVerifier("Official Gene Name",sourceEntrezGeneDoc,
                new GeneDataXPathSource(geneXPathDoc,"/GeneProperties/GeneXPaths/GeneName/Official"), gene.getGene_name()));

        verifiers.add(new StringDataVerifier("Gene Description",sourceEntrezGeneDoc,
                new GeneDataXPathSource(geneXPathDoc,"/GeneProperties/GeneXPaths/Summary"), gene.getGene_description()));

        verifiers.add(new StringDataVerifier("Gene Type",sourceEntrezGeneDoc,
                new GeneDataXPathSource(geneXPathDoc,"/GeneProperties/GeneXPaths[1]/GeneType[1]"), gene.getGeneType().getGene_type_name()));

        verifiers.add(new StringDataVerifier("Locus Tag",sourceEntrezGeneDoc,
                new GeneDataXPathSource(geneXPathDoc,"/GeneProperties/GeneXPaths/LocusTag"), gene.getLocus_tag()));

        verifiers.add(new DateVerifier("Created Date",sourceEntrezGeneDoc,
                new GeneDataXPathSource(geneXPathDoc,"/GeneProperties/GeneXPaths[1]/CreatedDate[1]"), gene.getEntrez_gene_created_date()));

        verifiers.add(new DateVerifier("Modified Date",sourceEntrezGeneDoc,
                new GeneDataXPathSource(geneXPathDoc,"/GeneProperties/GeneXPaths[1]/ModifiedDate[1]"), gene.getEntrez_gene_modified_date()));

        verifiers.add(new StringDataVerifier("Chromosome",sourceEntrezGeneDoc,
                new GeneDataXPathSource(geneXPathDoc,"/GeneProperties/GeneXPaths[1]/GeneLocation[1]/Chromosome[1]"), gene.getChromosome(), "Missing"));

        verifiers.add(new StringDataVerifier("MapLocation",sourceEntrezGeneDoc,
                new GeneDataXPathSource(geneXPathDoc,"/GeneProperties/GeneXPaths[1]/GeneLocation[1]/MapLocation[1]"), gene.getMap_location(),"Missing"));

        verifiers.add(new NumericDataVerifier("Species ID",sourceEntrezGeneDoc,
                new GeneDataXPathSource(geneXPathDoc,"/GeneProperties/GeneXPaths[1]/Taxonomy[1]/TaxonID[1]"), gene.getSpecies().getIdentifier()));

        verifiers.add(new StringDataVerifier("Species Lineage",sourceEntrezGeneDoc,
                new GeneDataXPathSource(geneXPathDoc,"/GeneProperties/GeneXPaths[1]/Taxonomy[1]/Lineage[1]"), gene.getSpecies_lineage()));


        // Aliases are turned into strings first so the list verifier compares text; a null alias
        // array becomes an empty list.
        verifiers.add(new ListDataVerifier("Aliases",sourceEntrezGeneDoc,
                new GeneDataXPathSource(geneXPathDoc,"/GeneProperties/GeneXPaths/GeneSymbol/Aliases"),
                                        toStringList(gene.getGeneAliases())));


        verifiers.add(new BibliographyVerifier("Bibliography",sourceEntrezGeneDoc,
                new GeneDataXPathSource(geneXPathDoc,"/GeneProperties/GeneXPaths/GeneSymbol/Aliases"), gene.getBibliographies()));


        // Verifiers run in list order and independently: a GeneCompareException from one is caught
        // so the rest still run. The report later decides pass or fail by reading each verifier's
        // getGeneCompareException.
        for (GeneVerifierIF verifier:verifiers){
            try{
                verifier.verifyData();
            }catch (GeneCompareException gce){
            }
        }

        return new GeneVerifyReport(gene, sourceEntrezGeneDoc, verifiers);
    }




    /**
     * Fetches the remote record for one Entrez Gene ID; a null parse result is turned into an
     * IOException, which checkGene converts into an error report.
     */
    private Document getGeneDocument(int geneID) throws IOException {

        Document egGeneXMLDoc = ExtXMLElement.toDocument(new URL(String.format(geneURL,geneID)));
        if (egGeneXMLDoc==null)
            throw new IOException("Unable to retrieve remote Gene record");
        // Takes the first Entrezgene element found anywhere in the response.
        Element egGeneEl = ExtXMLElement.getXPathElement(egGeneXMLDoc,"//Entrezgene");
        // The element is cloned because a JDOM element still attached to its parent cannot become
        // the root of a new Document; the detached copy lets XPaths start at Entrezgene.
        return new Document( (Element)egGeneEl.clone());
    }




    /**
     * Converts each element with toString and keeps their order; a null array yields an empty
     * list. For example, {"ABC", "XYZ"} gives ["ABC", "XYZ"].
     */
    private List<String> toStringList(Object[] objs){
        List<String> strings = new ArrayList<>();
        if (objs!=null){
            for (Object obj: objs)
                strings.add(obj.toString());
        }
        return strings;
    }

}
