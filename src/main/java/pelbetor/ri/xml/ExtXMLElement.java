package pelbetor.ri.xml;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

/**
 * JDOM helpers: loading documents, XPath look-ups (through jaxen) and writing. A context is a
 * Document or an Element.
 */
public class ExtXMLElement {

	/**
	 * The resource beside the class, parsed; null when it is missing or not XML.
	 */
	public static Document toDocument(Class<?> cls, String name) {
		try (InputStream in = cls.getResourceAsStream(name)) {
			return in == null ? null : newBuilder().build(in);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Fetches and parses the URL without loading DTDs. A failing fetch throws; an answer that is
	 * not XML gives null.
	 */
	public static Document toDocument(URL url) throws IOException {
		try (InputStream in = url.openStream()) {
			return newBuilder().build(in);
		} catch (JDOMException e) {
			return null;
		}
	}

	private static SAXBuilder newBuilder() {
		SAXBuilder builder = new SAXBuilder(false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return builder;
	}

	public static Element getXPathElement(Object context, String xpath) {
		Object node = evaluate(context, xpath, null, XPath::selectSingleNode);
		return node instanceof Element ? (Element) node : null;
	}

	@SuppressWarnings("unchecked")
	public static List<Element> getXPathElements(Object context, String xpath) {
		List<Element> elements = new ArrayList<Element>();
		for (Object node : (List<Object>) evaluate(context, xpath, null, XPath::selectNodes))
			if (node instanceof Element) elements.add((Element) node);
		return elements;
	}

	public static String getXPathValue(Object context, String xpath) {
		return getXPathValue(context, xpath, null);
	}

	/**
	 * The XPath string value, "" when nothing matches.
	 */
	public static String getXPathValue(Object context, String xpath, Map<String, String> namespaces) {
		return (String) evaluate(context, xpath, namespaces, XPath::valueOf);
	}

	/**
	 * The string value of each node matched.
	 */
	@SuppressWarnings("unchecked")
	public static List<String> getXPathValues(Object context, String xpath) {
		List<String> values = new ArrayList<String>();
		for (Object node : (List<Object>) evaluate(context, xpath, null, XPath::selectNodes)) {
			if (node instanceof Element) values.add(((Element) node).getValue());
			else if (node instanceof Attribute) values.add(((Attribute) node).getValue());
			else if (node instanceof Text) values.add(((Text) node).getText());
			else values.add(String.valueOf(node));
		}
		return values;
	}

	public static Number getXPathNumberValue(Object context, String xpath) {
		return getXPathNumberValue(context, xpath, null);
	}

	/**
	 * The XPath number value, NaN when nothing matches.
	 */
	public static Number getXPathNumberValue(Object context, String xpath, Map<String, String> namespaces) {
		return (Number) evaluate(context, xpath, namespaces, XPath::numberValueOf);
	}

	private interface Evaluation {
		Object apply(XPath path, Object context) throws JDOMException;
	}

	private static Object evaluate(Object context, String xpath, Map<String, String> namespaces, Evaluation evaluation) {
		try {
			XPath path = XPath.newInstance(xpath);
			if (namespaces != null)
				for (Map.Entry<String, String> ns : namespaces.entrySet()) path.addNamespace(ns.getKey(), ns.getValue());
			return evaluation.apply(path, root(context));
		} catch (JDOMException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * An element without a document (as DOMBuilder gives) becomes the root of a new one, so an
	 * absolute path starts at that element. A missing (null) context fails.
	 */
	private static Object root(Object context) {
		if (context == null) throw new IllegalArgumentException("No XPath context");
		if (context instanceof Element) {
			Element element = (Element) context;
			if (element.getDocument() == null && element.getParent() == null) new Document(element);
		}
		return context;
	}

	public static Element addElement(Element parent, String name) {
		Element child = new Element(name);
		parent.addContent(child);
		return child;
	}

	public static void addAttribute(Element element, String name, String value) {
		element.setAttribute(name, value);
	}

	public static String toPrettyString(Document doc) {
		return new XMLOutputter(Format.getPrettyFormat()).outputString(doc);
	}

	/**
	 * Writes the pretty XML into the file, making its folder when missing.
	 */
	public static void write(Document doc, String path) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		try (Writer out = new FileWriter(file)) {
			new XMLOutputter(Format.getPrettyFormat()).output(doc, out);
		}
	}
}
