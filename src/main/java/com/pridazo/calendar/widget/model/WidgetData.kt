/*
 * Serializable snapshot of widget state: sign-in status, display options, event thresholds,
 * date-grouped entries and a string-keyed color map.
 */
package com.pridazo.calendar.widget.model

import kotlinx.serialization.Serializable

/**
 * Only userDisplayName has a default, so decoding tolerates its absence; every other field must be
 * present.
 */
@Serializable
data class WidgetData(
    val isLoggedIn: Boolean,
    val userDisplayName: String? = null,

    val format24HourTime: Boolean,
    val showWeekNumbers: Boolean,
    val daysFromNowThreshold: Int,
    val upcomingHoursFromNowThreshold: Int,
    val homeScreenIncludeAllDay: Boolean,
    val lockScreenIncludeAllDay: Boolean,
    val lockScreenEventTitleHidden: Boolean,

    // Events grouped by date
    val eventsByDate: List<WidgetDataSourceDateEntry>,
    val colors: Map<String, WidgetDataSourceColor>,
)
