package com.pridazo.calendar.widget.helpers

import android.content.Context
import androidx.glance.appwidget.updateAll
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.pridazo.calendar.widget.CalendarWidget

/**
 * Redraws every placed CalendarWidget, so past events drop off and the day changes.
 */
class WidgetUpdateWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        CalendarWidget().updateAll(applicationContext)
        // Success whenever updateAll returns, so a run is never retried; the next periodic run
        // redraws again.
        return Result.success()
    }
}
