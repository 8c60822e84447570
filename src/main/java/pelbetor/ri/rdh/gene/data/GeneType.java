package pelbetor.ri.rdh.gene.data;

import pelbetor.ri.rdb.RdbData;
import pelbetor.ri.rdb.SQLManagerIF;

import java.lang.reflect.Field;
import java.sql.Date;

/**
 * Lookup row of RDHBIO.GENE_TYPE, referenced from Gene through its gene_type_id field.
 */
public class GeneType extends RdbData {

    protected int gene_type_id; // pkey
    protected String gene_type_name;
    protected String insert_user;
    protected String update_user;
    protected Date insert_date;
    protected Date update_date;

    public GeneType() {
    }

    ///////////////////////////////
    ///// RdbData Abstract Methods
    ///////////////////////////////

    public GeneType(String gene_type_id, SQLManagerIF sqlManager, String logonusername, String connectionPool) {
        super(sqlManager, logonusername, connectionPool);
        // A null or non-numeric id throws NumberFormatException here.
        this.gene_type_id = Integer.parseInt(gene_type_id);
    }

    /**
     * Return the unique identifier for this object
     */
    public String getIdentifier() {
        return this.gene_type_id + "";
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
        return "RDHBIO.GENE_TYPE";
    }

    /**
     * Return AN ARRAY FIELD NAMES THAT CONSTITUTE the "primary key" for this object
     */
    public String[] getPrimaryKeyFields() {
        // Must name a declared field; the same string is the key read by getGene_type_id.
        return new String[]{"gene_type_id"};
    }

    /////////////////////////////////////////////////////////
    ///// Accessor methods (public API)
    /////////////////////////////////////////////////////////

    public int getGene_type_id() {
        // Only the key accessor passes false to getAsNumber.
        return getAsNumber("gene_type_id", false).intValue(); //pkey
    }

    public String getGene_type_name() {
        return (String) get("gene_type_name");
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

}
