package com.pridazo.calendar.widget.ui

import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize

/**
 * Renders the sign-in prompt centered in a full-size box.
 */
@Composable
fun SignedOutView() {
    Box(
        modifier = GlanceModifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        signInPromptContent()
    }
}
