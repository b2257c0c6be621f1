/*
 * Serializable pairing of an unparsed date string with its event list.
 */
package com.pridazo.calendar.widget.model

import kotlinx.serialization.Serializable

@Serializable
data class WidgetDataSourceDateEntry(
    val date: String,
    val events: List<WidgetDataSourceEvent>,
)
