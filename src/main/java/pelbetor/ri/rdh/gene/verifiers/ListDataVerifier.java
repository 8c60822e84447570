/*
 * Checks a list of expected strings against every value that the XPath selects in the source
 * document. The two are compared as unordered collections, ignoring case and any character that is
 * not a letter or digit.
 */
package pelbetor.ri.rdh.gene.verifiers;

import pelbetor.ri.rdh.gene.GeneCompareException;
import pelbetor.ri.rdh.gene.GeneDataXPathSource;
import pelbetor.ri.util.ExtArray;
import pelbetor.ri.xml.ExtXMLElement;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;

public class ListDataVerifier extends AbstractGeneDataVerifier {
	protected List<String> verifyValues;

	public ListDataVerifier(String valueName, Document sourceGeneDoc, GeneDataXPathSource geneDataXPathSource, List<String> verifyValues) {
		super(valueName, sourceGeneDoc, geneDataXPathSource);
		this.verifyValues = verifyValues;
	}

	@Override
	protected void doVerifyData() throws GeneCompareException {
		String xpath = this.getGeneDataXPath();
		List<String> values = ExtXMLElement.getXPathValues(getSourceGeneDoc(), xpath);		
		// The sizes are checked first, so the index loop below cannot run past the end of either
		// list.
		if (values.size() > verifyValues.size()) throw new GeneCompareException("Missing values");
		if (values.size() < verifyValues.size()) throw new GeneCompareException("Extra values");
		List<String> dbValuesAlphaNums = new ArrayList<String>();
		// Normalises each value, so "ab-12" becomes "AB12".
		for (String dbValue : verifyValues) dbValuesAlphaNums.add(dbValue.toUpperCase().replaceAll("[^\\p{Alnum}]", ""));
		List<String> valuesAlphaNums = new ArrayList<String>();
		for (String value : values) valuesAlphaNums.add(value.toUpperCase().replaceAll("[^\\p{Alnum}]", ""));
		// Sorting both lists lets the comparison go pair by pair regardless of document order, and
		// the first pair that differs is reported.
		dbValuesAlphaNums = ExtArray.sort(dbValuesAlphaNums);
		valuesAlphaNums = ExtArray.sort(valuesAlphaNums);
        for (int i=0; i < dbValuesAlphaNums.size(); i++) {
        	String v1 = dbValuesAlphaNums.get(i);
        	String v2 = valuesAlphaNums.get(i);
        	if (!v1.equals(v2)) throw new GeneCompareException(v1, v2);
        }
	}

	public List<String> getVerifyValues() {
		return verifyValues;
	}

}
