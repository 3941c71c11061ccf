/*
 * JUnit tests for TimeValue conversion between timecode strings, frame counts and a time count in
 * 100-nanosecond units. Frames are counted at a nominal 30 per second, while time uses 29.97;
 * drop-frame and explicit rates are also checked.
 */
package net.sylerix.mdml;

import static org.junit.Assert.*;

import org.junit.Test;

public class TimeValueTest {

	@Test
	public void timecodeToFramesAndTime() {
		TimeValue value = new TimeValue("01:02:03:04");
		// ((1*60+2)*60+3)*30+4 = 111694 frames; dividing by 29.97 makes the time slightly longer
		// than the nominal seconds.
		assertEquals(((1 * 60 + 2) * 60 + 3) * 30 + 4, value.getBinary());
		assertEquals("01:02:03:04", value.toTimeCode());
		assertEquals(Math.round(value.getBinary() * 10000000L / 29.97), value.getTime());
	}

	@Test
	public void hoursOfAnyWidth() {
		TimeValue value = new TimeValue("1:02:03:04");
		assertEquals(1, value.getHours());
		assertEquals(2, value.getMinutes());
		assertEquals(3, value.getSeconds());
		assertEquals(4, value.getFrames());
	}

	@Test
	public void dropFrameSkipsTwoFrameNumbersAMinute() {
		// A semicolon before the frames marks drop-frame: 70 minutes give 126002 nominal frames,
		// and two are dropped in each of the 63 minutes not divisible by ten, so 126002 - 126 =
		// 125876.
		TimeValue value = new TimeValue("01:10:00;02");
		assertTrue(value.isDropFrame());
		assertEquals(125876, value.getBinary());
		assertEquals("01:10:00;02", value.toTimeCode());
		// Frame 1800 lands at 00:01:00;02 because that minute's first two frame numbers are
		// skipped.
		assertEquals("00:01:00;02", new TimeValue(1800, 25, true).toTimeCode());
	}

	@Test
	public void timeAndRates() {
		// One second is 10,000,000 units: 30 frames by default, 25 with @25, and 24 at 23.976
		// after rounding.
		assertEquals(30, new TimeValue(10000000L).getBinary());
		TimeValue pal = new TimeValue("10000000@25");
		assertEquals(25, pal.getBinary());
		assertEquals("00:00:01:00@25", pal.toTimeCodeRate());
		assertEquals(24, new TimeValue(10000000L, 23.976, false).getBinary());
		// A dotted final field is seconds with a fraction, printed with three decimals.
		assertEquals("00:01:02.500", new TimeValue("00:01:02.5").toString());
	}

	@Test
	public void ratesAndSecondsReadWithADotInAnyLocale() {
		java.util.Locale locale = java.util.Locale.getDefault();
		// Parsing must not follow a default locale whose decimal separator is a comma; the finally
		// block restores the old locale for other tests.
		java.util.Locale.setDefault(java.util.Locale.GERMANY);
		try {
			assertEquals(23.976, new TimeValue("00:00:01:00@23.976").getRate(), 0);
			// 62.5 seconds is 625,000,000 units.
			assertEquals(625000000L, new TimeValue("00:01:02.5").getTime());
		} finally {
			java.util.Locale.setDefault(locale);
		}
	}
}
