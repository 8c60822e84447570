/*
 * Pairs a document with an XPath expression; the lookup is deferred until getGeneDataXPathElement
 * is called and is repeated on every call.
 */
package pelbetor.ri.rdh.gene;

import pelbetor.ri.xml.ExtXMLElement;

import org.jdom.Document;
import org.jdom.Element;

public class GeneDataXPathSource {
    private Document geneDataXPathDoc;
    private String geneDataXPathXPath;

    public GeneDataXPathSource(Document geneDataXPathDoc, String geneDataXPathXPath){
        this.geneDataXPathDoc = geneDataXPathDoc;
        this.geneDataXPathXPath = geneDataXPathXPath;
    }


    public Element getGeneDataXPathElement(){
        return ExtXMLElement.getXPathElement(geneDataXPathDoc, geneDataXPathXPath);
    }
}
