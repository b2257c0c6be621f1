package com.pridazo.calendar.widget

import android.appwidget.AppWidgetHostView
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.ExperimentalGlanceApi
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.compose
import com.pridazo.modules.sharedstorage.SharedStorageModule
import expo.modules.kotlin.modules.AppContext
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Plays the app and the launcher for the tests and the example: stores the widget's JSON through
 * SharedStorage as the app does, renders the receiver's widget, applies its RemoteViews in an
 * AppWidgetHostView and taps what can be tapped.
 */
object WidgetHost {
    /** One laid-out view: its texts in order, its images, the intents its taps start. */
    class Shown(view: View) {
        /**
         * Depth-first, with a parent before its children.
         */
        val textViews = views<TextView>(view)
        val texts = textViews.map { it.text.toString() }

        /** The texts line by line, top to bottom as laid out */
        val lines = textViews.groupBy { top(it) }.toSortedMap().values
            .map { line -> line.joinToString(" ") { it.text } }

        /** Names of the project's drawables that its images show (not Glance's own) */
        val images = views<ImageView>(view).mapNotNull { it.drawable?.let { d -> shadowOf(d).createdFromResId } }
            .map { view.resources.getResourceEntryName(it) }.filter { it.startsWith("ic_") }
        /**
         * Every clickable view is clicked; its entry is null when the click started no activity.
         */
        val taps = views<View>(view).filter { it.hasOnClickListeners() }.map { tap(it) }
    }

    /** The list's rows, and what shows outside the list (the sign-in prompt, the + button). */
    class Widget(val rows: List<Shown>, val outside: Shown)

    fun setItem(key: String, value: String?): Any? {
        /**
         * A new module each call; the result is setItem's own (Unit, or the error text when there
         * is no context).
         */
        val module = SharedStorageModule().apply { appContext = AppContext(RuntimeEnvironment.getApplication()) }
        return module.definition().call("setItem", key, value, "group.com.pridazo.calendar")
    }

    /** Sends the broadcast to CalendarWidgetReceiver, as the device does, and lets it run */
    fun broadcast(action: String) {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(action).setComponent(ComponentName(app, CalendarWidgetReceiver::class.java)))
        // Runs the receiver's onReceive, queued on the main looper, and whatever it posts there.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The receiver that the manifest registers for APPWIDGET_UPDATE, found as the launcher finds it */
    fun receiver(): ActivityInfo {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.packageName)
        // single() fails unless the manifest registers exactly one receiver for APPWIDGET_UPDATE.
        return app.packageManager.queryBroadcastReceivers(intent, PackageManager.GET_META_DATA).single().activityInfo
    }

    @OptIn(ExperimentalGlanceApi::class)
    fun render(sizeDp: Int): Widget {
        val app = RuntimeEnvironment.getApplication()
        val size = DpSize(sizeDp.dp, sizeDp.dp)
        // Built by its manifest name, not by class reference, so the test also covers the
        // registration; it needs a no-argument constructor.
        val receiver = Class.forName(receiver().name).getDeclaredConstructor().newInstance() as GlanceAppWidgetReceiver
        val remoteViews = runBlocking { receiver.glanceAppWidget.compose(app, size = size) }
        val host = AppWidgetHostView(app)
        val root = remoteViews.apply(app, host)
        host.addView(root)
        // Tall enough that the list lays out every row
        val width = (sizeDp * app.resources.displayMetrics.density).toInt()
        host.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY),
        )
        host.layout(0, 0, width, 20000)
        val list = views<ListView>(root).firstOrNull()
        val rows = list?.let { (0 until it.childCount).map { i -> Shown(it.getChildAt(i)) } } ?: emptyList()
        // Removes the list so that the outside view holds no row texts or taps.
        list?.let { (it.parent as ViewGroup).removeView(it) }
        return Widget(rows, Shown(root))
    }

    /** How far below the row's top a view stands */
    private fun top(view: View): Int = if (view.parent !is View || view.parent is ListView) 0 else view.top + top(view.parent as View)

    private fun tap(view: View): Intent? {
        view.performClick()
        // Pops the next started activity, or gives null when the click started none.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    private inline fun <reified T : View> views(view: View): List<T> = tree(view).filterIsInstance<T>()

    private fun tree(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { tree(group.getChildAt(it)) } } ?: emptyList())
}
