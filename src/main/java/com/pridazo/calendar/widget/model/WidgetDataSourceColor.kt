/*
 * Holds a widget's color set: primary and secondary background and foreground colors, each with a
 * separate dark variant, in a form kotlinx.serialization can encode and decode.
 */
package com.pridazo.calendar.widget.model

import kotlinx.serialization.Serializable

/**
 * No property has a default value, so decoding fails unless all eight colors are present.
 */
@Serializable
data class WidgetDataSourceColor(
    val backgroundPrimary: WidgetDataSourceColorRgb,
    val backgroundPrimaryDark: WidgetDataSourceColorRgb,
    val backgroundSecondary: WidgetDataSourceColorRgb,
    val backgroundSecondaryDark: WidgetDataSourceColorRgb,
    val foregroundPrimary: WidgetDataSourceColorRgb,
    val foregroundPrimaryDark: WidgetDataSourceColorRgb,
    val foregroundSecondary: WidgetDataSourceColorRgb,
    val foregroundSecondaryDark: WidgetDataSourceColorRgb,
)
