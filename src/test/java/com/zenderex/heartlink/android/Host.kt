package com.zenderex.heartlink.android

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.core.content.FileProvider
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

/** Plays Android and the Dart side for the tests and the start's example. */
object Host {
    const val NOT_IMPLEMENTED = "notImplemented"

    fun start(): ActivityController<MainActivity> {
        // FileProvider keeps its roots in a static cache, which would hold an earlier test's cache dir.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** An installed app whose activity views URIs of [scheme] (and of [type], if given). */
    fun install(packageName: String, scheme: String, type: String? = null) {
        val component = ComponentName(packageName, "$packageName.Main")
        val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packageManager.addActivityIfNotPresent(component)
        packageManager.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme(scheme)
            type?.let { addDataType(it) }
        })
    }

    /** Sends a call through the activity's engine and waits for its reply on the main looper. */
    fun call(activity: MainActivity, channel: String, method: String, arguments: Any? = null): Any? {
        val replies = mutableListOf<Any?>()
        activity.flutterEngine!!.dartExecutor.binaryMessenger.send(channel, MethodCall(method, arguments),
            object : MethodChannel.Result {
                override fun success(result: Any?) { replies += result }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    replies += "error $errorCode $errorMessage"
                }
                override fun notImplemented() { replies += NOT_IMPLEMENTED }
            })
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (replies.isNotEmpty()) return replies[0]
            Thread.sleep(10)
        }
        error("no reply to $channel.$method")
    }
}
