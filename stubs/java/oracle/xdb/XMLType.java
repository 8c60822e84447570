// Stand-in for the Oracle XML DB type oracle.xdb.XMLType over H2, for running without Oracle: it holds the XML text.
package oracle.xdb;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.sql.SQLException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLType implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String xml;

	public XMLType(String xml) {
		this.xml = xml;
	}

	public Document getDOM() throws SQLException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new SQLException(e);
		}
	}

	public String toString() {
		return xml;
	}
}
