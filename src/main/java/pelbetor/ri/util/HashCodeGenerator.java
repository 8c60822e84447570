package pelbetor.ri.util;

/**
 * Steps of a hashCode: each value folds into the seed as 37 * seed + value.
 */
public class HashCodeGenerator {

	public static int hash(int seed, int value) {
		return 37 * seed + value;
	}

	public static int hash(int seed, Object value) {
		return hash(seed, value == null ? 0 : value.hashCode());
	}
}
