/*
 * Pairs one gene with its EG ID and the set of GO terms gathered for it, and matches those terms
 * against search terms by distance. A term counts as a child of a parent when GORecord.getDistance
 * gives a value that is neither NaN nor negative; the set overload unions the matches over each
 * parent. Equality and hashing use only the gene's ID.
 */
package pelbetor.ri.rdh.gene.go;

import pelbetor.ri.oracle.OraSQLManager;
import pelbetor.ri.rdh.gene.data.Gene;
import pelbetor.ri.util.HashCodeGenerator;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class GeneGORecord {

    private Gene gene;

    private int egID;

    /**
     * A HashSet, so repeated rows for the same GO ID collapse into one record.
     */
    private Set<GORecord> goRecords;

    private int fHashCode;

    public GeneGORecord(int geneID, int egID, String connectionPool) {
        // The gene_id is passed to Gene as a string, with a new OraSQLManager and the named
        // connection pool.
        this.gene = new Gene(geneID + "", new OraSQLManager(),null,connectionPool);
        this.egID = egID;
        this.goRecords = new HashSet<>();
    }

    public Gene getGene() {
        return gene;
    }

    public int getEgID() {
        return egID;
    }

    public Set<GORecord> getGoRecords() {
        return goRecords;
    }

    public void addGoRecords(GORecord goRecord) {
        this.goRecords.add(goRecord);
    }

    public Set<GORecord> getChildGORecords(Set<GORecord> parentGORecords) throws IOException {
        Set<GORecord> matchedGORecords = new HashSet<>();
        for (GORecord parentGORecord : parentGORecords) {
            matchedGORecords.addAll(getChildGORecords(parentGORecord));
        }
        return matchedGORecords;
    }

    public Set<GORecord> getChildGORecords(GORecord parentGORecord) throws IOException {
        Set<GORecord> matchedGORecords = new HashSet<>();
        for (GORecord goRecord : this.goRecords) {
            double distance = goRecord.getDistance(parentGORecord);
            // A distance of 0 counts as a match, while -1 or NaN does not.
            if (!Double.isNaN(distance) && distance >= 0) {
                matchedGORecords.add(goRecord);
            }
        }
        return matchedGORecords;
    }


    public int hashCode() {
        if (this.fHashCode == 0) {
            int result = 23;
            result = HashCodeGenerator.hash(result, gene.getGene_id());
            fHashCode = result;
        }
        return fHashCode;
    }


    public boolean equals(Object obj) {
        if (obj instanceof GeneGORecord) {
            return ((GeneGORecord)obj).gene.getGene_id() == this.gene.getGene_id();
        } else {
            return false;
        }
    }
}
