package app.device

import android.app.Activity
import android.content.Context
import app.market.MachinePlugin
import com.alipay.opensdk.api.TalentPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger

/**
 * Attaches the app's plugins to the engine in setup and detaches them in teardown.
 */
class ChannelRegistrar {

    private val machinePlugin = MachinePlugin()
    private val talentPlugin = TalentPlugin()
    private var binding: FlutterPlugin.FlutterPluginBinding? = null

    fun setup(context: Context, binaryMessenger: BinaryMessenger) {
        val pluginBinding = FlutterPlugin.FlutterPluginBinding(context.applicationContext, binaryMessenger)
        binding = pluginBinding
        machinePlugin.onAttachedToEngine(pluginBinding)
        talentPlugin.onAttachedToEngine(pluginBinding)
        // The context handed in is the activity, which recruit calls start from.
        talentPlugin.onAttachedToActivity(ActivityPluginBinding(context as Activity))
    }

    fun teardown() {
        val pluginBinding = binding ?: return
        talentPlugin.onDetachedFromActivity()
        talentPlugin.onDetachedFromEngine(pluginBinding)
        machinePlugin.onDetachedFromEngine(pluginBinding)
        binding = null
    }
}
