package com.machine.opensdk.api

/**
 * App markets that MarketLauncher tries, in this order, with the package of each market app.
 */
enum class Market(private val packageName: String) {
    HUAWEI("com.huawei.appmarket"),
    HONOR("com.hihonor.appmarket"),
    XIAOMI("com.xiaomi.market"),
    OPPO("com.heytap.market"),
    VIVO("com.bbk.appstore");

    fun getPackageName(): String = packageName
}
