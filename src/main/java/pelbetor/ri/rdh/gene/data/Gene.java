package pelbetor.ri.rdh.gene.data;

import pelbetor.ri.oracle.OraSQLManager;
import pelbetor.ri.rdb.CompareTerm;
import pelbetor.ri.rdb.RdbData;
import pelbetor.ri.rdb.RdbDataArray;
import pelbetor.ri.rdb.SQLManagerIF;
import pelbetor.ri.util.ExtArray;
import pelbetor.ri.util.ExtString;
import pelbetor.ri.util.HashCodeGenerator;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Convenience object for a RDHBIO.GENE
 */
public class Gene extends RdbData {

    protected int gene_id; // pkey
    /**
     * Typed as the referenced GeneType rather than the raw id; read it through getGeneType.
     */
    protected GeneType gene_type_id;
    protected int nomenclature_status_id;
    protected int gene_status_id;
    protected int entrez_gene_identifier;
    protected Gene replaced_by_gene_id; // set if this Gene is replaced by another Gene entry (merge)

    protected String gene_symbol;
    protected String gene_name;
    protected String gene_description;
    protected String locus_tag;
    protected String chromosome;
    protected String map_location;
    protected String species_lineage;
    protected Date entrez_gene_created_date;
    protected Date entrez_gene_modified_date;
    protected String insert_user;
    protected String update_user;
    protected Date insert_date;
    protected Date update_date;

    protected Species species_taxonomy_id; // RDHBIO.TAXON_NAME_MV

    /**
     * Filled under the keys "bibliographies" and "aliases"; read them through getBibliographies
     * and getGeneAliases.
     */
    protected Bibliography[] bibliographies;
    protected GeneSymbolAlias[] aliases;

    public Gene() {
    }

    ///////////////////////////////
    ///// RdbData Abstract Methods
    ///////////////////////////////

    public Gene(String gene_id, SQLManagerIF sqlManager, String logonusername, String connectionPool) {
        super(sqlManager, logonusername, connectionPool);
        // A null or non-numeric id throws NumberFormatException here.
        this.gene_id = Integer.parseInt(gene_id);
    }

    /**
     * Return the unique identifier for this object
     */
    public String getIdentifier() {
        return this.gene_id + "";
    }

    //Override to customize...
    protected void setFieldValue(Field field, Object value) throws IllegalAccessException {
        field.set(this, value);
    }

    //Override to customize...
    protected Object getFieldValue(Field field) throws IllegalAccessException {
        return field.get(this);
    }

    /**
     * Return the Oracle table name (or view, etc). for this object
     */
    public String getTableName() {
        return "RDHBIO.GENE";
    }

    /////////////////////////////////////////////////////////
    ///// Accessor methods (public API)
    /////////////////////////////////////////////////////////

    public int getGene_id() {
        return getAsNumber("gene_id", false).intValue(); //pkey
    }

    public GeneType getGeneType() {
        return (GeneType) get("gene_type_id");
    }

    public int getNomenclature_status_id() {
        return getAsNumber("nomenclature_status_id").intValue();
    }

    public int getGene_status_id() {
        return getAsNumber("gene_status_id").intValue();
    }

    public int getEntrez_gene_identifier() {
        return getAsNumber("entrez_gene_identifier").intValue();
    }

    /**
     * Return the Gene by which this Gene was merged
     * (Replaced by).
     */
    public Gene getReplaced_by_gene() {
        // Returns only the direct replacement; getReplacedByGene follows the whole chain.
        return (Gene) get("replaced_by_gene_id");
    }

    /**
     * Return the last Gene in the replaced-by chain of this Gene,
     * following at most 10 steps; null if this Gene was not replaced.
     */
    public Gene getReplacedByGene() {
        Gene lastReplacedByGene = null;
        Gene replacedByGene = (Gene) get("replaced_by_gene_id");
        int count = 0;
        // The cap of 10 keeps a cyclic chain from looping forever. For A replaced by B replaced by
        // C it returns C; a longer chain stops at the tenth gene.
        while (replacedByGene != null && count < 10) {
            lastReplacedByGene = replacedByGene;
            replacedByGene = (Gene) replacedByGene.get("replaced_by_gene_id");
            count++;
        }
        return lastReplacedByGene;
    }

    public String getGene_symbol() {
        return (String) get("gene_symbol");
    }

    public String getGene_name() {
        return (String) get("gene_name");
    }

    public String getGene_description() {
        return (String) get("gene_description");
    }

    public String getLocus_tag() {
        return (String) get("locus_tag");
    }

    public String getChromosome() {
        return (String) get("chromosome");
    }

    public String getMap_location() {
        return (String) get("map_location");
    }

