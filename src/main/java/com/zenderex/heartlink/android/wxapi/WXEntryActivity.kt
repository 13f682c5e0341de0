/*
 * Declares an activity that inherits all of its behaviour from WechatHandlerActivity.
 */
package com.zenderex.heartlink.android.wxapi

import com.tencent.opensdk.api.WechatHandlerActivity

class WXEntryActivity : WechatHandlerActivity()
