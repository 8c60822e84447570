package pelbetor.ri.sql;

import java.util.List;

/**
 * A named SQL text and the names of its :variables.
 */
public class SQLQuery {
	private String name;
	private String sql;
	private List<String> vars;

	public SQLQuery(String name, String sql, List<String> vars) {
		this.name = name;
		this.sql = sql;
		this.vars = vars;
	}

	public String getName() {
		return name;
	}

	public String getSql() {
		return sql;
	}

	public List<String> getVars() {
		return vars;
	}
}
