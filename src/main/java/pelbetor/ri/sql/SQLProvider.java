package pelbetor.ri.sql;

/**
 * Gives the SQL query of a name.
 */
public interface SQLProvider {
	public SQLQuery getSQLQuery(String name);
}
