/*
 * Checks a gene document's PubMed IDs against the IDs of a set of Bibliography records. It reuses
 * ListDataVerifier's order-free list comparison with a fixed XPath that selects the PubMed IDs
 * cited by generif commentaries.
 */
package pelbetor.ri.rdh.gene.verifiers;

import pelbetor.ri.rdh.gene.GeneDataXPathSource;
import pelbetor.ri.rdh.gene.data.Bibliography;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;

public class BibliographyVerifier extends ListDataVerifier {

	public BibliographyVerifier(String valueName, Document sourceGeneDoc, GeneDataXPathSource geneDataXPathSource, Bibliography[] verifyBibliographies) {
		// The source and the list are passed as null and replaced just below. A null array gives
		// an empty list, so the check then passes only when the document has no matching IDs.
		super(valueName, sourceGeneDoc, null, null);
		List<String> pubmedIDs = new ArrayList<String>();
		if (verifyBibliographies != null) {
			for (Bibliography verifyBibliography : verifyBibliographies) {
				pubmedIDs.add(verifyBibliography.getPubmed_identifier());
			}
		}
		this.verifyValues = pubmedIDs;
	}
	
	@Override
	public String getGeneDataXPath() {
		return "/Entrezgene/Entrezgene_comments/Gene-commentary[Gene-commentary_type[@value='generif']]/Gene-commentary_refs/Pub/Pub_pmid/PubMedId";
	}
	


}
