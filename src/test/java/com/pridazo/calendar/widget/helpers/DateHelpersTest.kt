/*
 * Fixes the default zone to New York and the locale to US before each test and restores both
 * after, so DateHelpers' clock labels do not depend on the machine. Ranges are built from UTC
 * times on one January day and checked for 12-hour and 24-hour output and for unparsable input.
 */
package com.pridazo.calendar.widget.helpers

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import java.util.Locale
import java.util.TimeZone

class DateHelpersTest {
    /**
     * Read when the test instance is built, before useNewYork changes the defaults.
     */
    private val zone = TimeZone.getDefault()
    private val locale = Locale.getDefault()

    // New York is UTC-5 in January: 14:00Z is 9 AM there
    @Before
    fun useNewYork() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        Locale.setDefault(Locale.US)
    }

    @After
    fun restore() {
        TimeZone.setDefault(zone)
        Locale.setDefault(locale)
    }

    /**
     * Both times fall on 2030-01-07 in the millisecond UTC form; the options carry only the
     * 24-hour flag.
     */
    private fun range(start: String, end: String, format24HourTime: Boolean = false) =
        DateHelpers.formatTimeRange("2030-01-07T$start:00.000Z", "2030-01-07T$end:00.000Z", TimeFormatOptions(format24HourTime))

    @Test
    fun formatTimeRangeDropsTheStartsMarkerWithinHalfADayAndWholeHoursMinutes() {
        // The start drops its marker when both ends share the same half of the day, and whole
        // hours drop ":00": 14:00Z to 15:30Z gives 9 to 10:30 AM.
        assertEquals("9\u200A–\u200A10:30\u2009 AM", range("14:00", "15:30"))
        assertEquals("12\u200A–\u200A2:15\u2009 PM", range("17:00", "19:15"))
        // Crossing noon keeps both markers: 16:00Z is 11 AM and 17:30Z is 12:30 PM.
        assertEquals("11\u2009 AM\u200A–\u200A12:30\u2009 PM", range("16:00", "17:30"))
        assertEquals("09:00\u200A–\u200A13:30", range("14:00", "18:30", format24HourTime = true))
    }

    @Test
    fun unparsableTimesGiveNoRangeNoDateTimeAndAreNotBeforeNow() {
        // A start without milliseconds does not parse, and the result is an empty string, not an
        // exception.
        assertEquals("", DateHelpers.formatTimeRange("2030-01-07T14:00:00Z", "2030-01-07T15:00:00.000Z"))
        assertNull(DateHelpers.parseDateTime("2030-01-07 14:00"))
        assertFalse(DateHelpers.isDateTimeBeforeNow("yesterday"))
    }
}
