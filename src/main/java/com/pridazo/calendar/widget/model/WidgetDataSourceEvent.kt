/*
 * Holds one event's data for a widget as a serializable record, with start and end times kept as
 * unparsed strings.
 */
package com.pridazo.calendar.widget.model

import kotlinx.serialization.Serializable

/**
 * When decoding, only the fields that default to null may be missing from the input; all other
 * fields must be present.
 */
@Serializable
data class WidgetDataSourceEvent(
    val uniqueKey: String,
    val title: String,
    val startTime: String,
    val endTime: String,
    val isAllDay: Boolean,
    val isFocusTime: Boolean? = null,
    val isOutOfOffice: Boolean? = null,
    val responseStatus: String? = null,
    val allParticipantsDeclined: Boolean? = null,
    val roomDeclined: Boolean? = null,
    val location: String? = null,
    val conferencingProviderName: String? = null,
    val colorId: String,
    val mergedRibbonColorIds: List<String>? = null,
)
