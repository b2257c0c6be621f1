/*
 * Carries time display options; a null or false format24HourTime means 12-hour output.
 */
package com.pridazo.calendar.widget.helpers

data class TimeFormatOptions(
    val format24HourTime: Boolean? = null
)
