/*
 * Checked exception describing one failed field comparison, optionally carrying the local database
 * value and the remote Entrez value that differed.
 */
package pelbetor.ri.rdh.gene;

public class GeneCompareException extends Exception {

    /**
     * Local database value, returned by getLocalValue; null when only a message was given.
     */
    String dbValue;
    String egValue;


    public GeneCompareException(String message) {
        super(message);
    }

    public GeneCompareException(String message, String dbValue, String egValue){
        this(message);
        this.dbValue=dbValue;
        this.egValue=egValue;
    }

    /**
     * Uses the default message "Comparison Failed".
     */
    public GeneCompareException(String dbValue, String egValue){
        this("Comparison Failed",dbValue,egValue);
    }


    public String getLocalValue(){
        return dbValue;
    }



    public String getRemoteValue(){
        return egValue;
    }



}
