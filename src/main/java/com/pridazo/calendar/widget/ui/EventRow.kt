/*
 * Renders one row of the calendar widget's list: an optional date heading, then either an event
 * chip or a "no upcoming events" message. EventRow picks the layout from the widget's current
 * width. Wide widgets put the date in a fixed 60dp left column, and narrow ones stack it above the
 * event. DateHeading draws the weekday and day-number texts for both layouts.
 */
package com.pridazo.calendar.widget.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.action.actionParametersOf
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.padding
import androidx.glance.layout.Row
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle

import com.pridazo.calendar.MainActivity
import com.pridazo.calendar.R
import com.pridazo.calendar.widget.helpers.ColorHelpers
import com.pridazo.calendar.widget.helpers.DateHelpers
import com.pridazo.calendar.widget.model.WidgetDataSourceColor
import com.pridazo.calendar.widget.model.WidgetDataSourceEvent

@Composable
fun EventRow(
    event: WidgetDataSourceEvent?,
    colors: Map<String, WidgetDataSourceColor>,
    format24HourTime: Boolean,
    showDate: String?,
    isLastItem: Boolean,
) {
    val widgetSize = LocalSize.current
    // Narrow mode starts at 128dp or less, so a 128dp widget is narrow and a 129dp widget is wide.
    val isNarrow = widgetSize.width <= 128.dp

    // Extra top space is added only when this row opens a new date, which separates date groups.
    val topPadding = if (showDate != null) 14.dp else 6.dp
    // The last row always gets 64dp of bottom padding, whatever the event type. Otherwise all-day
    // events get 2dp, and timed events or a null event get 6dp.
    val bottomPadding = if (isLastItem) 64.dp else when {
        event?.isAllDay == true -> 2.dp
        else -> 6.dp
    }

    Row(
        modifier = GlanceModifier
            .padding(start = 16.dp, top = topPadding, end = 16.dp, bottom = bottomPadding)
    ) {
        if (!isNarrow) {
            // The 60dp column is drawn even when showDate is null, so chips in rows without a
            // heading keep the same left offset as chips in dated rows.
            Row(
                modifier = GlanceModifier
                    .width(60.dp)
                    .fillMaxHeight()
                    .clickable(
                        actionStartActivity<MainActivity>(actionParametersOf())
                    ),
                verticalAlignment = Alignment.Top,
            ) {
                if (showDate != null) {
                    DateHeading(showDate, false)
                }
            }
        }

        Column {
            // In narrow mode the heading sits above the chip instead of in a side column. Both
            // heading containers open MainActivity with empty parameters.
            if (isNarrow && showDate != null) {
                Row(
                    modifier = GlanceModifier
                        .padding(vertical = 8.dp)
                        .clickable(
                            actionStartActivity<MainActivity>(actionParametersOf())
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    DateHeading(showDate, true)
                }
            }

            if (event != null) {
                EventChip(
                    event = event,
                    colors = colors,
                    format24HourTime = format24HourTime,
                )
            } else {
                // A null event renders the placeholder string in place of a chip.
                val context = LocalContext.current
                Text(
                    text = context.getString(R.string.no_upcoming_events),
                    style = TextStyle(
                        color = GlanceTheme.colors.secondary,
                        fontSize = 14.sp,
                    ),
                )
            }
        }
    }
}

/**
 * The isNarrow argument only raises the font size from 14sp to 15sp. Spacing between the two texts
 * comes from the weekday text's end padding.
 */
@Composable
fun DateHeading(date: String, isNarrow: Boolean) {
    Text(
        text = DateHelpers.formatDateString(date, "EEE"),
        modifier = GlanceModifier.padding(end = 3.dp),
        style = TextStyle(
            color = GlanceTheme.colors.onSurface,
            fontSize = if (isNarrow) 15.sp else 14.sp,
            fontWeight = FontWeight.Medium,
        )
    )
    // The day number is colored with a fixed pair of hex values passed to ColorHelpers, not with a
    // GlanceTheme color.
    Text(
        text = DateHelpers.formatDateString(date, "d"),
        style = TextStyle(
            color = ColorHelpers.hexToColorProvider("#F04842", "#F15550"),
            fontSize = if (isNarrow) 15.sp else 14.sp,
            fontWeight = FontWeight.Medium,
        )
    )
}
