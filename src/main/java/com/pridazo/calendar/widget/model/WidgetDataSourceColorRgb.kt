/*
 * Serializable colour value holding three float channel fields, with no range checks.
 */
package com.pridazo.calendar.widget.model

import kotlinx.serialization.Serializable

@Serializable
data class WidgetDataSourceColorRgb(
    val r: Float,
    val g: Float,
    val b: Float,
)
