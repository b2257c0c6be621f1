/*
 * Parses the widget's UTC timestamps and plain dates, shifts timestamps into the device's time
 * zone and formats them for display. Timestamp strings must match yyyy-MM-dd'T'HH:mm:ss.SSS'Z' and
 * date strings yyyy-MM-dd; anything else parses to null. The string-taking formatters and checks
 * route through parseDateTime or parseDate, and timestamps then through convertUtcToLocalDateTime.
 * Bad input therefore yields an empty string, a default text or false instead of an exception.
 */
package com.pridazo.calendar.widget.helpers

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale

object DateHelpers {
    private const val tokenFormat24HourTime = "HH:mm"

    private fun getDateFormatter(pattern: String): DateTimeFormatter {
        return DateTimeFormatter.ofPattern(pattern).withLocale(getSystemPreferredLocale())
    }

    private val inputDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    /**
     * The trailing Z is matched as a literal, so the parsed value carries no zone and is treated
     * as UTC only by convertUtcToLocalDateTime.
     */
    private val inputDateTimeFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

    private fun getSystemPreferredLocale(): Locale = Locale.getDefault()

    private fun formatAmPm(time: LocalTime): String =
        time.format(getDateFormatter("a")).uppercase(Locale.getDefault())

    fun formatTimeRange(
        startDateTime: String,
        endDateTime: String,
        options: TimeFormatOptions? = null
    ): String {
        // If either timestamp fails to parse, the whole range is an empty string.
        val start = parseDateTime(startDateTime) ?: return ""
        val end = parseDateTime(endDateTime) ?: return ""

        val startAsDateTime = convertUtcToLocalDateTime(start)
        val endAsDateTime = convertUtcToLocalDateTime(end)

        val use24Hour = options?.format24HourTime == true
        // In 12-hour mode a whole hour drops its minutes: 14:00 formats with h, while 15:30
        // formats with h:mm.
        val startFormat = if (use24Hour) tokenFormat24HourTime
        else if (startAsDateTime.minute > 0) "h:mm" else "h"
        val endFormat = if (use24Hour) tokenFormat24HourTime
        else if (endAsDateTime.minute > 0) "h:mm" else "h"

        // The 12-hour pattern appends a thin space, a space and the AM/PM marker, and the result
        // is uppercased.
        val startTimeFormatter = getDateFormatter(startFormat + if (use24Hour) "" else "\u2009 a")
        var startTimeStr = startAsDateTime.format(startTimeFormatter).uppercase(Locale.getDefault())

        val endTimeFormatter = getDateFormatter(endFormat + if (use24Hour) "" else "\u2009 a")
        val endTimeStr = endAsDateTime.format(endTimeFormatter).uppercase(Locale.getDefault())


        val endHour = endAsDateTime.hour
        val startHour = startAsDateTime.hour

        // Example: 14:00 to 15:30 local gives a start of 2 and an end of 3:30 PM, so the range
        // reads 2–3:30 PM; 11:00 to 13:00 keeps both markers.
        if (!use24Hour && ((startHour < 12 && endHour < 12) || (startHour >= 12 && endHour >= 12))) {
            // Both times are before or after noon, so we can omit the AM/PM suffix
            startTimeStr = startAsDateTime.format(getDateFormatter(startFormat))
        }

        return "$startTimeStr\u200A\u2013\u200A${endTimeStr}"
    }

    /**
     * Reads the value as a wall time in UTC and returns the wall time at that same instant in the
     * system default zone.
     */
    fun convertUtcToLocalDateTime(utcDateTime: LocalDateTime): LocalDateTime {
        val utcZone = ZoneId.of("UTC")
        val systemZone = ZoneId.systemDefault()
        return ZonedDateTime.of(utcDateTime, utcZone).withZoneSameInstant(systemZone).toLocalDateTime()
    }

    fun parseDateTime(dateTimeString: String): LocalDateTime? {
        return try {
            LocalDateTime.parse(dateTimeString, inputDateTimeFormatter)
        } catch (e: DateTimeParseException) {
            null
        }
    }

    fun parseDate(dateString: String): LocalDate? {
        return try {
            LocalDate.parse(dateString, inputDateFormatter)
        } catch (e: DateTimeParseException) {
            null
        }
    }

    fun formatDateTime(date: LocalDateTime, pattern: String): String {
        return date.format(DateTimeFormatter.ofPattern(pattern))
    }

    fun formatDate(date: LocalDate, pattern: String): String {
        return date.format(DateTimeFormatter.ofPattern(pattern))
    }

    fun formatDateTimeString(dateTimeString: String, pattern: String, default: String = "Invalid Date"): String {
        val dateTime = parseDateTime(dateTimeString)?.let { convertUtcToLocalDateTime(it) }
        return dateTime?.let { formatDateTime(it, pattern) } ?: default
    }

    fun formatDateString(dateString: String, pattern: String, default: String = "Invalid Date"): String {
        val date = parseDate(dateString)
        return date?.let { formatDate(it, pattern) } ?: default
    }

    fun isDateOnToday(dateString: String): Boolean {
        // Unparseable input gives null, which never equals today, so the result is false; today is
        // taken in the system default zone.
        return parseDate(dateString) == LocalDate.now()
    }

    fun isDateTimeBeforeNow(dateTimeString: String): Boolean {
        val dateTime = parseDateTime(dateTimeString)?.let { convertUtcToLocalDateTime(it) }
        // A timestamp that fails to parse counts as not before now.
        return dateTime?.isBefore(LocalDateTime.now()) ?: false
    }
}
