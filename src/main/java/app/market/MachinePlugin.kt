/*
 * Flutter plugin that exposes three actions on the "machine_plugin" method channel. These actions
 * open an app's page in a market app, launch the system installer for an APK path, and read Huawei
 * market attribution for a package. onAttachedToEngine must run before any call because it sets
 * the lateinit channel and the application context that every handler uses. onMethodCall
 * dispatches on the method name, and unknown names get notImplemented. Each handler replies
 * through result.success exactly once, and missing or non-string arguments fall back to empty
 * strings.
 */
package app.market

import android.content.Context
import android.content.Intent
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.io.File

const val PLUGIN_ACTION_LAUNCH_APP_MARKET = "launchMarket"
const val PLUGIN_ACTION_INSTALL_APP = "appInstall"
const val PLUGIN_ACTION_HUAWEI_BACKHAUL = "huaweiBackhaul"
const val METHOD_CHANNEL = "machine_plugin"

class MachinePlugin: FlutterPlugin, MethodCallHandler {

    private lateinit var channel: MethodChannel
    private lateinit var context: Context

    private fun handleHuaweiBackhaul(call: MethodCall, result: Result) {
        Log.d("MachinePlugin", "Action - $PLUGIN_ACTION_HUAWEI_BACKHAUL")
        // A missing or non-string packageName becomes "", and the provider is still queried with
        // it.
        val packageName = call.argument<Any>("packageName") as? String ?: ""
        val huaweiMarketInfo = HuaweiMarketInfo.queryHuaweiMarketInfo(context, packageName)
        // The backhaul flag tells the caller whether a row was found. Absent fields become empty
        // strings, so the map never holds null, and referrer is not sent.
        result.success(
            mapOf(
                "backhaul" to (huaweiMarketInfo != null),
                "trackId" to (huaweiMarketInfo?.trackId ?: ""),
                "enterAppGalleryTime" to (huaweiMarketInfo?.enterAppGalleryTime ?: ""),
                "installedFinishTime" to (huaweiMarketInfo?.installedFinishTime ?: "")
            )
        )
    }

    private fun handleLaunchMarket(call: MethodCall, result: Result) {
        Log.d("MachinePlugin", "Action - $PLUGIN_ACTION_LAUNCH_APP_MARKET")
        val packageName = call.argument<Any>("packageName") as? String ?: ""
        MarketLauncher.launchMarket(context, packageName)
        // Replies 0 whether or not a market opened, because launchMarket catches its own
        // exceptions.
        result.success(0)
    }

    private fun handleAppInstall(call: MethodCall, result: Result) {
        Log.d("MachinePlugin", "Action - $PLUGIN_ACTION_INSTALL_APP")
        // An empty or bad path makes FileProvider or startActivity throw, and the catch below
        // turns that into false.
        val path = call.argument<Any>("path") as? String ?: ""
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                // NEW_TASK is required because the context is the application context, not an
                // Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                MarketLauncher.setFileDataAndType(
                    context = context,
                    intent = this,
                    type = "application/vnd.android.package-archive",
                    file = File(path)
                )
            }
            context.startActivity(intent)
            result.success(true)
        } catch (e: Exception) {
            e.printStackTrace()
            result.success(false)
        }
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, METHOD_CHANNEL)
        channel.setMethodCallHandler(this)
        this.context = flutterPluginBinding.applicationContext
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        val action = call.method
        val argument = call.arguments
        val thread = Thread.currentThread().name
        Log.d("MachinePlugin", "onMethodCall()--$action--$argument--Thread:$thread")
        when (call.method) {
            PLUGIN_ACTION_LAUNCH_APP_MARKET -> handleLaunchMarket(call, result)
            PLUGIN_ACTION_INSTALL_APP -> handleAppInstall(call, result)
            PLUGIN_ACTION_HUAWEI_BACKHAUL -> handleHuaweiBackhaul(call, result)
            else -> result.notImplemented()
        }

    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the handler is cleared; the channel and context fields stay assigned.
        channel.setMethodCallHandler(null)
    }
}
