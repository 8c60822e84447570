/*
 * Maps one row of RDHBIO.Gene_Symbol_Alias to an RdbData object keyed by gene_alias_id and tied to
 * a gene through gene_id. Getters fetch values by field name through the inherited get and
 * getAsNumber, while the reflective hooks read and write this instance's fields. toString yields
 * the symbol_alias text, and Gene exposes arrays of these objects.
 */
package pelbetor.ri.rdh.gene.data;

import pelbetor.ri.rdb.RdbData;
import pelbetor.ri.rdb.SQLManagerIF;

import java.lang.reflect.Field;
import java.sql.Date;

public class GeneSymbolAlias extends RdbData {

    protected int gene_alias_id; // pkey
    protected int gene_id;
    protected String symbol_alias;
    protected String insert_user;
    protected String update_user;
    protected Date insert_date;
    protected Date update_date;

    public GeneSymbolAlias() {
    }

    ///////////////////////////////
    ///// RdbData Abstract Methods
    ///////////////////////////////

    public GeneSymbolAlias(String gene_alias_id, SQLManagerIF sqlManager, String logonusername, String connectionPool) {
        super(sqlManager, logonusername, connectionPool);
        // Non-numeric text makes parseInt throw NumberFormatException, so no object is built from
        // it.
        this.gene_alias_id = Integer.parseInt(gene_alias_id);
    }

    /**
     * Return the unique identifier for this object
     */
    public String getIdentifier() {
        // For example, key 7 becomes "7".
        return this.gene_alias_id + "";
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
     * Return AN ARRAY FIELD NAMES THAT CONSTITUTE the "primary key" for this object
     */
    public String[] getPrimaryKeyFields() {
        // A single-column key whose name equals the declared gene_alias_id field.
        return new String[]{"gene_alias_id"};
    }

    /**
     * Return the Oracle table name (or view, etc). for this object
     */
    public String getTableName() {
        return "RDHBIO.Gene_Symbol_Alias";
    }

    /////////////////////////////////////////////////////////
    ///// Accessor methods (public API)
    /////////////////////////////////////////////////////////

    public int getGene_alias_id() {
        // The key lookup passes an extra false argument that getGene_id omits.
        return getAsNumber("gene_alias_id", false).intValue(); //pkey
    }

    public int getGene_id() {
        return getAsNumber("gene_id").intValue();
    }

    public String getSymbol_alias() {
        return (String) get("symbol_alias");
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

    @Override
    public String toString() {
        // Returns the alias text itself, so printing an alias or an array of them shows the
        // symbols; when symbol_alias is unset, this returns null.
        return this.getSymbol_alias();
    }

}
