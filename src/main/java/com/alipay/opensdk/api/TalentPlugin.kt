/*
 * Bridges a Flutter method channel named talent_plugin to Android. It answers whether any app
 * handles the alipays scheme, passes an order string to the Alipay PayTask, or opens a URL with a
 * view intent. The engine binding supplies the channel and the application context. The activity
 * callbacks keep a nullable activity that both recruit paths check before doing any work. Recruit
 * and autoRecruit reply with a map whose resultType is 2, 1 or 3, and the reply is always sent
 * from the main dispatcher.
 */
package com.alipay.opensdk.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.alipay.sdk.app.PayTask
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import payment.PayResult

class TalentPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    private lateinit var channel: MethodChannel
    private lateinit var context: Context
    /**
     * Null whenever no activity is attached, including during configuration changes; only the
     * ActivityAware callbacks below set or clear it.
     */
    private var activity: Activity? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "talent_plugin")
        channel.setMethodCallHandler(this)
        // Application context, used only by isAlipayInstalled to reach the package manager, so
        // that check works even with no activity attached.
        context = flutterPluginBinding.applicationContext
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Stops routing calls to this handler; the channel and context fields stay assigned.
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // Recruit calls reply 3 while no activity is attached.
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // Cleared for the length of the change, so recruit calls arriving before reattachment
        // reply with resultType 3.
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    /**
     * Dispatches by method name; an unknown name gets notImplemented, which the Dart side sees as
     * a MissingPluginException.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val action = call.method
        val arguments = call.arguments
        val currentThread = Thread.currentThread().name
        Log.d(
            "TalentPlugin",
            "onMethodCall()--" + action + "--" + arguments + "--Thread:" + currentThread
        )

        when (action) {
            "isAppInstalled" -> handleIsAppInstalled(call, result)
            "recruit" -> handleRecruit(call, result)
            "autoRecruit" -> handleAutoRecruit(call, result)
            else -> result.notImplemented()
        }
    }

    private fun handleAutoRecruit(call: MethodCall, result: MethodChannel.Result) {
        Log.d("TalentPlugin", "Action - autoRecruit")
        // A missing info argument becomes an empty string instead of failing the call.
        val info = call.argument<String>("info") ?: ""
        CoroutineScope(Dispatchers.Main).launch {
            val resultData = mutableMapOf<String, Any>()
            if (activity == null) {
                resultData["resultType"] = 3
                result.success(resultData)
                return@launch
            }
            // Starts at 3 and becomes 2 only if startActivity returns without throwing, so an
            // ActivityNotFoundException leaves it at 3; 2 means the intent was launched, not that
            // anything completed.
            var state = 3
            try {
                val viewIntent: Intent = buildViewIntent(info)
                activity!!.startActivity(viewIntent)
                state = 2
            } catch (e: Exception) {
                state = 3
            }

            resultData["resultType"] = state
            result.success(resultData)
        }
    }

    private fun handleIsAppInstalled(call: MethodCall, result: MethodChannel.Result) {
        Log.d("TalentPlugin", "Action - isAppInstalled")
        val isInstalled = isAlipayInstalled()
        result.success(isInstalled)
    }

    /**
     * True when at least one installed activity resolves a VIEW intent for the alipays scheme;
     * needs context, so onAttachedToEngine must have run.
     */
    private fun isAlipayInstalled(): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

    private fun handleRecruit(call: MethodCall, result: MethodChannel.Result) {
        Log.d("TalentPlugin", "Action - recruit")
        // As in autoRecruit, a missing info argument is sent on as an empty string.
        val info = call.argument<String>("info") ?: ""
        CoroutineScope(Dispatchers.Main).launch {
            val resultData = mutableMapOf<String, Any>()
            if (activity == null) {
                resultData["resultType"] = 3
                result.success(resultData)
                return@launch
            }
            // Suspends the main-thread coroutine while payViaAlipay blocks on an IO thread, so the
            // UI thread is free during payment.
            val resultInfo: PayResult = payViaAlipay(info)
            // Success is checked before cancellation: isSuccess gives 2, otherwise isCanceled
            // gives 1, and any other outcome, including a failed payment, gives 3.
            val state = when {
                resultInfo.isSuccess() -> {
                    2
                }

                resultInfo.isCanceled() -> {
                    1
                }

                else -> {
                    3
                }
            }
            resultData["resultType"] = state
            result.success(resultData)
        }
    }

    /**
     * Does not validate the string; Uri.parse is lenient, so a bad URL only fails later, when
     * startActivity is called.
     */
    private fun buildViewIntent(urlString: String): Intent {
        val uri: Uri = Uri.parse(urlString)
        return Intent(Intent.ACTION_VIEW, uri)
    }

    /**
     * Runs payV2 on the IO dispatcher because it blocks until the payment flow returns; the raw
     * result map is wrapped in a PayResult for the caller to classify.
     */
    private suspend fun payViaAlipay(orderInfo: String): PayResult {
        return withContext(Dispatchers.IO) {
            val alipay = PayTask(activity)
            val result = alipay.payV2(orderInfo, true)
            PayResult(result)
        }
    }

}
