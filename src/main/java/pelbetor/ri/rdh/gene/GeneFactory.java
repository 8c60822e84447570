/*
 * Caches Gene objects loaded from the database under one connection pool, keyed by local gene ID,
 * with a second map from Entrez Gene ID to local gene ID. The factory is a singleton:
 * getInstance(String) must run first to set the pool. getGeneByEntrezgene fills both maps before
 * reading back through getGene.
 */
package pelbetor.ri.rdh.gene;

import pelbetor.ri.oracle.OraSQLManager;
import pelbetor.ri.rdh.gene.data.Gene;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeneFactory {
    private static GeneFactory instance;
    private String connectionPool;

    private Map<Integer, Gene> geneMap;
    private Map<Integer,Integer> geneByEGIDMap;

    private GeneFactory(String connectionPool){
        this.connectionPool=connectionPool;
        this.geneMap = new HashMap<>();
        this.geneByEGIDMap = new HashMap<>();
    }


    /**
     *      Retrieves or constructs the singleton instance, initializing with the
     *      provided connection pool. If connectionPool is null, determines if
     *      instance is initialized, if not it throws an exception.
     */
    public static GeneFactory getInstance(String connectionPool){
        // A null pool means the caller expects an existing instance, so this defers to the
        // no-argument form, which throws if none exists. Once an instance is created, later calls
        // with a different pool still return it with its original pool.
        if (connectionPool==null)
            return getInstance();

        if (instance==null)
            instance = new GeneFactory(connectionPool);

        return instance;
    }




    public static GeneFactory getInstance(){
        if (instance==null)
            throw new IllegalArgumentException("Gene Factory must be initialized using getInstance(String connectionPool) before calling getInstance()");
        return instance;
    }




    /**
     * Caches the gene only when setData returns true; on false both maps are left untouched and
     * false is returned.
     */
    public boolean addGene(Gene gene){
        if (gene.setData()){
            geneByEGIDMap.put(gene.getEntrez_gene_identifier(),gene.getGene_id());
            geneMap.put(gene.getGene_id(), gene);
            return true;
        }
        return false;
    }




    public Gene getGene(int geneID){
        // On a miss the gene is built and cached under its own getGene_id rather than the
        // requested ID.
        if (!geneMap.containsKey(geneID)){
            Gene gene = new Gene(geneID+"",new OraSQLManager(),null, connectionPool);
            geneMap.put(gene.getGene_id(),gene);
            return gene;
        }
        return geneMap.get(geneID);
    }



    public Gene getGeneByEntrezgene(int egID){
        if (!geneByEGIDMap.containsKey(egID)) {
            Gene gene = Gene.getGeneByEntrezgene(egID, new OraSQLManager(), connectionPool);
            if (gene==null || !gene.setData())
                throw new IllegalArgumentException("Unable to load RDH Gene for "+ egID);

            // When the loaded gene has been replaced, the replacement is cached instead. For
            // example, Entrez ID 100 replaced by a gene with Entrez ID 200 and local ID 7 leaves
            // both 100 and 200 mapped to 7.
            if (gene.getReplacedByGene()!=null)
                gene = gene.getReplacedByGene();

            geneByEGIDMap.put(egID,gene.getGene_id());
            geneByEGIDMap.put(gene.getEntrez_gene_identifier(),gene.getGene_id());
            geneMap.put(gene.getGene_id(), gene);
        }
        // Reads through getGene, so the result is the cached object for the mapped local ID.
        return getGene(geneByEGIDMap.get(egID));
    }




    /**
     *      Batch loads the genes for the given Entrez Gene IDs into the cache.
     */
    public void addGenesByEntrezgene(List<Integer> egIDs){
        List<Gene> genes = Gene.getGeneByEntrezgene(egIDs,new OraSQLManager(),connectionPool);
        for (Gene gene:genes){
            addGene(gene);
        }
    }




}
