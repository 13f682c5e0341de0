/*
 * Checks that WXEntryActivity and WXPayEntryActivity are both exported in the manifest and that
 * each one is already finishing once Robolectric has taken it through setup, that is, create,
 * start and resume.
 */
package com.zenderex.heartlink.android

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.zenderex.heartlink.android.wxapi.WXEntryActivity
import com.zenderex.heartlink.android.wxapi.WXPayEntryActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EntryActivitiesTest {

    @Test
    fun weChatEntryActivitiesOpenAndReturn() {
        val application = RuntimeEnvironment.getApplication()
        for (type in listOf(WXEntryActivity::class.java, WXPayEntryActivity::class.java)) {
            val component = ComponentName(application, type)
            // getActivityInfo reads the declared manifest entry, so the exported flag must be set
            // there for other apps to be able to start the activity.
            assertTrue(application.packageManager.getActivityInfo(component, 0).exported)
            val activity: Activity = Robolectric.buildActivity(type, Intent().setComponent(component)).setup().get()
            assertTrue(activity.isFinishing)
        }
    }
}
