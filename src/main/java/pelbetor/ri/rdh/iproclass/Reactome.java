/*
 * Takes the id from Reactome_ID and the description from Reactome_Name child text.
 */
package pelbetor.ri.rdh.iproclass;

import org.jdom.Element;

public class Reactome extends AbstractGeneClassification {
	public Reactome(Element el) {
		super(el.getChildText("Reactome_ID"), el.getChildText("Reactome_Name"));
	}	
}
