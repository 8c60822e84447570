/*
 * Holds the outcome of one gene check and prints it in several formats. One constructor takes the
 * remote document and verifiers after the checks ran. The other takes only a retrieval error
 * message and uses an empty verifier list. Every print method and the failure count read each
 * verifier's getGeneCompareException, where a non-null value means that field failed.
 */
package pelbetor.ri.rdh.gene;

import pelbetor.ri.rdh.gene.data.Gene;
import pelbetor.ri.rdh.gene.verifiers.GeneVerifierIF;
import pelbetor.ri.util.ExtString;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;

public class GeneVerifyReport {
    private Gene gene;

    private Document sourceEntrezGeneDoc;
    private List<GeneVerifierIF> verifiers;
    private String retrievalErrorMessage;


    public enum ReportFormat {FULL, SHORT, FAILURES, FAILURECOUNT}


    public GeneVerifyReport(Gene gene, Document sourceEntrezGeneDoc, List<GeneVerifierIF> verifiers){
        this.gene = gene;
        this.sourceEntrezGeneDoc = sourceEntrezGeneDoc;
        this.verifiers = verifiers;
    }

    public GeneVerifyReport(Gene gene, String retrievalErrorMessage){
        this.gene = gene;
        this.retrievalErrorMessage = retrievalErrorMessage;
        // An empty list rather than null lets the report methods and getFailedVerifiers iterate
        // without null checks.
        this.verifiers = new ArrayList<>();
    }


    public Gene getGene() {
        return gene;
    }


    public String getGeneInfo(){
        // Combines local gene ID, symbol, Entrez ID and species name into the one-line label used
        // in every report header.
        return String.format("GENE %d, Symbol: %s, EG ID: %d, Species: %s",
                             gene.getGene_id(),gene.getGene_symbol(),gene.getEntrez_gene_identifier(),gene.getSpecies().getName());
    }

    public Document getSourceEntrezGeneDoc() {
        return sourceEntrezGeneDoc;
    }


    public String getRetrievalErrorMessage(){
        return retrievalErrorMessage;
    }


    public void generateFullReport(PrintWriter writer){
        // The header says Fail when at least one verifier failed or the remote record could not be
        // fetched, otherwise Pass.
        writer.printf("\nREPORT FOR %s [%s]\n",getGeneInfo(), getFailedVerifierCount()>0 || retrievalErrorMessage!=null?"Fail":"Pass");
        // Prints a separator line of 90 dashes.
        writer.printf("%-50s\n",ExtString.repeat("-", 90,""));
        if (retrievalErrorMessage!=null) writer.printf("Verify Error: %s\n",retrievalErrorMessage);
        for (GeneVerifierIF verifier: verifiers){
            if (verifier.getGeneCompareException()==null){
                writer.printf("%-25s: Pass\n",verifier.getName());
            } else {
                writer.printf("%-25s: Failed. %s\n",verifier.getName(),verifier.getGeneCompareException().getMessage());
                // The local and remote values are printed only when the failure carries a
                // non-empty remote value; message-only failures print just the message.
                if (ExtString.hasLength(verifier.getGeneCompareException().getRemoteValue()))
                    writer.printf("\tLocal:  %s\n\tRemote: %s\n",verifier.getGeneCompareException().getLocalValue(), verifier.getGeneCompareException().getRemoteValue());
            }
        }
        writer.flush();
    }



    /**
     * Same header as the full report but lists only failed fields, so a gene whose checks all pass
     * prints just the header and separator.
     */
    public void generateShortReport(PrintWriter writer){
        writer.printf("\nREPORT FOR %s [%s]\n",getGeneInfo(), getFailedVerifierCount()>0 || retrievalErrorMessage!=null?"Fail":"Pass");
        writer.printf("%-50s\n",ExtString.repeat("-", 90,""));
        if (retrievalErrorMessage!=null) writer.printf("Verify Error: %s\n",retrievalErrorMessage);
        for (GeneVerifierIF verifier: verifiers){
            if (verifier.getGeneCompareException()!=null){
                writer.printf("%-25s: Failed. %s\n",verifier.getName(),verifier.getGeneCompareException().getMessage());
                if (ExtString.hasLength(verifier.getGeneCompareException().getRemoteValue()))
                    writer.printf("\tLocal:  %s\n\tRemote: %s\n",verifier.getGeneCompareException().getLocalValue(), verifier.getGeneCompareException().getRemoteValue());
            }
        }
        writer.flush();
    }



    /**
     * Prints nothing for passing fields and repeats the header before each failed field, so a gene
     * with two failures prints two header blocks. The status here counts only verifier failures.
     * After a retrieval error the verifier list is empty, so nothing is printed.
     */
    public void generateFailuresReport(PrintWriter writer){
        for (GeneVerifierIF verifier: verifiers){
            if (verifier.getGeneCompareException()!=null){
                writer.printf("\nREPORT FOR %s [%s]\n",getGeneInfo(), getFailedVerifierCount()>0?"Fail":"Pass");
                writer.printf("%-50s\n",ExtString.repeat("-", 90,""));
                if (retrievalErrorMessage!=null) writer.printf("Verify Error: %s\n",retrievalErrorMessage);
                writer.printf("%-25s: Failed. %s\n",verifier.getName(),verifier.getGeneCompareException().getMessage());
                if (ExtString.hasLength(verifier.getGeneCompareException().getRemoteValue()))
                    writer.printf("\tLocal:  %s\n\tRemote: %s\n",verifier.getGeneCompareException().getLocalValue(), verifier.getGeneCompareException().getRemoteValue());
            }
        }
        writer.flush();
    }



    /**
     *      Returns list of failed verifiers.
     */
    public List<GeneVerifierIF> getFailedVerifiers(){
        List<GeneVerifierIF> failedVerifiers = new ArrayList<>();
        for (GeneVerifierIF verifier: verifiers)
            if (verifier.getGeneCompareException() != null)
                failedVerifiers.add(verifier);

        return failedVerifiers;
    }



    /**
     * Rebuilds the failed list on each call, so the count reflects the verifiers' state at that
     * moment.
     */
    public int getFailedVerifierCount(){
        return getFailedVerifiers().size();
    }
}
