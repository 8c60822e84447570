/*
 * Takes the id from KEGG_pathway_ID and the description from KEGG_pathway_Desc child text.
 */
package pelbetor.ri.rdh.iproclass;

import org.jdom.Element;

public class Kegg extends AbstractGeneClassification {
	public Kegg(Element el) {
		super(el.getChildText("KEGG_pathway_ID"), el.getChildText("KEGG_pathway_Desc"));
	}	
}
