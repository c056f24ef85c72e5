/*
 * Pins StringUtil formatting: blank means only null or empty, numbers get comma grouping, and
 * single digits get a leading zero.
 */
package co.kr.pelvania.common.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void formats() {
		assertTrue(StringUtil.isBlank(null));
		assertTrue(StringUtil.isBlank(""));
		assertFalse(StringUtil.isBlank(" "));
		assertEquals("1,000", StringUtil.getNumStr(1000));
		assertEquals("-1,234,567", StringUtil.getNumStr(-1234567));
		assertEquals("05", StringUtil.getPad0Num(5));
		assertEquals("12", StringUtil.getPad0Num(12));
		// Distances of 999.4 and 1000 stay in metres, while -12345.6 becomes 12.3km with its sign
		// dropped.
		assertEquals("999m", StringUtil.getDistString(999.4));
		assertEquals("1,000m", StringUtil.getDistString(1000));
		assertEquals("12.3km", StringUtil.getDistString(-12345.6));
	}
}
