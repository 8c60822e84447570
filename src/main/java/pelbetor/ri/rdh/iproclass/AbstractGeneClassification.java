/*
 * Stores one gene classification as an id and a description, which subclasses take from XML child
 * text. The hash code comes from the class's simple name joined with the id and is cached, while
 * equality compares only the ids through ExtString.equals.
 */
package pelbetor.ri.rdh.iproclass;

import pelbetor.ri.util.ExtString;
import pelbetor.ri.util.HashCodeGenerator;

public abstract class AbstractGeneClassification {
	protected String description;
	protected String id;
	/**
	 * Zero means the hash has not been computed yet; the first hashCode call fills it in.
	 */
	private int 	fHashCode;
	
	public AbstractGeneClassification(String id, String description) {
		this.id 		 = id;
		this.description = description;
	}

	/**
	 * Last segment of the canonical class name, e.g. "pelbetor.ri.rdh.iproclass.Kegg" gives "Kegg".
	 */
	public String getName() {
		String[] parts = this. getClass().getCanonicalName().split("\\.");
		return parts[parts.length-1];
	}
	public String getDescription() {
		return description;
	}
	public String getId() {
		return id;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	@Override
    public int hashCode() {
		if (fHashCode == 0) {
			int result=23;
			// The key joins the class name and the id, so a Kegg with id X hashes the string
			// "Kegg.X".
			result = HashCodeGenerator.hash(result, getName() + "." + id);
			fHashCode = result;
		}
		return fHashCode;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof AbstractGeneClassification) {
			AbstractGeneClassification g1 = this;
			AbstractGeneClassification g2 = (AbstractGeneClassification) obj;
			// Only the ids are compared, and the subclass is ignored.
			return ExtString.equals(g1.getId(), g2.getId());
		} else {
			return false;
		}
	}
}
