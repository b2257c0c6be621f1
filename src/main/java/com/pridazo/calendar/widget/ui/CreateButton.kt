/*
 * Draws a round, theme-colored plus-sign button for a Glance widget. Tapping it starts the
 * activity for the intent returned by DeepLinkHelpers.createEventIntent(). The plus sign is built
 * from two thin bars centered inside a circular box, so no icon resource is needed.
 */
package com.pridazo.calendar.widget.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.size

import com.pridazo.calendar.widget.helpers.DeepLinkHelpers

@Composable
fun CreateButton() {
    // A 22dp corner radius is half the 44dp size, which turns the square box into a circle. Center
    // alignment stacks the 18x2 and 2x18 bars on the same midpoint, which forms the plus sign.
    Box(
        modifier = GlanceModifier
            .size(44.dp)
            .cornerRadius(22.dp)
            .background(GlanceTheme.colors.surfaceVariant)
            .clickable(actionStartActivity(DeepLinkHelpers.createEventIntent())),
        contentAlignment = Alignment.Center,
    ) {
        // Horizontal bar
        Box(
            GlanceModifier
                .size(18.dp, 2.dp)
                .cornerRadius(2.dp)
                .background(GlanceTheme.colors.onSurface),
        ) {}
        // Vertical bar
        Box(
            GlanceModifier
                .size(2.dp, 18.dp)
                .cornerRadius(2.dp)
                .background(GlanceTheme.colors.onSurface),
        ) {}
    }
}
