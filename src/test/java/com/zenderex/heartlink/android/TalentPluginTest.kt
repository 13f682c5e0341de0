/*
 * Tests the talent_plugin calls autoRecruit and recruit. autoRecruit views the URI given in info
 * and replies resultType 2. It replies 3 when nothing resolves the URI or the activity is
 * destroyed. recruit pays through PayTask and maps its status to 1 for cancelled, 2 for paid, and
 * 3 for another status such as 4000.
 */
package com.zenderex.heartlink.android

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.PayTask
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
class TalentPluginTest {

    /** Test code alone makes the payment answer with another status. */
    @Implements(PayTask::class)
    class ShadowPayTask {
        @Implementation
        fun payV2(orderInfo: String, showLoading: Boolean) = mapOf("resultStatus" to status)

        /**
         * The status lives in the companion so a test can change the answer between calls; payV2
         * returns whatever value it holds.
         */
        companion object { var status = "9000" }
    }

    private fun call(method: String, info: String) =
        Host.call(Host.start().get(), "talent_plugin", method, mapOf("info" to info))

    @Test
    fun autoRecruitStartsTheViewOfAHandledUri() {
        Host.install("com.example.pay", "alipays")
        assertEquals(mapOf("resultType" to 2), call("autoRecruit", "alipays://pay?id=1"))
        assertEquals(Uri.parse("alipays://pay?id=1"), shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data)
    }

    @Test
    fun autoRecruitFailsWhenNothingHandlesTheUri() {
        // With checkActivities on, viewing a URI that nothing handles throws, and the plugin
        // reports this as resultType 3.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        assertEquals(mapOf("resultType" to 3), call("autoRecruit", "alipays://pay?id=1"))
    }

    @Test
    fun autoRecruitFailsOnceTheActivityIsDestroyed() {
        val controller = Host.start()
        // The destroy is posted, so it runs while Host.call idles the main looper, after the call
        // has been sent and before a reply arrives.
        Handler(Looper.getMainLooper()).post { controller.destroy() }
        assertEquals(mapOf("resultType" to 3), Host.call(controller.get(), "talent_plugin", "autoRecruit", mapOf("info" to "alipays://pay?id=1")))
    }

    @Test
    fun recruitWithTheStandInIsCancelled() {
        // Unshadowed, PayTask.payV2 answers resultStatus 6001, which the plugin reports as
        // resultType 1.
        assertEquals(mapOf("resultType" to 1), call("recruit", "order"))
    }

    @Test
    @Config(instrumentedPackages = ["com.alipay.sdk"], shadows = [ShadowPayTask::class])
    fun recruitPaidOrFailed() {
        ShadowPayTask.status = "9000"
        assertEquals(mapOf("resultType" to 2), call("recruit", "order"))
        ShadowPayTask.status = "4000"
        assertEquals(mapOf("resultType" to 3), call("recruit", "order"))
    }
}
