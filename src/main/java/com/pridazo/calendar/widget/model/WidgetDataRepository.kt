package com.pridazo.calendar.widget.model

import android.content.Context
import androidx.datastore.preferences.core.stringPreferencesKey
import com.pridazo.shared.DataStoreUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Both readers open the shared DataStore through DataStoreUtil and parse the string under the
 * "widget.data" key into a WidgetModel.
 */
class WidgetDataRepository(private val context: Context) {
    /**
     * Observe widget data from the shared DataStore
     */
    val dataFlow: Flow<WidgetModel> = DataStoreUtil.getSharedDataStore(context).data.map { prefs ->
        val data = prefs[stringPreferencesKey("widget.data")] ?: ""
        // A missing key is passed on as an empty string, so fromJson never receives null.
        WidgetModel.fromJson(data)
    }

    /**
     * Read the current widget data once
     */
    suspend fun getInitialData(): WidgetModel {
        // first() suspends for a single snapshot and then stops collecting, unlike dataFlow, which
        // emits again on every DataStore change.
        val prefs = DataStoreUtil.getSharedDataStore(context).data.first()
        val data = prefs[stringPreferencesKey("widget.data")] ?: ""
        return WidgetModel.fromJson(data)
    }
}
