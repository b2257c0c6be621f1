/*
 * Holds a reusable composable lambda that shows the signed-out sign-in prompt as padded,
 * medium-weight themed text.
 */
package com.pridazo.calendar.widget.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.LocalContext
import androidx.glance.layout.padding
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.compose.ui.unit.dp

import com.pridazo.calendar.R

@Suppress("ktlint", "detekt")
internal val signInPromptContent: @Composable () -> Unit = {
    val context = LocalContext.current
    Text(
        text = context.getString(R.string.upcoming_events_sign_in_prompt),
        modifier = GlanceModifier.padding(16.dp),
        style = TextStyle(
            color = GlanceTheme.colors.onSurface,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
        ),
    )
}