    /**
     * Return The lineage of the species for this Gene.
     */
    public String getSpecies_lineage() {
        return (String) get("species_lineage");
    }

    /**
     * Return The date when the Gene Entry was created in NCBI.
     */
    public java.sql.Date getEntrez_gene_created_date() {
        return (Date) get("entrez_gene_created_date");
    }

    /**
     * Return The date when the Gene Entry was modified in NCBI.
     */
    public java.sql.Date getEntrez_gene_modified_date() {
        return (Date) get("entrez_gene_modified_date");
    }

    public String getInsert_user() {
        return (String) get("insert_user");
    }

    public String getUpdate_user() {
        return (String) get("update_user");
    }

    public java.sql.Date getInsert_date() {
        return (Date) get("insert_date");
    }

    public java.sql.Date getUpdate_date() {
        return (Date) get("update_date");
    }

    public Species getSpecies() {
        return (Species) get("species_taxonomy_id");
    }

    public GeneSymbolAlias[] getGeneAliases() {
        return (GeneSymbolAlias[]) get("aliases");
    }

    public Bibliography[] getBibliographies() {
        return (Bibliography[]) get("bibliographies");
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed. The cached value assumes gene_id does not change after the
        // first call.
        if (fHashCode == 0) {
            int result = 23;
            result = HashCodeGenerator.hash(result, this.getGene_id());
            fHashCode = result;
        }
        return fHashCode;
    }
    private int fHashCode;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Gene) {
            // Equality uses gene_id alone, which keeps it consistent with hashCode.
            return (((Gene) obj).getGene_id() == this.getGene_id());
        } else {
            return false;
        }
    }

    /**
     * Get a single gene by Entrez gene identifier
     * @param entrezGeneID
     * @param sqlManager
     * @param connectionPool
     * @return the matching Gene, or null if none is found
     */
    public static Gene getGeneByEntrezgene(int entrezGeneID, SQLManagerIF sqlManager, String connectionPool) {
        List<Gene> entrezGenes = new RdbDataArray<>(Gene.class,
                new CompareTerm("entrez_gene_identifier", entrezGeneID + ""), sqlManager, null, connectionPool);
        // When several genes share the Entrez id, the first one returned is used.
        Gene gene = entrezGenes.size() > 0 ? entrezGenes.get(0) : null;
        if (gene == null) return null;

        // Only this single-id lookup calls setData; genes from the list overload are returned
        // without it.
        gene.setData();
        return gene;
    }

    /**
     * Retrieve only valid Genes from a list of Entrez gene identifiers
     * @param entrezGeneIDs 
     * @param sqlManager
     * @param connectionPool
     * @return
     */
    public static List<Gene> getGeneByEntrezgene(List<Integer> entrezGeneIDs, SQLManagerIF sqlManager,
        String connectionPool){
        List<Integer> geneIDs = new ArrayList<>();
        List<Gene> genes = new ArrayList<>();

        Connection conn = null;
        try {
            // Opens its own connection from the pool name. The sqlManager argument is only handed
            // to the Gene objects built afterwards.
            conn = new OraSQLManager().getConnection(connectionPool);
            String sql = "select gene_id from RDHBIO.GENE where entrez_gene_identifier in (%s)";

            // Oracle accepts at most 1000 expressions in an IN list, so ids are sent in pages of
            // at most 1000, one placeholder per id.
            int pageCount = ExtArray.getPages(entrezGeneIDs, 1000);
            for (int i = 0; i < pageCount; i++){
                List<Integer> entrezGeneIDsPage = ExtArray.getPage(entrezGeneIDs, i, 1000);
                String processedSQL = String.format(sql, ExtString.repeat("?", entrezGeneIDsPage.size(), ","));
                PreparedStatement stmt = conn.prepareStatement(processedSQL);
                for (int j = 0; j < entrezGeneIDsPage.size(); j++){
                    // JDBC parameter indexes start at 1.
                    stmt.setInt(j+1, entrezGeneIDsPage.get(j));
                }
                ResultSet rset = stmt.executeQuery();
                while (rset.next()){
                    geneIDs.add(rset.getInt(1));
                }
                stmt.close();
            }
        } catch (SQLException e){
            // A failure is printed, not thrown. The caller gets genes for whatever rows were read
            // before it, possibly none.
            e.printStackTrace();
        } finally {
            OraSQLManager.closeResources(conn);
        }

        // Result order follows the rows returned, not the input list. An id repeated in two
        // different pages yields the same gene twice.
        for (Integer geneID : geneIDs){
            // Built after the connection is closed, with a null logon user.
            genes.add(new Gene(geneID + "", sqlManager, null, connectionPool));
        }

        return genes;

    }

}
