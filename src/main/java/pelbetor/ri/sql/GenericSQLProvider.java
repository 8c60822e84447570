/*
 * Loads each query element of an XML resource next to the given class into a map by its name
 * attribute, with its trimmed sql text and its var values, and hands them out by name.
 */
package pelbetor.ri.sql;

import pelbetor.ri.xml.ExtXMLElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;

/**
 * The named queries of an XML resource beside a class:
 * &lt;queries&gt;&lt;query name="..."&gt;&lt;sql&gt;...&lt;/sql&gt;&lt;var&gt;name&lt;/var&gt;...&lt;/query&gt;&lt;/queries&gt;
 */
public class GenericSQLProvider implements SQLProvider {
	private Map<String, SQLQuery> queries = new HashMap<String, SQLQuery>();

	public GenericSQLProvider(Class<?> cls, String resource) {
		Document doc = ExtXMLElement.toDocument(cls, resource);
		// The helper gives null both for a missing resource and for one that does not parse.
		if (doc == null) throw new IllegalArgumentException("No SQL resource " + resource + " beside " + cls.getName());
		for (Element queryEl : ExtXMLElement.getXPathElements(doc, "/queries/query")) {
			List<String> vars = new ArrayList<String>(ExtXMLElement.getXPathValues(queryEl, "var"));
			String name = queryEl.getAttributeValue("name");
			// A later query with the same name replaces an earlier one.
			queries.put(name, new SQLQuery(name, queryEl.getChildTextTrim("sql"), vars));
		}
	}

	public SQLQuery getSQLQuery(String name) {
		// An unknown name gives null.
		return queries.get(name);
	}
}
