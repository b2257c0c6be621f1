/*
 * Builds ACTION_VIEW intents on the cron scheme that open event creation or a single event, and
 * tags each with from=widget.
 */
package com.pridazo.calendar.widget.helpers

import android.content.Intent
import android.net.Uri
import com.pridazo.calendar.widget.model.WidgetDataSourceEvent

object DeepLinkHelpers {
    fun createEventIntent(): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse("cron://createEvent?from=widget"))
    }

    fun showEventIntent(event: WidgetDataSourceEvent): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse("cron://showEvent?id=${event.uniqueKey}&from=widget"))
    }
}
