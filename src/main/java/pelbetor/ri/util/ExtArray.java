package pelbetor.ri.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * List helpers, among them paging a list into pieces of a fixed size.
 */
public class ExtArray {

	/**
	 * Sorts the list in place in natural order and returns it.
	 */
	public static <T extends Comparable<? super T>> List<T> sort(List<T> list) {
		Collections.sort(list);
		return list;
	}

	/**
	 * How many pages of pageSize the list fills, e.g. 2500 items in pages of 1000 give 3.
	 */
	public static int getPages(List<?> list, int pageSize) {
		return (list.size() + pageSize - 1) / pageSize;
	}

	/**
	 * The 0-based page of the list.
	 */
	public static <T> List<T> getPage(List<T> list, int page, int pageSize) {
		int from = Math.min(page * pageSize, list.size());
		return new ArrayList<T>(list.subList(from, Math.min(from + pageSize, list.size())));
	}

	public static boolean hasLength(Collection<?> collection) {
		return collection != null && !collection.isEmpty();
	}
}
