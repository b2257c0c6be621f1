/*
 * Gives callers one Preferences DataStore on the "shared_storage" file, built lazily on first
 * access.
 */
package com.pridazo.shared

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

object DataStoreUtil {


    /**
     * The delegate keeps a single instance per process, since two DataStores open on one file
     * fail.
     */
    private val Context.internalDataStore
        by preferencesDataStore(name = "shared_storage")


    fun getSharedDataStore(context: Context):  DataStore<Preferences>{
        return context.internalDataStore
    }

}
