/*
 * Tests launchMarket on machine_plugin, which views the market details page of com.example.app.
 * The maker's own store is used when installed, and an unknown maker falls through the Market
 * order. Without a store, any app that resolves the URI is started by component. With nothing
 * installed, nothing starts, and the reply is still 0.
 */
package com.zenderex.heartlink.android

import android.content.ComponentName
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class MarketTest {
    private val application = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun startsOnlyResolvableActivities() = application.checkActivities(true)

    private fun launchMarket(): Intent? {
        assertEquals(0, Host.call(Host.start().get(), "machine_plugin", "launchMarket", mapOf("packageName" to "com.example.app")))
        return application.nextStartedActivity
    }

    @Test
    fun huaweiMakerOpensItsStore() {
        ShadowBuild.setManufacturer("HUAWEI")
        Host.install("com.huawei.appmarket", "market")
        val intent = launchMarket()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=com.example.app", intent.dataString)
        assertEquals("com.huawei.appmarket", intent.`package`)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    fun unknownMakerTriesTheStoresInOrder() {
        ShadowBuild.setManufacturer("Acme")
        Host.install("com.bbk.appstore", "market")
        // com.bbk.appstore is the last Market entry, so getting it means every earlier package was
        // skipped because it is not installed.
        assertEquals("com.bbk.appstore", launchMarket()!!.`package`)
    }

    @Test
    fun withoutStoreAnyAppResolvingTheUriIsStartedByComponent() {
        Host.install("com.other.store", "market")
        val intent = launchMarket()!!
        // The explicit component shows that the intent was aimed at the resolving activity rather
        // than at a store package.
        assertEquals(ComponentName("com.other.store", "com.other.store.Main"), intent.component)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=com.example.app", intent.dataString)
    }

    @Test
    fun withNothingInstalledThePlainViewFailsQuietly() {
        assertNull(launchMarket())
    }
}
