/*
 * Creates DOM text nodes for the builder, but returns null instead of a node when the text is null
 * or only whitespace. Any other text goes to the default helper.
 */
package pelbetor.ri.rdh.iproclass;

import com.devsphere.xml.saxdomix.helpers.DefaultSDXHelper;

import org.w3c.dom.Element;
import org.w3c.dom.Text;

class SDXHelperImpl extends DefaultSDXHelper {
    @Override
    public Text createTextNode(String data, Element parent) {
    	if (data == null || data.trim().length() == 0)
    		return null;
        return super.createTextNode(data, parent);
    }		      	
}
