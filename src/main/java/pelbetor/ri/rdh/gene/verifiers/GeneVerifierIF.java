/*
 * Contract for running a single named gene data check and reading back its last recorded failure.
 */
package pelbetor.ri.rdh.gene.verifiers;

import pelbetor.ri.rdh.gene.GeneCompareException;

public interface GeneVerifierIF {
	public void verifyData() throws GeneCompareException;
	public String getName();
	public GeneCompareException getGeneCompareException();
}
