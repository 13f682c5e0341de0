// Stand-in for the Flutter Android embedding, which no registry serves: only the members this project calls.
package io.flutter.plugin.common

/**
 * Routes a call from the Dart side to the handler set on its channel; the reply goes to [result].
 */
class BinaryMessenger {
    private val handlers = mutableMapOf<String, MethodChannel.MethodCallHandler>()

    fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    fun send(channel: String, call: MethodCall, result: MethodChannel.Result) {
        handlers[channel]?.onMethodCall(call, result) ?: result.notImplemented()
    }
}
