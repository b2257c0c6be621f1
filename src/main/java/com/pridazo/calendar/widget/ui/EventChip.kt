/*
 * Renders one calendar event as a tappable row in a Glance app widget. The row holds a column of
 * color ribbons, a title line and an optional subtitle line. Lazily derived strings in EventChip
 * decide which text lands on which line: all-day events carry location and conferencing inline
 * after the title, while timed events move them into a subtitle after the time range. RibbonGroup
 * calls Ribbon for the event's own color and then for each merged color id, and getStartPadding
 * supplies each merged ribbon's start offset.
 */
package com.pridazo.calendar.widget.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle

import com.pridazo.calendar.R
import com.pridazo.calendar.widget.helpers.ColorHelpers
import com.pridazo.calendar.widget.helpers.DateHelpers
import com.pridazo.calendar.widget.helpers.DeepLinkHelpers
import com.pridazo.calendar.widget.helpers.TimeFormatOptions
import com.pridazo.calendar.widget.model.WidgetDataSourceColor
import com.pridazo.calendar.widget.model.WidgetDataSourceEvent

@Composable
fun EventChip(
    event: WidgetDataSourceEvent,
    colors: Map<String, WidgetDataSourceColor>,
    format24HourTime: Boolean
) {
    val middleDotSeparator = "·"
    // Collects location and conferencing provider name in that order and joins them with a spaced
    // middle dot, e.g. "Room 4 · Video". Yields null when both are absent, so callers can drop the
    // text and its separator entirely.
    val locationConferencingLabelText by lazy {
        val infoParts = mutableListOf<String>()

        event.location?.let { infoParts.add(it) }
        event.conferencingProviderName?.let { infoParts.add(it) }

        if (infoParts.isNotEmpty()) infoParts.joinToString(" $middleDotSeparator ") else null
    }
    // All-day events get no subtitle, so their location and conferencing text moves onto the title
    // line instead.
    val titleInlineDetailText by lazy {
        if (event.isAllDay) locationConferencingLabelText else null
    }
    // For timed events the time range always comes first, so the result is never null or empty.
    // With both optional parts it reads like "9:00 – 10:00 · Room 4 · Video". All-day events
    // return null, which hides the second line.
    val subtitleLabelText by lazy {
        if (event.isAllDay) {
            null
        } else {
            val subtitleParts = mutableListOf<String>()

            val timeText = DateHelpers.formatTimeRange(
                startDateTime = event.startTime,
                endDateTime = event.endTime,
                options = TimeFormatOptions(format24HourTime = format24HourTime)
            )

            subtitleParts.add(timeText)

            locationConferencingLabelText?.let { subtitleParts.add(it) }

            subtitleParts.joinToString(" $middleDotSeparator ")
        }
    }
    // Conditions are checked in order, so focus time outranks out-of-office, which outranks
    // declined. The flags are compared with == true because they are nullable; null counts as not
    // set.
    val decorativeIcon by lazy {
        when {
            event.isFocusTime == true ->
                R.drawable.ic_10x10_target_circle_fill
            event.isOutOfOffice == true ->
                R.drawable.ic_10x10_xmark_square_rounded_fill
            event.allParticipantsDeclined == true || event.roomDeclined == true ->
                R.drawable.ic_10x10_exclamation_mark_triangle_fill
            else ->
                null
        }
    }

    // The whole row is the tap target and opens the event through the intent built from the event.
    Row(
        modifier = GlanceModifier
            .fillMaxWidth()
            .clickable(actionStartActivity(DeepLinkHelpers.showEventIntent(event))),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = GlanceModifier.padding(end = 4.dp)
        ) {
            // All-day ribbons are stacked in a Box, which overlaps its children, so
            // getStartPadding must shift each one further. Timed ribbons sit side by side in a
            // Row.
            if (event.isAllDay) {
                Box {
                    RibbonGroup(event, colors)
                }
            } else {
                Row {
                    RibbonGroup(event, colors)
                }
            }
        }

        Column {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                decorativeIcon?.let { icon ->
                    Column(
                        modifier = GlanceModifier.padding(end = 4.dp)
                    ) {
                        // The empty content description marks the icon as decorative. The tint
                        // uses the event's primary background color resolved from colorId and
                        // colors.
                        Image(
                            provider = ImageProvider(icon),
                            contentDescription = "",
                            modifier = GlanceModifier.size(10.dp),
                            colorFilter = ColorFilter.tint(
                                ColorHelpers.getBackgroundPrimaryColor(event.colorId, colors)
                            )
                        )
                    }
                }

                Text(
                    event.title,
                    maxLines = 1,
                    style = TextStyle(
                        color = GlanceTheme.colors.onSurface,
                        fontWeight = FontWeight.Medium,
                        fontSize = 14.sp
                    )
                )

                // The separator is a separate Text so that it and the detail share the secondary
                // color, distinct from the title's onSurface color.
                titleInlineDetailText?.let { details ->
                    Text(
                        " $middleDotSeparator ",
                        maxLines = 1,
                        style = TextStyle(
                            color = GlanceTheme.colors.secondary,
                            fontSize = 14.sp
                        )
                    )
                    Text(
                        details,
                        maxLines = 1,
                        style = TextStyle(
                            color = GlanceTheme.colors.secondary,
                            fontSize = 14.sp
                        )
                    )
                }
            }

            subtitleLabelText?.let { details ->
                Text(
                    details,
                    maxLines = 1,
                    style = TextStyle(
                        color = GlanceTheme.colors.secondary,
                        fontSize = 14.sp
                    )
                )
            }
        }
    }
}

@Composable
fun RibbonGroup(
    event: WidgetDataSourceEvent,
    colors: Map<String, WidgetDataSourceColor>
) {
    Ribbon(event, event.colorId, colors)
    // When mergedRibbonColorIds is null, only the event's own ribbon is drawn.
    event.mergedRibbonColorIds?.forEachIndexed { index, colorId ->
        Ribbon(event, colorId, colors, GlanceModifier.padding(start = getStartPadding(event, index).dp))
    }
}

/**
 * All-day ribbons overlap in a Box, so the offset grows with the index: index 0 gets 5 dp and
 * index 1 gets 10 dp. Timed ribbons are already placed sequentially by a Row, so they only need a
 * constant 2 dp gap.
 */
private fun getStartPadding(event: WidgetDataSourceEvent, index: Int): Int {
    return if (event.isAllDay) {
        (index + 1) * 5
    } else {
        2
    }
}
