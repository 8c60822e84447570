/*
 * Checks an expected Date against the standard year, month and day read beneath the element found
 * at the configured XPath. It passes silently on a match and otherwise throws a
 * GeneCompareException.
 */
package pelbetor.ri.rdh.gene.verifiers;

import pelbetor.ri.rdh.gene.GeneCompareException;
import pelbetor.ri.rdh.gene.GeneDataXPathSource;
import pelbetor.ri.util.ExtString;
import pelbetor.ri.xml.ExtXMLElement;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jdom.Document;
import org.jdom.Element;

public class DateVerifier extends AbstractGeneDataVerifier {
	private Date verifyDate;

	public DateVerifier(String valueName, Document sourceGeneDoc, GeneDataXPathSource geneDataXPathSource, Date verifyDate) {
		super(valueName, sourceGeneDoc, geneDataXPathSource);
		this.verifyDate = verifyDate;		
	}

	@Override
	protected void doVerifyData() throws GeneCompareException {
		// A null expected date fails at once, before the document is read.
		if (verifyDate == null) throw new GeneCompareException("Date missing");
		String xpath = getGeneDataXPath();
		// -1 marks a date part that could not be read.
		int year = -1;
		int month = -1;
		int day = -1;
		try {
			if (ExtString.hasLength(xpath)) {
				Element dateParentEl = ExtXMLElement.getXPathElement(this.getSourceGeneDoc(), xpath);
				// "[1]" takes the first match when several Date-std elements sit under the
				// element.
				year = ExtXMLElement.getXPathNumberValue(dateParentEl, "./Date//Date-std_year[1]").intValue();
				month = ExtXMLElement.getXPathNumberValue(dateParentEl, "./Date//Date-std_month[1]").intValue();
				day = ExtXMLElement.getXPathNumberValue(dateParentEl, "./Date//Date-std_day[1]").intValue();
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(verifyDate);
				int sourceYear = calendar.get(Calendar.YEAR);
				// Calendar months are zero-based, so March comes back as 2 and becomes 3.
				int sourceMonth = calendar.get(Calendar.MONTH) + 1;
				int sourceDay = calendar.get(Calendar.DATE);				
				if (sourceYear == year && sourceMonth == month && sourceDay == day) return;
			}
		} catch (Exception e) {
		}
		// Reached when the XPath is empty, or when a lookup failed before all three parts were
		// read.
		if (year == -1 || month == -1 || day == -1) throw new GeneCompareException("No comparison date");
		// The expected date is formatted MM/dd/yyyy with zero padding, while the found date is
		// printed as month/day/year without padding.
		throw new GeneCompareException(new SimpleDateFormat("MM/dd/yyyy").format(verifyDate), month + "/" + day + "/" + year);			
	}
	

}
