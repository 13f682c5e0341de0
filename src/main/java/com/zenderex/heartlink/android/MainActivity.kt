/*
 * Hosts the Flutter UI in an edge-to-edge window and wires platform channels through a lazily
 * created ChannelRegistrar. The registrar is set up when the engine is configured and torn down
 * when the engine is cleaned up. On Android 12 and later, the system splash screen view is removed
 * as soon as its exit animation begins.
 */
package com.zenderex.heartlink.android

import android.os.Build
import android.os.Bundle
import android.window.SplashScreenView
import androidx.annotation.RequiresApi
import androidx.core.view.WindowCompat
import app.device.ChannelRegistrar
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

class MainActivity : FlutterActivity() {

    /**
     * Normally first touched in configureFlutterEngine; if cleanUpFlutterEngine ran first, the
     * lazy would create a registrar only to tear it down.
     */
    private val channelRegistrar by lazy { createChannelRegistrar() }

    @RequiresApi(Build.VERSION_CODES.S)
    private fun removeSplashScreen(splashScreenView: SplashScreenView) {
        splashScreenView.remove()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        WindowCompat.setDecorFitsSystemWindows(window, false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Removing the view right away skips any custom exit animation.
            splashScreen.setOnExitAnimationListener {
                removeSplashScreen(it)
            }
        }

        super.onCreate(savedInstanceState)
    }

    private fun createChannelRegistrar(): ChannelRegistrar {
        return ChannelRegistrar()
    }

    override fun cleanUpFlutterEngine(flutterEngine: FlutterEngine) {
        super.cleanUpFlutterEngine(flutterEngine)

        channelRegistrar.teardown()
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)

        channelRegistrar.setup(context = this, binaryMessenger = flutterEngine.dartExecutor.binaryMessenger)
    }

}
