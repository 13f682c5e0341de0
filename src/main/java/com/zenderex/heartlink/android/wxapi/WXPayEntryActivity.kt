/*
 * A second WechatHandlerActivity subclass, adding no behaviour of its own.
 */
package com.zenderex.heartlink.android.wxapi

import com.tencent.opensdk.api.WechatHandlerActivity

class WXPayEntryActivity : WechatHandlerActivity()
