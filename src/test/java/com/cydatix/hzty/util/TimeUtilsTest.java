/*
 * Checks that TimeUtils.getMillinFromString reads an unpadded date plus HH:mm as local
 * milliseconds and gives 0 without a time, and that today's time prints as HH:mm.
 */
package com.cydatix.hzty.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

public class TimeUtilsTest {

	/** The weather's sunrise/sunset times are joined to today's unpadded date, e.g. "2016-3-5 06:21". */
	@Test
	public void parsesUnpaddedDateWithTimeOfDay() {
		Calendar c = Calendar.getInstance();
		// Clearing zeroes seconds and milliseconds, which the parsed string lacks.
		c.clear();
		c.set(2016, Calendar.MARCH, 5, 6, 21);
		assertEquals(c.getTimeInMillis(), TimeUtils.getMillinFromString("2016-3-5 06:21"));
		c.set(2016, Calendar.MARCH, 5, 18, 9);
		assertEquals(c.getTimeInMillis(), TimeUtils.getMillinFromString("2016-3-5 18:09"));
		assertEquals(0, TimeUtils.getMillinFromString("2016-3-5 "));
		assertTrue(TimeUtils.getTodayTimeHourAndMin().matches("[0-2]\\d:[0-5]\\d"));
	}
}
