/*
 * Holds a reusable composable lambda that renders the create button.
 */
package com.pridazo.calendar.widget.ui

import androidx.compose.runtime.Composable

@Suppress("ktlint", "detekt")
internal val createButtonContent: @Composable () -> Unit = {
    CreateButton()
}
