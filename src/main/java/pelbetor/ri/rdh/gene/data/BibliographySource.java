package pelbetor.ri.rdh.gene.data;

import pelbetor.ri.rdb.RdbData;
import pelbetor.ri.rdb.SQLManagerIF;

import java.lang.reflect.Field;
import java.sql.Date;

/**
 * Lookup row of RDHBIO.BIBLIOGRAPHY_SOURCE, referenced by Bibliography through its
 * bibliography_source_id field.
 */
public class BibliographySource extends RdbData {

    protected int bibliography_source_id; // pkey
    protected String bibliography_source_name;
    protected String insert_user;
    protected String update_user;
    protected Date insert_date;
    protected Date update_date;

    public BibliographySource() {
    }

    ///////////////////////////////
    ///// RdbData Abstract Methods
    ///////////////////////////////

    public BibliographySource(String bibliography_source_id, SQLManagerIF sqlManager, String logonusername, String connectionPool) {
        super(sqlManager, logonusername, connectionPool);
        // A null or non-numeric id throws NumberFormatException here.
        this.bibliography_source_id = Integer.parseInt(bibliography_source_id);
    }

    /**
     * Return the unique identifier for this object
     */
    public String getIdentifier() {
        return this.bibliography_source_id + "";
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
        return "RDHBIO.BIBLIOGRAPHY_SOURCE";
    }

    /**
     * Return AN ARRAY FIELD NAMES THAT CONSTITUTE the "primary key" for this object
     */
    public String[] getPrimaryKeyFields() {
        // Must name a declared field; the same string is the key read by
        // getBibliography_source_id.
        return new String[]{"bibliography_source_id"};
    }

    /////////////////////////////////////////////////////////
    ///// Accessor methods (public API)
    /////////////////////////////////////////////////////////

    public int getBibliography_source_id() {
        // As with the other tables, only the key accessor passes false to getAsNumber.
        return getAsNumber("bibliography_source_id", false).intValue(); //pkey
    }

    public String getBibliography_source_name() {
        return (String) get("bibliography_source_name");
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
