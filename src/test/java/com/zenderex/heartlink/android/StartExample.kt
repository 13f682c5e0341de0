/*
 * Runs a script read from the file named by the calls system property. Each line either sets up
 * the device or plays a call from the Dart side, and the run prints each call's reply and every
 * activity a line started. maker sets the manufacturer, app installs a URI viewer, and gallery
 * inserts a provider row. call sends key=value arguments, and open builds an activity of the app's
 * package and reports whether it finished.
 */
package com.zenderex.heartlink.android

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import app.cache.CacheFiles
import com.huawei.appmarket.AppGalleryProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import java.io.File

/** The start: Android launches MainActivity, then the calls of the file in -Dcalls play the Dart side. */
@RunWith(RobolectricTestRunner::class)
class StartExample {

    @Test
    fun run() {
        val application = RuntimeEnvironment.getApplication()
        val started = shadowOf(application)
        started.checkActivities(true)
        Robolectric.setupContentProvider(AppGalleryProvider::class.java, "com.huawei.appmarket.commondata")
        // lazy delays starting MainActivity until the first call line, so setup lines before it
        // take effect before the activity starts.
        val activity by lazy { Host.start().get() }
        for (line in File(System.getProperty("calls")).readLines().map { it.trim() }) {
            if (line.isEmpty() || line.startsWith("#")) continue
            val words = line.split(Regex("\\s+"))
            // Pairs start after the third word on call lines and after the second otherwise. For
            // example, "call machine_plugin appInstall path=@cache" gives path set to a new cache
            // file's path.
            val pairs = words.drop(if (words[0] == "call") 3 else 2).associate {
                it.substringBefore("=") to it.substringAfter("=").replace("@cache", CacheFiles.createCacheFile(application).path)
            }
            when (words[0]) {
                "maker" -> ShadowBuild.setManufacturer(words[1])
                "app" -> Host.install(words[1], words[2], words.getOrNull(3))
                "gallery" -> application.contentResolver.insert(
                    Uri.parse("content://com.huawei.appmarket.commondata/item/5"),
                    ContentValues().apply { put("packageName", words[1]); pairs.forEach { (k, v) -> put(k, v) } })
                "call" -> println("$line -> " + Host.call(activity, words[1], words[2], pairs))
                "open" -> {
                    val type = Class.forName("${application.packageName}.${words[1]}").asSubclass(Activity::class.java)
                    val opened = Robolectric.buildActivity(type, Intent().setClassName(application, type.name)).setup().get()
                    println("$line -> finished: ${opened.isFinishing}")
                }
            }
            // This drains the queue of started activities, printing each one until
            // nextStartedActivity returns null.
            while (true) println("  started: " + (started.nextStartedActivity ?: break))
        }
    }
}
