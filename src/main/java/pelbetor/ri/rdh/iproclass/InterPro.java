/*
 * Takes the id from InterPro_ID and the description from InterPro_Desc child text.
 */
package pelbetor.ri.rdh.iproclass;

import org.jdom.Element;

public class InterPro extends AbstractGeneClassification {

	public InterPro(Element el) {
		super(el.getChildText("InterPro_ID"), el.getChildText("InterPro_Desc"));
	}	
}
