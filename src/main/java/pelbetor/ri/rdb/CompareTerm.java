package pelbetor.ri.rdb;

/**
 * The condition "expression = ?" with its value bound as a parameter. The expression may be SQL,
 * such as upper(name).
 */
public class CompareTerm {
	private String expression;
	private String value;

	public CompareTerm(String expression, String value) {
		this.expression = expression;
		this.value = value;
	}

	public String getCondition() {
		return expression + " = ?";
	}

	public String getValue() {
		return value;
	}
}
