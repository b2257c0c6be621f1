/*
 * Shows a Glance home-screen widget: an event list when the stored model says the user is logged
 * in, and a signed-out view otherwise. Glance calls provideGlance, which hands over WidgetContent
 * as the widget's composable content. WidgetContent blocks once to read the repository's initial
 * data, then recomposes whenever the repository's flow emits a new model.
 */
package com.pridazo.calendar.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.GlanceTheme
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.components.Scaffold
import androidx.glance.appwidget.provideContent
import com.pridazo.calendar.widget.model.WidgetDataRepository
import com.pridazo.calendar.widget.ui.EventList
import com.pridazo.calendar.widget.ui.SignedOutView
import kotlinx.coroutines.runBlocking

class CalendarWidget: GlanceAppWidget() {
  companion object {
    private val SIZE_DEFAULT = DpSize(200.dp, 200.dp)
    private val SIZE_NARROW = DpSize(128.dp, 128.dp)
  }

  /**
   * Responsive mode lays the content out for each of the two listed sizes, and the launcher shows
   * whichever version best fits the widget's current bounds.
   */
  override val sizeMode = SizeMode.Responsive(setOf(SIZE_DEFAULT, SIZE_NARROW))

  override suspend fun provideGlance(context: Context, id: GlanceId) {
    provideContent {
      WidgetContent(context, id)
    }
  }

  @Composable
  fun WidgetContent(context: Context, id: GlanceId) {
    // remember keeps the same repository, and therefore the same dataFlow, across recompositions.
    val repository = remember { WidgetDataRepository(context) }
    val widgetModel by repository.dataFlow.collectAsState(
      // Initial value until the flow emits
      runBlocking { repository.getInitialData() }
    )
    GlanceTheme {
      Scaffold(
        backgroundColor = GlanceTheme.colors.widgetBackground,
        horizontalPadding = 0.dp
      ) {
        val model = widgetModel.data
        // A null model and a model with isLoggedIn false both fall through to the signed-out view;
        // only a logged-in model reaches EventList.
        if (model == null) {
          SignedOutView()
        } else if (model.isLoggedIn) {
          EventList(model)
        } else {
          SignedOutView()
        }
      }
    }
  }

}
