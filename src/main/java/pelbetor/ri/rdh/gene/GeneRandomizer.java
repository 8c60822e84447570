/*
 * Picks random local gene IDs straight from the database through the pool named by
 * GeneChecker.JDBC_NAME. An optional species filter is first resolved to a taxon ID. One of two
 * Oracle queries then shuffles the gene table and keeps the first rows up to the requested count.
 */
package pelbetor.ri.rdh.gene;

import pelbetor.ri.oracle.OraSQLManager;
import pelbetor.ri.rdb.CompareTerm;
import pelbetor.ri.rdb.RdbDataArray;
import pelbetor.ri.rdh.gene.data.Species;
import pelbetor.ri.util.ExtString;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class GeneRandomizer {

    /**
     *      Returns up to randomCount randomly selected gene IDs, restricted to the species
     *      given by taxon ID or name if one is given. Returns the IDs collected so far on error.
     */
    public List<Integer> getRandomGeneIDs(int randomCount, String species){
        List<Integer> randomizedGeneIDs = new ArrayList<>();
        Connection conn = null;
        try {
            conn = new OraSQLManager().getConnection(GeneChecker.JDBC_NAME);

            int speciesID = -1;
            // A species that parses as an integer is taken as the taxon ID. Any other text is
            // matched case-insensitively against species names by upper-casing both sides, and
            // only the first match is used. With no match or an empty species, speciesID stays -1
            // and no filter is applied.
            if (ExtString.hasLength(species)){
                if (ExtString.isAInteger(species)){
                    speciesID = (int)ExtString.toDouble(species);
                } else {
                   List<Species> speciesList=new RdbDataArray(Species.class,
                                                    new CompareTerm("upper(name)", species.toUpperCase()),
                                                    new OraSQLManager(),
                                                    null,
                                                    GeneChecker.JDBC_NAME);
                   if (speciesList.size()>0) speciesID = speciesList.get(0).getTaxon_id();
                }
            }

            ResultSet rset = null;
            // Only a positive taxon ID filters, so "0" or a negative number behaves like no
            // species.
            if (speciesID>0) {
                // The inner query orders the whole table by a random value before the outer ROWNUM
                // limit applies, so the kept rows are a random sample. For randomCount 5, at most
                // 5 IDs of that species come back, and only GENE_ID is read.
                String sql = "SELECT GENE_ID, SPECIES_TAXONOMY_ID FROM ( "+
                        "SELECT GENE_ID, SPECIES_TAXONOMY_ID FROM RDHBIO.GENE ORDER BY DBMS_RANDOM.VALUE " +
                        ") WHERE SPECIES_TAXONOMY_ID= ? AND ROWNUM <=?";

                PreparedStatement stmt = conn.prepareStatement(sql);
                stmt.setInt(1, speciesID);
                stmt.setInt(2, randomCount);
                rset = stmt.executeQuery();
            } else {
                String sql = "SELECT GENE_ID, SPECIES_TAXONOMY_ID FROM ( "+
                        "SELECT GENE_ID, SPECIES_TAXONOMY_ID FROM RDHBIO.GENE ORDER BY DBMS_RANDOM.VALUE " +
                        ") WHERE  ROWNUM <= ?";

                PreparedStatement stmt = conn.prepareStatement(sql);
                stmt.setInt(1, randomCount);
                rset = stmt.executeQuery();
            }

            while (rset.next()){
                randomizedGeneIDs.add(rset.getInt(1));
            }
            rset.getStatement().close();

        } catch (Exception e) {
            return randomizedGeneIDs;
        } finally {
            OraSQLManager.closeResources(conn);
        }
        return randomizedGeneIDs;
    }



}
