/*
 * Takes the id from Pfam_ID and the description from Pfam_Desc child text.
 */
package pelbetor.ri.rdh.iproclass;

import org.jdom.Element;

public class PFam extends AbstractGeneClassification {

	public PFam(Element el) {
		super(el.getChildText("Pfam_ID"), el.getChildText("Pfam_Desc"));
	}
}
