// Stand-in for the SAX/DOM mixing library's builder: forwards SAX events and builds DOM trees
// for the elements its controller asks for.
package com.devsphere.xml.saxdomix;

import com.devsphere.xml.saxdomix.helpers.DefaultSDXHelper;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;

public class SDXBuilder implements ContentHandler, LexicalHandler {
	private final ContentHandler handler;
	private final SDXController controller;
	private final DefaultSDXHelper helper;
	private Element root;		// element being built, null when no DOM is being built
	private Element current;
	private final StringBuilder text = new StringBuilder();

	public SDXBuilder(ContentHandler handler, SDXController controller, DefaultSDXHelper helper) {
		this.handler = handler;
		this.controller = controller;
		this.helper = helper;
	}

	// Text arrives in chunks; it becomes one node when the next other event comes.
	private void flushText() {
		if (current != null && text.length() > 0) {
			Text node = helper.createTextNode(text.toString(), current);
			if (node != null)
				current.appendChild(node);
		}
		text.setLength(0);
	}

	public void setDocumentLocator(Locator locator) {
		handler.setDocumentLocator(locator);
	}

	public void startDocument() throws SAXException {
		root = current = null;
		text.setLength(0);
		handler.startDocument();
	}

	public void endDocument() throws SAXException {
		handler.endDocument();
	}

	public void startPrefixMapping(String prefix, String uri) throws SAXException {
		handler.startPrefixMapping(prefix, uri);
	}

	public void endPrefixMapping(String prefix) throws SAXException {
		handler.endPrefixMapping(prefix);
	}

	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		handler.startElement(uri, localName, qName, atts);
		Document doc;
		if (root != null) {
			flushText();
			doc = root.getOwnerDocument();
		} else if (controller.wantDOM(uri, localName, qName, atts)) {
			try {
				doc = helper.createDocument();
			} catch (ParserConfigurationException ex) {
				throw new SAXException(ex);
			}
		} else {
			return;
		}
		Element el = helper.createElement(uri, qName, doc);
		for (int i = 0; i < atts.getLength(); i++)
			helper.setAttribute(el, atts.getURI(i), atts.getQName(i), atts.getValue(i));
		if (root == null)
			root = el;
		(current == null ? doc : current).appendChild(el);
		current = el;
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		handler.endElement(uri, localName, qName);
		if (current == null)
			return;
		flushText();
		if (current == root) {
			Element done = root;
			root = current = null;
			controller.handleDOM(done);
		} else {
			current = (Element) current.getParentNode();
		}
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		handler.characters(ch, start, length);
		if (current != null)
			text.append(ch, start, length);
	}

	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
		handler.ignorableWhitespace(ch, start, length);
		if (current != null)
			text.append(ch, start, length);
	}

	public void processingInstruction(String target, String data) throws SAXException {
		handler.processingInstruction(target, data);
	}

	public void skippedEntity(String name) throws SAXException {
		handler.skippedEntity(name);
	}

	private LexicalHandler lexical() {
		return handler instanceof LexicalHandler ? (LexicalHandler) handler : null;
	}

	public void startDTD(String name, String publicId, String systemId) throws SAXException {
		if (lexical() != null)
			lexical().startDTD(name, publicId, systemId);
	}

	public void endDTD() throws SAXException {
		if (lexical() != null)
			lexical().endDTD();
	}

	public void startEntity(String name) throws SAXException {
		if (lexical() != null)
			lexical().startEntity(name);
	}

	public void endEntity(String name) throws SAXException {
		if (lexical() != null)
			lexical().endEntity(name);
	}

	// CDATA content comes through characters() and is kept as text.
	public void startCDATA() throws SAXException {
		if (lexical() != null)
			lexical().startCDATA();
	}

	public void endCDATA() throws SAXException {
		if (lexical() != null)
			lexical().endCDATA();
	}

	public void comment(char[] ch, int start, int length) throws SAXException {
		if (lexical() != null)
			lexical().comment(ch, start, length);
		if (current != null) {
			flushText();
			current.appendChild(current.getOwnerDocument().createComment(new String(ch, start, length)));
		}
	}
}
