/*
 * Base class for verifiers that check an expected value against data found in a source gene XML
 * document. verifyData delegates to the subclass's doVerifyData. When that throws a
 * GeneCompareException, the exception is stored and then rethrown, so getGeneCompareException can
 * report it later. The XPath used for the lookup is the text of the element supplied by a
 * GeneDataXPathSource.
 */
package pelbetor.ri.rdh.gene.verifiers;

import pelbetor.ri.rdh.gene.GeneCompareException;
import pelbetor.ri.rdh.gene.GeneDataXPathSource;

import org.jdom.Document;
import org.jdom.Element;

abstract public class AbstractGeneDataVerifier implements GeneVerifierIF {
	private String valueName;
	private Document sourceGeneDoc;
	private GeneDataXPathSource geneDataXPathSource;
	private GeneCompareException geneCompareException;
	/**
	 * Set only by the four-argument constructor and null otherwise; each subclass decides how a
	 * disregard value excuses a mismatch.
	 */
	private String disregardValue;
	
	public AbstractGeneDataVerifier(String valueName, Document sourceGeneDoc, GeneDataXPathSource geneDataXPathSource) {
		this.valueName = valueName;
		this.sourceGeneDoc = sourceGeneDoc;		
		this.geneDataXPathSource = geneDataXPathSource;		
	}
	
	public AbstractGeneDataVerifier(String valueName, Document sourceGeneDoc, GeneDataXPathSource geneDataXPathSource, String disregardValue) {
		this.valueName = valueName;
		this.sourceGeneDoc = sourceGeneDoc;		
		this.geneDataXPathSource = geneDataXPathSource;
		this.disregardValue = disregardValue;
	}

	
	/**
	 * Only failures are recorded; a call that passes leaves any stored exception as it was.
	 */
	public void verifyData() throws GeneCompareException {
		try {
			doVerifyData();
		} catch (GeneCompareException gce) {
			setGeneCompareException(gce);
			throw gce;
		}
	}
	
	protected abstract void doVerifyData() throws GeneCompareException; 
	

	public String getName() {
		return valueName;
	}


	public Document getSourceGeneDoc() {
		return sourceGeneDoc;
	}


	public GeneCompareException getGeneCompareException() {
		return geneCompareException;
	}
	
	public String getDisregardValue() {
		return disregardValue;
	}
	
	public Element getGeneDataXPathElement() {
		return geneDataXPathSource.getGeneDataXPathElement();
	}

	/**
	 * Subclasses may override this. BibliographyVerifier passes a null source and relies on its
	 * override, which is the only XPath getter that ListDataVerifier calls.
	 */
	public String getGeneDataXPath() {
		return geneDataXPathSource.getGeneDataXPathElement().getText();
	}

	public void setGeneCompareException(GeneCompareException geneCompareException) {
		this.geneCompareException = geneCompareException;
	}	

}
