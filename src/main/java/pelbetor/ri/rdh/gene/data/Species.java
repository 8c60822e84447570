package pelbetor.ri.rdh.gene.data;

import pelbetor.ri.rdb.RdbData;
import pelbetor.ri.rdb.SQLManagerIF;

import java.lang.reflect.Field;

/**
 * Row of RDHBIO.TAXON_NAME_MV keyed by taxon_id; Gene holds it in species_taxonomy_id. Unlike the
 * other tables it carries no insert or update audit fields.
 */
public class Species extends RdbData {

    protected int taxon_id; // pkey
    protected String name;
    protected String unique_name;
    protected String name_class;

    public Species() {
    }

    ///////////////////////////////
    ///// RdbData Abstract Methods
    ///////////////////////////////

    public Species(String taxon_id, SQLManagerIF sqlManager, String logonusername, String connectionPool) {
        super(sqlManager, logonusername, connectionPool);
        // A null or non-numeric id throws NumberFormatException here.
        this.taxon_id = Integer.parseInt(taxon_id);
    }

    /**
     * Return the unique identifier for this object
     */
    public String getIdentifier() {
        return this.taxon_id + "";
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
    protected String getTableName() {
        return "RDHBIO.TAXON_NAME_MV";
    }

    /**
     * Return AN ARRAY FIELD NAMES THAT CONSTITUTE the "primary key" for this object
     */
    public String[] getPrimaryKeyFields() {
        return new String[]{"taxon_id"};
    }

    public int getTaxon_id() {
        return getAsNumber("taxon_id", false).intValue(); //pkey
    }

    public String getName() {
        return (String) get("name");
    }

    public String getUnique_name() {
        return (String) get("unique_name");
    }

    public String getName_class() {
        return (String) get("name_class");
    }

}
