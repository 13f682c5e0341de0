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
     * Lazy, so setup and teardown act on the same registrar instance.
     */
    private val helper by lazy { createHelper() }

    @RequiresApi(Build.VERSION_CODES.S)
    private fun removeSplashScreen(splashScreenViewProvider: SplashScreenView) {
        splashScreenViewProvider.remove()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Draw edge to edge and leave system-bar insets to the Flutter UI.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Registered before super.onCreate. On API 31+ removing the view right away skips the
        // splash exit animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            splashScreen.setOnExitAnimationListener {
                removeSplashScreen(it)
            }
        }

        super.onCreate(savedInstanceState)
    }

    private fun createHelper(): ChannelRegistrar {
        return ChannelRegistrar()
    }

    override fun cleanUpFlutterEngine(flutterEngine: FlutterEngine) {
        super.cleanUpFlutterEngine(flutterEngine)

        helper.teardown()
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)

        helper.setup(context = this, binaryMessenger = flutterEngine.dartExecutor.binaryMessenger)
    }

}
