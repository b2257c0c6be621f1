/*
 * Calls SharedStorageModule's setItem and getItem by name through its definition, with their
 * arguments in order, as JavaScript would. The calls run once with an application context and once
 * with none. The last argument, "group", is the group passed on each call.
 */
package com.pridazo.modules.sharedstorage

import expo.modules.kotlin.modules.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SharedStorageModuleTest {
    /**
     * An AppContext built with null leaves the module no Context to store with.
     */
    private fun module(withContext: Boolean) = SharedStorageModule().apply {
        appContext = AppContext(if (withContext) RuntimeEnvironment.getApplication() else null)
    }.definition()

    @Test
    fun setItemStoresGetItemReadsAndNullRemoves() {
        val storage = module(withContext = true)
        // On success setItem returns Unit; without a context it returns an error string instead.
        assertEquals(Unit, storage.call("setItem", "theme", "dark", "group"))
        assertEquals("dark", storage.call("getItem", "theme", "group"))
        // Null as the value removes the key, so getItem then returns null rather than an empty
        // string.
        storage.call("setItem", "theme", null, "group")
        assertNull(storage.call("getItem", "theme", "group"))
    }

    @Test
    fun withoutAppContextBothAnswerContextIsNotAvailable() {
        val storage = module(withContext = false)
        // Without a context both functions return this message as their result instead of
        // throwing.
        assertEquals("Context is not available", storage.call("setItem", "theme", "dark", "group"))
        assertEquals("Context is not available", storage.call("getItem", "theme", "group"))
    }
}
