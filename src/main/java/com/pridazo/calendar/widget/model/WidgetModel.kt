package com.pridazo.calendar.widget.model

import kotlinx.serialization.json.Json

/**
 * The widget's data as decoded from the JSON stored under "widget.data"; data is null when nothing
 * is stored yet ("") or the JSON does not decode, which the widget shows as signed out.
 */
class WidgetModel(val data: WidgetData?) {
    companion object {
        fun fromJson(json: String): WidgetModel {
            return try {
                // A missing required key also fails here (MissingFieldException is a
                // SerializationException), as WidgetModelTest checks.
                WidgetModel(Json.decodeFromString<WidgetData>(json))
            } catch (e: IllegalArgumentException) {
                // SerializationException, for bad or incomplete JSON, is an IllegalArgumentException.
                WidgetModel(null)
            }
        }
    }
}
