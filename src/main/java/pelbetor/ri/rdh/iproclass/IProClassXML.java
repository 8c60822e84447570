/*
 * Turns one iProClassEntry DOM element into JDOM and reads its entry id, species taxon and Entrez
 * gene id by XPath. It also builds a classification for every Pfam, InterPro_Info, KEGG_pathway
 * and Reactome_Info element found at any depth. The constructor does all this work, and the
 * getters return the stored values, with getClassifications returning the set itself.
 */
package pelbetor.ri.rdh.iproclass;

import pelbetor.ri.xml.ExtXMLElement;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;
import org.jdom.input.DOMBuilder;

public class IProClassXML {
	private Element 			element;
	private String  			iProClassID;
	private int					speciesID;
	private int 				entrezGeneID;
	/**
	 * Classifications whose ids are equal are kept once, because AbstractGeneClassification
	 * compares ids.
	 */
	private Set<AbstractGeneClassification>	classifications=new HashSet<AbstractGeneClassification>();

	
	public IProClassXML(org.w3c.dom.Element iProClassEntryElement) throws Exception {
		DOMBuilder	builder = new DOMBuilder();
		element = builder.build(iProClassEntryElement);
		Map<String, String> ns = new HashMap<String, String>();
		// This prefix map is passed only to the Entry_ID lookup.
		ns.put("pir", "http://pir.georgetown.edu/iproclass");
	    iProClassID  = ExtXMLElement.getXPathValue   (element, "/iProClassEntry/@Entry_ID", ns);
	    speciesID    = ExtXMLElement.getXPathNumberValue (element, "/iProClassEntry/GENERAL_INFORMATION/Taxonomy/NCBI_Taxon").intValue();
	    entrezGeneID = ExtXMLElement.getXPathNumberValue (element, "/iProClassEntry/CROSS_REFERENCES/Genome_Gene/Entrez_Info/Entrez_Gene_ID").intValue();
		// "//" matches the element at any depth within the entry.
		for (Element  el : ExtXMLElement.getXPathElements (element, "//Pfam")) 				classifications.add(new PFam(el));
		for (Element  el : ExtXMLElement.getXPathElements (element, "//InterPro_Info")) 		classifications.add(new InterPro(el));
		for (Element  el : ExtXMLElement.getXPathElements (element, "//KEGG_pathway")) 		classifications.add(new Kegg(el));
		for (Element  el : ExtXMLElement.getXPathElements (element, "//Reactome_Info")) 		classifications.add(new Reactome(el));
	}

	public Set<AbstractGeneClassification> getClassifications() {
		return classifications;
	}

	public int getEntrezGeneID() {
		return entrezGeneID;
	}

	public String getiProClassID() {
		return iProClassID;
	}

	public int getSpeciesID() {
		return speciesID;
	}
}
