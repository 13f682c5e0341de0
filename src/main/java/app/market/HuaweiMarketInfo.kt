/*
 * Reads install-attribution data for one package from a Huawei market content provider at a fixed
 * URI and maps the first row into the data class. The query passes the package name as the only
 * selection argument, with no projection or selection clause, and the row's column count decides
 * which columns go to which fields. Errors are caught and printed, so callers get null when the
 * cursor is null, has no rows or has at most two columns, or when the query throws before a row is
 * read.
 */
package app.market

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.util.Log

data class HuaweiMarketInfo(
    var trackId: String = "",
    var enterAppGalleryTime: String = "",
    var installedFinishTime: String = "",
    var referrer: String = ""
) {
    companion object {
        val TAG: String = HuaweiMarketInfo::class.java.name

        @SuppressLint("Recycle")
        fun queryHuaweiMarketInfo(context: Context, pkgName: String): HuaweiMarketInfo? {
            val uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5")
            var cursor: Cursor? = null
            var marketInfo: HuaweiMarketInfo? = null

            try {
                cursor = context
                    .contentResolver
                    .query(
                        uri,
                        null,
                        null,
                        arrayOf(pkgName),
                        null
                    )
                cursor?.apply {
                    if (!moveToFirst()) return@apply
                    // 先创建对象再逐个填充字段，读取失败时保留已填充的结果
                    if (columnCount > 4) {
                        val info = HuaweiMarketInfo()
                        marketInfo = info
                        info.referrer = getString(0)
                        info.enterAppGalleryTime = getString(1)
                        info.installedFinishTime = getString(2)
                        info.trackId = getString(4)
                    } else if (columnCount > 2) {
                        val info = HuaweiMarketInfo()
                        marketInfo = info
                        info.referrer = getString(0)
                        info.trackId = getString(0)
                        info.enterAppGalleryTime = getString(1)
                        info.installedFinishTime = getString(2)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
            Log.d(TAG, marketInfo?.toString() ?: "null")
            return marketInfo
        }
    }
}
