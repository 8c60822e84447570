/*
 * Maps one row of the RDHBIO.BIBLIOGRAPHY table to an RdbData object keyed by bibliography_id. The
 * id-taking constructor hands the connection details to the superclass and sets only the key
 * field. The getters fetch values by field name through the inherited get and getAsNumber. The
 * reflective setFieldValue/getFieldValue hooks read and write this instance's fields. Gene exposes
 * arrays of these records.
 */
package pelbetor.ri.rdh.gene.data;

import pelbetor.ri.rdb.RdbData;
import pelbetor.ri.rdb.SQLManagerIF;

import java.lang.reflect.Field;
import java.sql.Date;

public class Bibliography extends RdbData {

    protected String title;
    protected int bibliography_id; // pkey
    protected String pubmed_identifier;
    protected String publication_information;
    protected int gene_id;
    /**
     * Holds a whole BibliographySource object rather than a number, which is why
     * getBibliographySource casts the value stored under this name.
     */
    protected BibliographySource bibliography_source_id;
    protected int cross_reference_info_id;
    protected String insert_user;
    protected String update_user;
    protected Date insert_date;
    protected Date update_date;

    public Bibliography() {
    }

    ///////////////////////////////
    ///// RdbData Abstract Methods
    ///////////////////////////////

    public Bibliography(String bibliography_id, SQLManagerIF sqlManager, String logonusername, String connectionPool) {
        super(sqlManager, logonusername, connectionPool);
        // A non-numeric id such as "12a" makes parseInt throw NumberFormatException; "42" stores
        // 42.
        this.bibliography_id = Integer.parseInt(bibliography_id);
    }

    /**
     * Return the unique identifier for this object
     */
    public String getIdentifier() {
        // String concatenation turns the int key into text, e.g. 42 becomes "42".
        return this.bibliography_id + "";
    }

    //Override to customize...
    protected void setFieldValue(Field field, Object value) throws IllegalAccessException {
        // Field.set throws IllegalArgumentException if the value's type does not fit the field.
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
        return "RDHBIO.BIBLIOGRAPHY";
    }

    /**
     * Return AN ARRAY FIELD NAMES THAT CONSTITUTE the "primary key" for this object
     */
    public String[] getPrimaryKeyFields() {
        // The entry is the Java field name, the same field the constructor fills.
        return new String[]{"bibliography_id"};
    }

    /////////////////////////////////////////////////////////
    ///// Accessor methods (public API)
    /////////////////////////////////////////////////////////

    public String getTitle() {
        return (String) get("title");
    }

    public int getBibliography_id() {
        // Unlike the other numeric getters, the key lookup passes an extra false argument.
        return getAsNumber("bibliography_id", false).intValue(); //pkey
    }

    public String getPubmed_identifier() {
        return (String) get("pubmed_identifier");
    }

    public String getPublication_information() {
        return (String) get("publication_information");
    }

    public int getGene_id() {
        return getAsNumber("gene_id").intValue();
    }

    public BibliographySource getBibliographySource() {
        return (BibliographySource) get("bibliography_source_id");
    }

    public int getCross_reference_info_id() {
        return getAsNumber("cross_reference_info_id").intValue();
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
