/*
 * Pins ExtArray's page count and page slicing, and ExtString's integer and number checks, with
 * small worked cases.
 */
package pelbetor.ri.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rules that the 1000-id pages of the Gene and GO queries and the id parsing of the mains rest
 * on.
 */
public class PagingAndNumbersTest {

	@Test
	public void pagesOfAThousand() {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < 2500; i++) ids.add(i);
		// 2500 ids in pages of 1000 give 3 pages, the last one partial; exactly 1000 ids give 1
		// page, and an empty list 0.
		assertEquals(3, ExtArray.getPages(ids, 1000));
		assertEquals(1, ExtArray.getPages(ids.subList(0, 1000), 1000));
		// Pages are numbered from 0, so page 2 holds ids 2000 to 2499, 500 of them.
		assertEquals(List.of(2000, 2499), List.of(ExtArray.getPage(ids, 2, 1000).get(0), ExtArray.getPage(ids, 2, 1000).get(499)));
		assertEquals(500, ExtArray.getPage(ids, 2, 1000).size());
		assertEquals(0, ExtArray.getPages(new ArrayList<Integer>(), 1000));
	}

	@Test
	public void integersAndNumbers() {
		assertTrue(ExtString.isAInteger("-12"));
		assertFalse(ExtString.isAInteger("12.0"));
		assertFalse(ExtString.isAInteger(null));
		assertEquals(1234, ExtString.toInteger("1234.0"));
		assertTrue(Double.isNaN(ExtString.toDouble("x")));
		assertFalse(ExtString.isANumber(null));
	}
}
