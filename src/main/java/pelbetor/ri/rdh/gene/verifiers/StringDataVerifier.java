/*
 * Checks an expected string against the text read at the primary XPath and then at the "altXPath"
 * attribute. Both are compared on their letters and digits alone, ignoring case. The check also
 * passes when the expected value equals the disregard value, ignoring case, or when the expected
 * value and both found values are all empty. Any other outcome throws a GeneCompareException.
 */
package pelbetor.ri.rdh.gene.verifiers;

import pelbetor.ri.rdh.gene.GeneCompareException;
import pelbetor.ri.rdh.gene.GeneDataXPathSource;
import pelbetor.ri.util.ExtString;
import pelbetor.ri.xml.ExtXMLElement;

import org.jdom.Document;
import org.jdom.Element;

public class StringDataVerifier extends AbstractGeneDataVerifier {
	private String verifyValue;

	public StringDataVerifier(String valueName, Document sourceGeneDoc, GeneDataXPathSource geneDataXPathSource, String verifyValue, String disregardValue) {
		super(valueName, sourceGeneDoc, geneDataXPathSource, disregardValue);
		this.verifyValue = verifyValue;
	}

	public StringDataVerifier(String valueName, Document sourceGeneDoc, GeneDataXPathSource geneDataXPathSource, String verifyValue) {
		super(valueName, sourceGeneDoc, geneDataXPathSource);
		this.verifyValue = verifyValue;
	}

	@Override
	protected void doVerifyData() throws GeneCompareException {
		Element geneValuePropertyEl = getGeneDataXPathElement();
		String xpath = geneValuePropertyEl.getText();
		String altXPath = geneValuePropertyEl.getAttributeValue("altXPath");
		String value = null;
		String altValue = null;
		if (ExtString.hasLength(xpath)) {
			value = ExtXMLElement.getXPathValue(this.getSourceGeneDoc(), xpath);
			if (ExtString.alphaNumericsEqualIgnoreCase(value, verifyValue)) return;
		} 
		if (ExtString.hasLength(altXPath)) {
			altValue = ExtXMLElement.getXPathValue(this.getSourceGeneDoc(), altXPath);
			if (ExtString.alphaNumericsEqualIgnoreCase(altValue, verifyValue)) return;
		} 		
		// Matching the disregard value excuses the check whatever the document holds.
		if (ExtString.equalsIgnoreCase(getDisregardValue(), verifyValue)) return;
		// Empty expected and found values on every side count as agreement.
		if (!ExtString.hasLength(verifyValue) && !ExtString.hasLength(value) && !ExtString.hasLength(altValue)) return;
		// The found part reads as "value|altValue", with "null" for any XPath that was not read.
		throw new GeneCompareException(verifyValue, value + "|" + altValue);		
	}

	public String getVerifyValue() {
		return verifyValue;
	}	

}
