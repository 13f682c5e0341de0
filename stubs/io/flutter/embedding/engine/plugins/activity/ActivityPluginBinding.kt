// Stand-in for the Flutter Android embedding, which no registry serves: only the members this project calls.
package io.flutter.embedding.engine.plugins.activity

import android.app.Activity

class ActivityPluginBinding(val activity: Activity)
