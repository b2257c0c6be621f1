/*
 * Renders a home-screen widget list of events grouped by date, with a create button laid over its
 * bottom-right corner. `getEventsByDate` first makes today the first entry and filters out all-day
 * events when they are disabled. `EventList` then walks each date and emits one `EventRow` per
 * event that has not ended. The date heading rides on the first such row.
 */
package com.pridazo.calendar.widget.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import com.pridazo.calendar.widget.helpers.DateHelpers
import com.pridazo.calendar.widget.model.WidgetData
import com.pridazo.calendar.widget.model.WidgetDataSourceDateEntry
import java.time.LocalDate

@Composable
fun EventList(data: WidgetData) {
    Box(
        modifier = GlanceModifier.fillMaxSize(),
    ) {
        LazyColumn(
            modifier = GlanceModifier.fillMaxWidth(),
        ) {
            val eventsByDate = data.getEventsByDate()
            eventsByDate.forEachIndexed { dateIdx, (date, events) ->
                // The day's heading goes on its first event that has not ended
                val firstUpcomingIdx = events.indexOfFirst { !DateHelpers.isDateTimeBeforeNow(it.endTime) }
                // -1 means no event here is still running or upcoming, which includes the empty
                // entry inserted for today. Today then gets a date-only row, while other such
                // dates emit nothing and vanish from the list.
                if (firstUpcomingIdx == -1 && DateHelpers.isDateOnToday(date)) {
                    // Today with no upcoming events, show date but with no events
                    item {
                        EventRow(
                            event = null,
                            colors = data.colors,
                            format24HourTime = data.format24HourTime,
                            showDate = date,
                            isLastItem = false,
                        )
                    }
                } else {
                    events.forEachIndexed { eventIdx, event ->
                        // Hide past events
                        if (!DateHelpers.isDateTimeBeforeNow(event.endTime)) {
                            item {
                                EventRow(
                                    event = event,
                                    colors = data.colors,
                                    format24HourTime = data.format24HourTime,
                                    showDate = if (eventIdx == firstUpcomingIdx) date else null,
                                    isLastItem = (
                                        dateIdx == eventsByDate.size - 1 &&
                                            eventIdx == events.size - 1
                                        ),
                                )
                            }
                        }
                    }
                }
            }
        }
        // This is declared after the `LazyColumn` inside the same `Box`, so it is layered above
        // the list and pinned bottom-end with a 16dp inset.
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .padding(16.dp),
            contentAlignment = Alignment.BottomEnd,
        ) {
            createButtonContent()
        }
    }
}

// Makes sure today is always the first entry, and drops all-day events unless they are enabled
private fun WidgetData.getEventsByDate(): List<WidgetDataSourceDateEntry> {
    // A new list, so the insert below does not alter `this.eventsByDate`.
    val list: MutableList<WidgetDataSourceDateEntry> = ArrayList(this.eventsByDate)
    // Example: if the first entry is tomorrow, an empty entry for today goes in at index 0 and the
    // list shows today's date-only row.
    if (list.isEmpty() || !DateHelpers.isDateOnToday(list.first().date)) {
        val date = LocalDate.now().toString()
        list.add(0, WidgetDataSourceDateEntry(date, emptyList()))
    }
    // Filtering runs after the insert, so today stays first even when all its events are all-day
    // and removed.
    return when (this.homeScreenIncludeAllDay) {
        true -> list
        false -> list.map { dateEntry ->
            dateEntry.copy(
                events = dateEntry.events.filter {
                    !it.isAllDay
                }
            )
        }
    }
}
