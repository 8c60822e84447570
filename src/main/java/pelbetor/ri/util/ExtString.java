package pelbetor.ri.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * Null-safe string helpers.
 */
public class ExtString {

	public static boolean hasLength(String s) {
		return s != null && s.length() > 0;
	}

	/**
	 * True when the text parses as an int, as new Integer(s) would.
	 */
	public static boolean isAInteger(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isANumber(String s) {
		return !Double.isNaN(toDouble(s));
	}

	/**
	 * The value of the text, NaN when it is null or not a number.
	 */
	public static double toDouble(String s) {
		if (s == null) return Double.NaN;
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/**
	 * The integer part of toDouble, so "1234.0" gives 1234.
	 */
	public static int toInteger(String s) {
		return (int) toDouble(s);
	}

	public static String join(Collection<?> items, String sep) {
		StringBuilder sb = new StringBuilder();
		for (Iterator<?> it = items.iterator(); it.hasNext();) {
			sb.append(it.next());
			if (it.hasNext()) sb.append(sep);
		}
		return sb.toString();
	}

	public static String join(Collection<?> items, char sep) {
		return join(items, String.valueOf(sep));
	}

	/**
	 * s count times with sep between them; a null sep means none.
	 */
	public static String repeat(String s, int count, String sep) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0 && sep != null) sb.append(sep);
			sb.append(s);
		}
		return sb.toString();
	}

	public static boolean equals(String s1, String s2) {
		return s1 == null ? s2 == null : s1.equals(s2);
	}

	public static boolean equalsIgnoreCase(String s1, String s2) {
		return s1 == null ? s2 == null : s1.equalsIgnoreCase(s2);
	}

	/**
	 * Equal ignoring case once every non-alphanumeric is removed, e.g. "ab-12" and "AB 12".
	 */
	public static boolean alphaNumericsEqualIgnoreCase(String s1, String s2) {
		return equalsIgnoreCase(alphaNumerics(s1), alphaNumerics(s2));
	}

	private static String alphaNumerics(String s) {
		return s == null ? null : s.replaceAll("[^\\p{Alnum}]", "");
	}
}
