/*
 * Checks WidgetModel.fromJson on one complete stored document and on input that must come back as
 * null data.
 */
package com.pridazo.calendar.widget.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class WidgetModelTest {
    /**
     * It holds every required key but no userDisplayName, so the first test can show that this
     * field decodes to null.
     */
    private val json = """{"isLoggedIn": true, "format24HourTime": false, "showWeekNumbers": false,
        "daysFromNowThreshold": 7, "upcomingHoursFromNowThreshold": 12, "homeScreenIncludeAllDay": true,
        "lockScreenIncludeAllDay": false, "lockScreenEventTitleHidden": false, "colors": {},
        "eventsByDate": [{"date": "2030-01-07", "events": [{"uniqueKey": "a", "title": "Standup",
        "startTime": "2030-01-07T09:00:00.000Z", "endTime": "2030-01-07T09:30:00.000Z", "isAllDay": false, "colorId": "blue"}]}]}"""

    @Test
    fun decodesTheStoredJsonWithoutUserDisplayName() {
        val data = WidgetModel.fromJson(json).data!!
        assertNull(data.userDisplayName)
        assertEquals("Standup", data.eventsByDate.single().events.single().title)
    }

    @Test
    fun nothingStoredBadJsonOrAMissingKeyGiveNoData() {
        // Both the empty string stored before any data and truncated JSON fail to decode and are
        // caught inside fromJson.
        assertNull(WidgetModel.fromJson("").data)
        assertNull(WidgetModel.fromJson("{").data)
        // Without isLoggedIn, decoding fails, which shows that this key is required.
        assertNull(WidgetModel.fromJson(json.replace("\"isLoggedIn\": true,", "")).data)
    }
}
