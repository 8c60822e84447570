/*
 * Holds one GO term, filled from a remote XML term service on construction, with lazily cached
 * distances to other terms. The constructor fetches the rtf term ID and the term name by XPath.
 * getDistance asks the service for the distance between two rtf term IDs at most once per other
 * record and keeps the result in distanceMap. Equality and hashing use only goID, so records with
 * the same ID act as the same map key.
 */
package pelbetor.ri.rdh.gene.go;

import pelbetor.ri.util.HashCodeGenerator;
import pelbetor.ri.xml.ExtXMLElement;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GORecord {

    private int goID;
    private String goTermName;
    private int rtfTermID;
    /**
     * Distances from this term to others, keyed by the other record.
     */
    private Map<GORecord,Double> distanceMap;

    /**
     * Cached hash; zero means not yet computed, so a hash that comes out as zero is recomputed on
     * every call.
     */
    private int fHashCode;


    public GORecord(int goID) throws IOException {
        this.goID = goID;
        getTermInformation();
        this.distanceMap = new HashMap<>();
    }


    private void getTermInformation() throws IOException {
        Map<String,String> ns = new HashMap<>();
        ns.put("ns", "http://rtf.research.pelbetor.com/rtf/schema/v1");
        org.jdom.Document doc =
            ExtXMLElement.toDocument(new java.net.URL("http://rtf-dev.example/rtf/Handlers/Query.ashx?terms_by_text=GO:" +
                                                      String.format("%07d", getGoID())));
        // Taken from the id attribute of the term whose xrefTypeId is 20.
        this.rtfTermID =
            ExtXMLElement.getXPathNumberValue(doc, "//ns:term[@xrefTypeId=20]/@id", ns).intValue();

        this.goTermName =
            ExtXMLElement.getXPathValue(doc, "//ns:term[@xrefTypeId=20]/ns:name", ns);
    }


    public int getGoID() {
        return goID;
    }

    public void setGoID(int goID) {
        this.goID = goID;
    }

    public String getGoTermName() {
        return goTermName;
    }

    public int getRtfTermID() {
        return rtfTermID;
    }

    public double getDistance(GORecord goRecord) throws IOException {
        if (!this.distanceMap.containsKey(goRecord)) {
            setDistance(goRecord);
        }
        return this.distanceMap.get(goRecord);
    }

    private void setDistance(GORecord goRecord) throws IOException {
        if (!this.distanceMap.containsKey(goRecord)) {
            Map<String,String> ns = new HashMap<>();
            ns.put("ns", "http://rtf.research.pelbetor.com/rtf/schema/v1");
            // The other record's rtf ID is sent as term1 and this record's as term2; the result is
            // cached only in this record's map, so the reverse pair makes its own request.
            org.jdom.Document doc = ExtXMLElement.toDocument(new java.net.URL("http://rtf-dev.example/rtf/Handlers/Query.ashx?distance=1&term1_id=" +
                    goRecord.getRtfTermID() + "&term2_id=" + this.getRtfTermID()));

            double distance = ExtXMLElement.getXPathNumberValue(doc, "//ns:distance", ns).doubleValue();
            this.distanceMap.put(goRecord, distance);
        }

    }


    @Override
    public String toString() {
        return getGoTermName();
    }


    public int hashCode() {
        if (this.fHashCode == 0) {
            int result = 23;
            result = HashCodeGenerator.hash(result, goID);
            fHashCode = result;
        }
        return fHashCode;
    }


    public boolean equals(Object obj) {
        if (obj instanceof GORecord) {
            return ((GORecord)obj).goID == this.goID;
        } else {
            return false;
        }
    }
}
