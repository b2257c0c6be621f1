/*
 * Holds a composable lambda that emits nothing, for an empty slot.
 */
package com.pridazo.calendar.widget.ui

import androidx.compose.runtime.Composable

@Suppress("ktlint", "detekt")
internal val emptyRibbonContent: @Composable () -> Unit = {
}
