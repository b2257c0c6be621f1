/*
 * Drives the calendar widget end to end under Robolectric through WidgetHost. Each test stores
 * widget data with store(), renders the receiver's widget at a square size in dp, and checks the
 * laid-out lines, drawables and tap intents. Times are UTC ISO strings and the default zone is UTC
 * during each test, so the hours in the expected labels equal the hours passed to event(). Dates
 * count from today, so events dated tomorrow are still upcoming whenever the suite runs.
 */
package com.pridazo.calendar.widget

import android.appwidget.AppWidgetManager
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.glance.appwidget.R
import com.pridazo.calendar.MainActivity
import com.pridazo.calendar.widget.helpers.WidgetHelpers
import com.pridazo.calendar.widget.model.WidgetData
import com.pridazo.calendar.widget.model.WidgetDataSourceDateEntry
import com.pridazo.calendar.widget.model.WidgetDataSourceEvent
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.xmlpull.v1.XmlPullParser
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class CalendarWidgetTest {
    /**
     * Read when the test instance is built, before useUtc changes the default, so restoreZone can
     * put the JVM's own zone back.
     */
    private val zone = TimeZone.getDefault()
    private val today = LocalDate.now(ZoneOffset.UTC)
    private val tomorrow = today.plusDays(1)

    @Before
    fun useUtc() = TimeZone.setDefault(TimeZone.getTimeZone("UTC"))

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /**
     * Gives the millisecond form with a trailing Z, e.g. time(2030-01-08, 9, 5) is
     * "2030-01-08T09:05:00.000Z"; DateHelpersTest shows that a start without ".000" yields no time
     * range.
     */
    private fun time(date: LocalDate, hour: Int, minute: Int = 0) = "${date}T%02d:%02d:00.000Z".format(hour, minute)

    private fun event(key: String, title: String, hour: Int = 10, endHour: Int = 11, date: LocalDate = tomorrow) = WidgetDataSourceEvent(
        uniqueKey = key, title = title, startTime = time(date, hour), endTime = time(date, endHour), isAllDay = false, colorId = "blue"
    )

    /**
     * Starts at midnight tomorrow and, through copy, ends at midnight the day after, with isAllDay
     * set.
     */
    private fun allDay(key: String, title: String) = event(key, title, 0, 0).copy(endTime = time(tomorrow.plusDays(1), 0), isAllDay = true)

    /**
     * Each pair becomes one eventsByDate entry keyed by the date's ISO string, in the order given.
     * Every other setting is fixed here, and colors is empty, so colorId "blue" matches no stored
     * color.
     */
    private fun store(vararg days: Pair<LocalDate, List<WidgetDataSourceEvent>>, loggedIn: Boolean = true, allDay: Boolean = true, format24: Boolean = false) {
        val data = WidgetData(
            isLoggedIn = loggedIn, format24HourTime = format24, showWeekNumbers = false, daysFromNowThreshold = 7,
            upcomingHoursFromNowThreshold = 12, homeScreenIncludeAllDay = allDay, lockScreenIncludeAllDay = false,
            lockScreenEventTitleHidden = false, eventsByDate = days.map { WidgetDataSourceDateEntry(it.first.toString(), it.second) },
            colors = emptyMap(),
        )
        WidgetHost.setItem("widget.data", Json.encodeToString(data))
    }

    /**
     * Expected heading: the short weekday name in the default locale, then the day of month, e.g.
     * "Wed 8".
     */
    private fun heading(date: LocalDate) = "${date.format(DateTimeFormatter.ofPattern("EEE"))} ${date.dayOfMonth}"

    @Test
    fun launcherFindsTheWidgetAndItsProviderInfo() {
        // receiver() calls single(), so this fails if the package registers no receiver, or
        // several, for APPWIDGET_UPDATE.
        val receiver = WidgetHost.receiver()
        assertEquals(CalendarWidgetReceiver::class.java.name, receiver.name)
        val xml = receiver.loadXmlMetaData(RuntimeEnvironment.getApplication().packageManager, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)
        while (xml.next() != XmlPullParser.START_TAG) continue
        assertEquals("appwidget-provider", xml.name)
        // getAttributeResourceValue returns the default 0 when initialLayout is missing, which
        // fails the check.
        assertEquals(R.layout.glance_default_loading_layout, xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0))
    }

    @Test
    fun signedOutOrNoDataShowsTheSignInPrompt() {
        // A null value removes the key, so this render has nothing stored.
        WidgetHost.setItem("widget.data", null)
        assertEquals(listOf("Sign in to see your upcoming events"), WidgetHost.render(200).outside.texts)
        // The data decodes and holds an event, but isLoggedIn is false, so the widget must show
        // the same prompt and no rows.
        store(tomorrow to listOf(event("a", "Standup")), loggedIn = false)
        val widget = WidgetHost.render(200)
        assertEquals(listOf("Sign in to see your upcoming events"), widget.outside.texts)
        assertTrue(widget.rows.isEmpty())
    }

    @Test
    fun listsUpcomingEventsByDayWithHeadings() {
        // Dated yesterday and filed under both days, to check that past events are dropped
        // wherever they are filed.
        val past = event("past", "Retro", date = today.minusDays(1))
        store(today to listOf(past), tomorrow to listOf(past, allDay("offsite", "Offsite"), event("standup", "Standup")), allDay = false)
        // today holds only a past event: it shows as empty; tomorrow's heading skips its past event; the all-day event is left out
        assertEquals(
            listOf(listOf("${heading(today)} No upcoming events"), listOf("${heading(tomorrow)} Standup", "10\u200A–\u200A11\u2009 AM")),
            WidgetHost.render(200).rows.map { it.lines },
        )

        // The same days with all-day events included: at 200 dp the heading shares a line with the
        // all-day chip, and Standup moves to its own row.
        store(today to listOf(past), tomorrow to listOf(allDay("offsite", "Offsite"), event("standup", "Standup")))
        val rows = WidgetHost.render(200).rows
        assertEquals(listOf("${heading(tomorrow)} Offsite"), rows[1].lines)
        assertEquals("Standup", rows[2].lines.first())
        // 128 dp wide: the heading stands above the event
        assertEquals(listOf(heading(tomorrow), "Offsite"), WidgetHost.render(128).rows[1].lines)
    }

    @Test
    fun eventChipShowsTimesDetailsIconsAndRibbons() {
        // Ends at 11:30, so only the end shows minutes; the location and the conferencing name
        // follow the time, joined by " · ".
        val standup = event("standup", "Standup", 10, 11).copy(endTime = time(tomorrow, 11, 30), location = "Room 4", conferencingProviderName = "Meet")
        store(
            tomorrow to listOf(
                allDay("offsite", "Offsite").copy(location = "Lisbon", responseStatus = "tentative"),
                standup,
                event("focus", "Focus", 13, 14).copy(isFocusTime = true, isOutOfOffice = true, allParticipantsDeclined = true, responseStatus = "tentative", mergedRibbonColorIds = listOf("green")),
                event("away", "Away", 14, 15).copy(isOutOfOffice = true, roomDeclined = true, responseStatus = "needsAction"),
                event("declined", "Declined", 15, 16).copy(allParticipantsDeclined = true),
            )
        )
        val rows = WidgetHost.render(200).rows
        assertEquals(listOf("${heading(tomorrow)} Offsite  ·  Lisbon"), rows[1].lines)
        assertEquals(listOf("Standup", "10\u200A–\u200A11:30\u2009 AM · Room 4 · Meet"), rows[2].lines)
        assertEquals(listOf("ic_ribbon_circle_stripes"), rows[1].images)
        // Each expected list ties one row's flags to its ic_ drawables in view order: Focus gets
        // two stripe ribbons and the target icon, Away a dashed ribbon and the xmark, Declined a
        // dashed ribbon and the triangle.
        assertEquals(listOf("ic_ribbon_stripes", "ic_ribbon_stripes", "ic_10x10_target_circle_fill"), rows[3].images)
        assertEquals(listOf("ic_ribbon_dashed", "ic_10x10_xmark_square_rounded_fill"), rows[4].images)
        assertEquals(listOf("ic_ribbon_dashed", "ic_10x10_exclamation_mark_triangle_fill"), rows[5].images)

        // In 24-hour time both ends show hours and minutes and there is no AM or PM; Standup is
        // rows[1] because it is the only event.
        store(tomorrow to listOf(standup), format24 = true)
        assertEquals("10:00\u200A–\u200A11:30 · Room 4 · Meet", WidgetHost.render(200).rows[1].lines[1])
    }

    @Test
    fun tapsOpenTheEventTheCreateScreenAndTheApp() {
        store(tomorrow to listOf(event("evt-42", "Standup")))
        val widget = WidgetHost.render(200)
        // Taps come in view order, the heading first, then the event chip; a tap that starts no
        // activity gives null.
        val (headingTap, eventTap) = widget.rows[1].taps
        assertEquals("cron://showEvent?id=evt-42&from=widget", eventTap?.dataString)
        assertEquals(MainActivity::class.java.name, headingTap?.component?.className)
        assertEquals(listOf("cron://createEvent?from=widget"), widget.outside.taps.map { it?.dataString })
    }

    @Test
    fun showsWhatSetItemStoredLast() {
        store(tomorrow to listOf(event("a", "Standup")))
        // substringAfterLast drops the heading that shares the line with the title.
        assertEquals("Standup", WidgetHost.render(200).rows[1].lines[0].substringAfterLast(" "))
        store(tomorrow to listOf(event("a", "Planning")))
        assertEquals("Planning", WidgetHost.render(200).rows[1].lines[0].substringAfterLast(" "))
    }

    @Test
    fun firstWidgetSchedulesUpdatesAndLastOneCancelsThem() {
        val app = RuntimeEnvironment.getApplication()
        WorkManager.initialize(app, Configuration.Builder().build())
        // Sends the action, lets the main looper run, then reads the state of the one work under
        // UPDATE_WORK_NAME; single() fails if there is none or more than one.
        fun broadcast(action: String): WorkInfo.State {
            WidgetHost.broadcast(action)
            return WorkManager.getInstance(app).getWorkInfosForUniqueWork(WidgetHelpers.UPDATE_WORK_NAME).get().single().state
        }
        assertEquals(WorkInfo.State.ENQUEUED, broadcast(AppWidgetManager.ACTION_APPWIDGET_ENABLED))
        // A cancelled unique work keeps its record with the state CANCELLED, so single() still
        // finds it after DISABLED.
        assertEquals(WorkInfo.State.CANCELLED, broadcast(AppWidgetManager.ACTION_APPWIDGET_DISABLED))
    }
}
