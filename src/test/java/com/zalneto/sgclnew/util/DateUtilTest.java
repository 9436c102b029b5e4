/*
 * Runs under Robolectric and pins DateUtil's results for fixed inputs: day shifts, Chinese date
 * labels, date comparison and day counts, then hour-to-millisecond and second-to-clock-string
 * conversions.
 */
package com.zalneto.sgclnew.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

	@Test
	public void datesAreShiftedComparedAndCounted() {
		// 2024 is a leap year, so two days after 28 February passes 29 February and lands on 1
		// March.
		assertEquals("2024-03-01", DateUtil.getOneDayDate(DateUtil.YYYY_MM_DD, 2, "2024-02-28"));
		assertEquals("2012年02月07日08时10分01秒", DateUtil.getChTime("2012-02-07 08:10:01"));
		assertNull(DateUtil.getChTime("2012/02/07"));
		assertTrue(DateUtil.dateCompared("2026-01-01", "2026-01-01"));
		assertFalse(DateUtil.dateCompared("2026-01-02", "2026-01-01"));
		// 31 days of January plus 28 of February 2026 give 59.
		assertEquals(59, DateUtil.lagForTwoDays("2026-03-01", "2026-01-01"));
	}

	@Test
	public void durationsAreConverted() {
		assertEquals(7200000L, DateUtil.getMillis(2, DateUtil.TimeUnits.h));
		assertEquals("01:02:05", DateUtil.cal(3725));
		assertEquals("00:10:00", DateUtil.cal(600));
		assertEquals("00:00:59", DateUtil.cal(59));
	}
}
