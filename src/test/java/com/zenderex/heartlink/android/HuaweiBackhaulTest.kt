/*
 * Tests the huaweiBackhaul call on machine_plugin against AppGalleryProvider. Each case inserts a
 * row for a package and then compares the reply map. The cases show that the column trackId is
 * read from depends on how many columns the row has. They also show that a missing provider, or a
 * row stored under another package, gives backhaul false with three empty strings.
 */
package com.zenderex.heartlink.android

import android.content.ContentValues
import android.net.Uri
import com.huawei.appmarket.AppGalleryProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HuaweiBackhaulTest {

    private fun backhaul(vararg row: Pair<String, String>): Any? {
        // This registers the provider under the commondata authority so the plugin's query reaches
        // it. Each call then starts a fresh MainActivity.
        Robolectric.setupContentProvider(AppGalleryProvider::class.java, "com.huawei.appmarket.commondata")
        val values = ContentValues().apply { row.forEach { (key, value) -> put(key, value) } }
        RuntimeEnvironment.getApplication().contentResolver
            .insert(Uri.parse("content://com.huawei.appmarket.commondata/item/5"), values)
        return Host.call(Host.start().get(), "machine_plugin", "huaweiBackhaul", mapOf("packageName" to "com.example.app"))
    }

    private fun reply(backhaul: Boolean, trackId: String, enter: String, installed: String) = mapOf(
        "backhaul" to backhaul, "trackId" to trackId, "enterAppGalleryTime" to enter, "installedFinishTime" to installed
    )

    @Test
    fun fiveColumnsGiveTrackIdFromTheFifth() {
        // Once packageName is taken out as the row key, the provider returns five columns in
        // COLUMNS order, so the reply's trackId comes from the fifth column, "track".
        val row = backhaul("packageName" to "com.example.app", "referrer" to "ref", "enterAppGalleryTime" to "100",
            "installedFinishTime" to "200", "reserved" to "", "trackId" to "track")
        assertEquals(reply(true, "track", "100", "200"), row)
    }

    @Test
    fun threeColumnsGiveTrackIdFromTheFirst() {
        // Only three columns remain here, so the reply's trackId is the referrer value, "ref".
        val row = backhaul("packageName" to "com.example.app", "referrer" to "ref", "enterAppGalleryTime" to "100",
            "installedFinishTime" to "200")
        assertEquals(reply(true, "ref", "100", "200"), row)
    }

    @Test
    fun nothingReadGivesNoBackhaul() {
        // No provider is registered before this first call, yet the call still answers, with
        // backhaul false.
        val activity = Host.start().get()
        assertEquals(reply(false, "", "", ""), Host.call(activity, "machine_plugin", "huaweiBackhaul", mapOf("packageName" to "com.example.app")))
        // The provider matches rows on the first selection argument, so a row stored under
        // com.other.app is not found for com.example.app.
        assertEquals(reply(false, "", "", ""), backhaul("packageName" to "com.other.app"))
    }
}
