// Stand-in for the SAX/DOM mixing library's controller interface: decides which elements
// become DOM trees.
package com.devsphere.xml.saxdomix;

import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public interface SDXController {
	boolean wantDOM(String uri, String localName, String qName, Attributes attrs) throws SAXException;

	void handleDOM(Element element) throws SAXException;
}
