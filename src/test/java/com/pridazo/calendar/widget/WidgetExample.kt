package com.pridazo.calendar.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.work.Configuration
import androidx.work.WorkManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * Starts the widget as its hosts do and prints what it shows:
 * mvn -q test -Dtest=WidgetExample -Dwidget.data=FILE (no FILE: nothing is stored).
 */
@RunWith(RobolectricTestRunner::class)
class WidgetExample {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // The app: stores the widget's JSON through SharedStorage
        val file = System.getProperty("widget.data").orEmpty()
        // With no property the key is removed, and the widget shows the sign-in prompt.
        WidgetHost.setItem("widget.data", if (file.isEmpty()) null else File(file).readText())
        // The device: starts WorkManager and tells the receiver that the first widget is placed
        WorkManager.initialize(app, Configuration.Builder().build())
        WidgetHost.broadcast(AppWidgetManager.ACTION_APPWIDGET_ENABLED)
        // The launcher: renders the receiver's widget at each size and taps what can be tapped
        for (size in listOf(200, 128)) {
            println("== ${size}x$size dp")
            val widget = WidgetHost.render(size)
            widget.rows.forEach { println("${it.lines.joinToString(" / ")}  -> ${it.taps.joinToString { tap -> describe(tap) }}") }
            println("${widget.outside.lines.joinToString(" / ")}  -> ${widget.outside.taps.joinToString { describe(it) }}")
        }
    }

    /**
     * Deep links print as their URI, other intents as the activity's class name, and no intent
     * prints "null".
     */
    private fun describe(intent: Intent?) = intent?.data?.takeIf { it.scheme == "cron" }?.toString() ?: intent?.component?.className.toString()
}
