/*
 * Tests MainActivity through its machine_plugin and talent_plugin channels. The window draws edge
 * to edge, and both channels answer while the activity lives but stop answering after destroy.
 * Unknown methods reply notImplemented, and isAppInstalled follows whether some app views alipays
 * URIs. appInstall views a cache file through the FileProvider but replies false for paths outside
 * its roots.
 */
package com.zenderex.heartlink.android

import android.content.Intent
import app.cache.CacheFiles
import com.zenderex.heartlink.android.Host.NOT_IMPLEMENTED
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsEdgeToEdgeWithBothChannelsAnsweringUntilDestroyed() {
        val controller = Host.start()
        val activity = controller.get()
        // A false mDecorFitsSystemWindows means the window lays out behind the system bars.
        assertFalse(ReflectionHelpers.getField<Boolean>(activity.window, "mDecorFitsSystemWindows"))
        // Any reply other than notImplemented shows that a handler is set on the channel.
        assertNotEquals(NOT_IMPLEMENTED, Host.call(activity, "machine_plugin", "huaweiBackhaul"))
        assertEquals(false, Host.call(activity, "talent_plugin", "isAppInstalled"))

        // Destroy runs cleanUpFlutterEngine, and the asserts below expect both handlers to be
        // gone, so BinaryMessenger.send falls back to notImplemented.
        controller.destroy()
        assertEquals(NOT_IMPLEMENTED, Host.call(activity, "machine_plugin", "huaweiBackhaul"))
        assertEquals(NOT_IMPLEMENTED, Host.call(activity, "talent_plugin", "isAppInstalled"))
    }

    @Test
    fun unknownMethodsAreNotImplemented() {
        val activity = Host.start().get()
        assertEquals(NOT_IMPLEMENTED, Host.call(activity, "machine_plugin", "share"))
        assertEquals(NOT_IMPLEMENTED, Host.call(activity, "talent_plugin", "share"))
    }

    @Test
    fun isAppInstalledWhenAnAppHandlesAlipays() {
        val activity = Host.start().get()
        // A package with a VIEW filter for the alipays scheme is enough for isAppInstalled to
        // answer true.
        Host.install("com.eg.android.AlipayGphone", "alipays")
        assertEquals(true, Host.call(activity, "talent_plugin", "isAppInstalled"))
    }

    @Test
    fun appInstallViewsTheApkThroughTheFileProvider() {
        val activity = Host.start().get()
        // createCacheFile gives a path under the cache dir, which lies inside the provider roots.
        val path = CacheFiles.createCacheFile(activity).path
        assertEquals(true, Host.call(activity, "machine_plugin", "appInstall", mapOf("path" to path)))
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("content", intent.data!!.scheme)
        assertEquals("com.zenderex.heartlink.android.fileProvider", intent.data!!.authority)
        assertEquals("application/vnd.android.package-archive", intent.type)
        // Only the two grant bits are compared, so any other flags on the intent do not affect the
        // result.
        val grants = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        assertEquals(grants, intent.flags and grants)
    }

    @Test
    fun appInstallRepliesFalseOutsideTheProviderRoots() {
        val activity = Host.start().get()
        // /etc/hosts lies outside every root, and an empty path names no file; both reply false
        // and start no activity.
        assertEquals(false, Host.call(activity, "machine_plugin", "appInstall", mapOf("path" to "/etc/hosts")))
        assertEquals(false, Host.call(activity, "machine_plugin", "appInstall", mapOf("path" to "")))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
