// Stand-in for the SAX/DOM mixing library's default helper: creates the DOM nodes for the builder.
package com.devsphere.xml.saxdomix.helpers;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class DefaultSDXHelper {
	public Document createDocument() throws ParserConfigurationException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}

	// Without a namespace (e.g. a parser that is not namespace aware) the plain DOM calls are
	// used, so names like "xmlns" or "a:b" are accepted as they are.
	public Element createElement(String uri, String qName, Document doc) {
		if (uri == null || uri.isEmpty())
			return doc.createElement(qName);
		return doc.createElementNS(uri, qName);
	}

	public void setAttribute(Element element, String uri, String qName, String value) {
		if (uri == null || uri.isEmpty())
			element.setAttribute(qName, value);
		else
			element.setAttributeNS(uri, qName, value);
	}

	public Text createTextNode(String data, Element parent) {
		return parent.getOwnerDocument().createTextNode(data);
	}
}
