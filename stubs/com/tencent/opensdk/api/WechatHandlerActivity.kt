// Stand-in for the WeChat SDK's callback activity, which no registry serves: it opens and returns.
package com.tencent.opensdk.api

import android.app.Activity
import android.os.Bundle

open class WechatHandlerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
