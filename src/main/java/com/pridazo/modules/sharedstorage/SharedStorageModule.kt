/*
 * Exposes a JavaScript-callable string key-value store backed by the preferences DataStore that
 * DataStoreUtil supplies. Each setItem and getItem call blocks its thread with runBlocking until
 * the DataStore edit or read finishes. Both functions return an error message instead of acting
 * when the React context is absent.
 */
package com.pridazo.modules.sharedstorage

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.pridazo.shared.DataStoreUtil
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class SharedStorageModule : Module() {

    override fun definition() = ModuleDefinition {
        Name("SharedStorage")

        // A null value removes the key; the last argument is accepted but not used.
        Function("setItem") { key: String, value: String?, _: String ->
            appContext.reactContext?.let {
                if (value != null) {
                    setValue(it, key, value)
                } else {
                    removeValue(it, key)
                }
                // Success returns Unit, so only the missing-context path yields a string.
                return@Function Unit
            }
            return@Function "Context is not available"
        }

        Function("getItem") { requestedKey: String, _: String ->
            appContext.reactContext?.let {
                // Gives null when the key was never set or has been removed.
                return@Function getValue(it, requestedKey)
            }
            return@Function "Context is not available"
        }
    }

    private fun setValue(context: Context, key: String, value: String) {
        val preferencesKey = stringPreferencesKey(key)

        runBlocking {
            DataStoreUtil.getSharedDataStore(context).edit { sharedStorage ->
                sharedStorage[preferencesKey] = value
            }
        }
    }

    private fun getValue(context: Context, key: String): String? {
        val preferencesKey = stringPreferencesKey(key)

        return runBlocking {
            // first() takes one snapshot of the data flow rather than collecting it, so the call
            // returns after a single read.
            DataStoreUtil.getSharedDataStore(context).data.first()[preferencesKey]
        }
    }

    private fun removeValue(context: Context, key: String) {
        val preferencesKey = stringPreferencesKey(key)

        // Removing a key that is not stored leaves the preferences unchanged.
        runBlocking {
            DataStoreUtil.getSharedDataStore(context).edit { sharedStorage ->
                sharedStorage.remove(preferencesKey)
            }
        }
    }
}
