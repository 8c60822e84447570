/*
 * Checks an expected double against a number read from the primary XPath and then from the
 * "altXPath" attribute of the same source element. The check passes when either value equals the
 * expected one, when a numeric disregard value equals it, or when all sides are NaN or absent. Any
 * other outcome throws a GeneCompareException that lists both values found.
 */
package pelbetor.ri.rdh.gene.verifiers;

import pelbetor.ri.rdh.gene.GeneCompareException;
import pelbetor.ri.rdh.gene.GeneDataXPathSource;
import pelbetor.ri.util.ExtString;
import pelbetor.ri.xml.ExtXMLElement;

import org.jdom.Document;
import org.jdom.Element;

public class NumericDataVerifier extends AbstractGeneDataVerifier {
	private double verifyValue;

	public NumericDataVerifier(String valueName, Document sourceGeneDoc, GeneDataXPathSource geneDataXPathSource, double verifyValue) {
		super(valueName, sourceGeneDoc, geneDataXPathSource);
		this.verifyValue = verifyValue;		
	}

	/**
	 * Text that does not parse becomes NaN and is rejected here, so only the double constructor
	 * can hold a NaN expected value.
	 */
	public NumericDataVerifier(String valueName, Document sourceGeneDoc, GeneDataXPathSource geneDataXPathSource, String verifyValue) {
		super(valueName, sourceGeneDoc, geneDataXPathSource);
		this.verifyValue = ExtString.toDouble(verifyValue);
		if (Double.isNaN(this.verifyValue)) throw new NumberFormatException("Invalid number");
	}
	

	@Override
	protected void doVerifyData() throws GeneCompareException {
		Element geneValuePropertyEl = getGeneDataXPathElement();
		String xpath = geneValuePropertyEl.getText();
		String altXPath = geneValuePropertyEl.getAttributeValue("altXPath");
		Number value = null;
		Number altValue = null;
		if (ExtString.hasLength(xpath)) {
			value = ExtXMLElement.getXPathNumberValue(getSourceGeneDoc(), xpath);
			// NaN never compares equal, so these cases skip the exact test and fall through to the
			// later checks.
			if (Double.isNaN(verifyValue) || Double.isNaN(value.doubleValue())) {				
			} else {
				// The comparison is exact, so the expected value and the value found must be the
				// same double to match.
				if (verifyValue == value.doubleValue()) return;
			}
		} 
		if (ExtString.hasLength(altXPath)) {
			altValue = ExtXMLElement.getXPathNumberValue(getSourceGeneDoc(), altXPath);
			if (Double.isNaN(verifyValue) || Double.isNaN(altValue.doubleValue())) {				
			} else {
				if (verifyValue == altValue.doubleValue()) return;
			}
		} 
		// A disregard value equal to the expected number excuses any mismatch. It is only ever set
		// through the base class's four-argument constructor.
		if (getDisregardValue() != null && ExtString.isANumber(getDisregardValue())) {
			if (ExtString.toDouble(this.getDisregardValue()) == verifyValue) return;			
		}
		// Nothing to compare on either side counts as a match
		if (Double.isNaN(verifyValue) && (altValue == null || Double.isNaN(altValue.doubleValue())) && (value == null || Double.isNaN(value.doubleValue()))) 
			return;
		// The found part reads as "value|altValue", with "null" for any XPath that was not read.
		throw new GeneCompareException(verifyValue + "", value + "|" + altValue);		
	}

	public double getVerifyValue() {
		return verifyValue;
	}	

}
