/*
 * Links the system's widget broadcasts to CalendarWidget. It starts periodic updates when the
 * first instance is added and cancels them when the last instance is removed.
 */
package com.pridazo.calendar.widget

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import com.pridazo.calendar.widget.helpers.WidgetHelpers

class CalendarWidgetReceiver : GlanceAppWidgetReceiver() {
  override val glanceAppWidget: GlanceAppWidget = CalendarWidget()

  override fun onEnabled(context: Context) {
    super.onEnabled(context)
    WidgetHelpers.scheduleWidgetUpdates(context)
  }

  override fun onDisabled(context: Context) {
    super.onDisabled(context)
    WidgetHelpers.cancelWidgetUpdates(context)
  }
}
