package com.pridazo.calendar.widget.helpers

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

object WidgetHelpers {
    /**
     * Scheduling, cancelling and CalendarWidgetTest's lookup all use this one name, so the
     * periodic work is found under it.
     */
    const val UPDATE_WORK_NAME = "calendar-widget-update"

    /**
     * One unique periodic work for all placed widgets; 15 minutes is WorkManager's shortest period.
     * KEEP leaves an already scheduled work as it is.
     */
    fun scheduleWidgetUpdates(context: Context) {
        val request = PeriodicWorkRequestBuilder<WidgetUpdateWorker>(15, TimeUnit.MINUTES).build()
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(UPDATE_WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
    }

    /**
     * Only the unique work under UPDATE_WORK_NAME is cancelled; the test expects its state to read
     * CANCELLED afterwards.
     */
    fun cancelWidgetUpdates(context: Context) {
        WorkManager.getInstance(context).cancelUniqueWork(UPDATE_WORK_NAME)
    }
}
