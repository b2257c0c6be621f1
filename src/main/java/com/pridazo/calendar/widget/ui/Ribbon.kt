/*
 * Draws a small colored marker for a calendar event in a Glance widget: a rounded 10×10 dp dot for
 * all-day events, otherwise a 4×40 dp bar. The event's response status picks both a patterned
 * drawable and a background color. With a pattern, the drawable is tinted with the primary color
 * over that background. Without one, a plain colored box is drawn.
 */
package com.pridazo.calendar.widget.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.ColorFilter
import androidx.glance.background
import androidx.glance.appwidget.cornerRadius
import androidx.glance.layout.Box
import androidx.glance.layout.size
import com.pridazo.calendar.R
import com.pridazo.calendar.widget.helpers.ColorHelpers
import com.pridazo.calendar.widget.model.WidgetDataSourceColor
import com.pridazo.calendar.widget.model.WidgetDataSourceEvent

@Composable
fun Ribbon(
    event: WidgetDataSourceEvent,
    colorId: String,
    colors: Map<String, WidgetDataSourceColor>,
    modifier: GlanceModifier = GlanceModifier
) {
    val width = if (event.isAllDay) 10.dp else 4.dp
    val height = if (event.isAllDay) 10.dp else 40.dp
    // For all-day events the 5 dp radius is half of the 10 dp side, so the marker is a circle.
    val cornerRadius = if (event.isAllDay) 5.dp else 4.dp

    val templateImage by lazy {
        when {
            // "tentative" is checked first, so a tentative event whose participants all declined
            // gets stripes, not dashes.
            event.responseStatus == "tentative" -> {
                if (event.isAllDay) R.drawable.ic_ribbon_circle_stripes else R.drawable.ic_ribbon_stripes
            }

            // Comparing with true makes a null allParticipantsDeclined count as false.
            event.responseStatus == "needsAction" || event.allParticipantsDeclined == true -> {
                if (event.isAllDay) R.drawable.ic_ribbon_circle_dashed else R.drawable.ic_ribbon_dashed
            }

            else -> null
        }
    }
    val backgroundColor by lazy {
        when {
            event.responseStatus == "tentative" -> ColorHelpers.getBackgroundSecondaryColor(
                colorId,
                colors
            )

            event.responseStatus == "needsAction" || event.allParticipantsDeclined == true -> ColorHelpers.getBackgroundPrimaryColor(
                colorId,
                colors,
                0.33f
            )

            else -> ColorHelpers.getBackgroundPrimaryColor(colorId, colors)
        }
    }

    Box(modifier = modifier) {
        // Image returns Unit, so let yields a non-null value and the elvis branch runs only when
        // no template drawable was chosen.
        templateImage?.let { id ->
            Image(
                provider = ImageProvider(id),
                contentDescription = "",
                modifier = GlanceModifier.size(width, height)
                    .cornerRadius(cornerRadius)
                    .background(backgroundColor),
                colorFilter = ColorFilter.tint(
                    ColorHelpers.getBackgroundPrimaryColor(
                        colorId,
                        colors
                    )
                )
            )
        } ?: Box(
            modifier = GlanceModifier.cornerRadius(cornerRadius).size(width, height)
                .background(backgroundColor)
        ) { emptyRibbonContent() }
    }
}
