package app.market

import android.content.Context
import android.content.Intent
import android.content.ComponentName
import android.net.Uri
import android.os.Build
import android.util.Log
import com.machine.opensdk.api.Market
import java.io.File
import java.util.Locale

object MarketLauncher {

    /**
     * Lets the system pick a handler; if none exists, the thrown exception is only printed.
     */
    fun startViewIntent(context: Context, uri: Uri) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Matching is case-insensitive and checked top to bottom. For example, "HUAWEI" yields only
     * Market.HUAWEI, while an unlisted manufacturer yields every entry of Market.values() in
     * declaration order.
     */
    fun getMarkets(): Array<Market> {
        val manufacturer = Build.MANUFACTURER ?: ""
        return when {
            manufacturer.uppercase(Locale.ROOT).contains("HUAWEI") -> arrayOf(Market.HUAWEI)
            manufacturer.uppercase(Locale.ROOT).contains("HONOR") -> arrayOf(Market.HONOR)
            manufacturer.uppercase(Locale.ROOT).contains("XIAOMI") -> arrayOf(Market.XIAOMI)
            manufacturer.uppercase(Locale.ROOT).contains("OPPO") -> arrayOf(Market.OPPO)
            manufacturer.uppercase(Locale.ROOT).contains("VIVO") -> arrayOf(Market.VIVO)
            else -> Market.values()
        }
    }

    fun launchMarket(context: Context, packageName: String) {
        val uri = Uri.parse("market://details?id=$packageName")
        var launch = false

        for (market in getMarkets()) {
            Log.d("LAUNCH_MARKET", market.toString())
            try {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // setPackage limits the intent to this market app, so startActivity throws when it
                // is not installed and the loop moves on to the next market.
                intent.setPackage(market.getPackageName())
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                launch = true
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (launch) {
                break
            }
        }

        if (!launch) {
            try {
                val infoList = context.packageManager.queryIntentActivities(
                    Intent(Intent.ACTION_VIEW, uri),
                    0
                )
                // When nothing resolves the URI, the implicit intent is still attempted, and its
                // failure is caught inside startViewIntent.
                if (infoList.isEmpty()) {
                    startViewIntent(context, uri)
                } else {
                    // The first resolved activity is targeted by explicit component, so the intent
                    // skips the chooser.
                    val activityInfo = infoList[0].activityInfo
                    Log.d("LAUNCH_MARKET", activityInfo.applicationInfo.packageName)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.component = ComponentName(
                        activityInfo.applicationInfo.packageName,
                        activityInfo.name
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setFileDataAndType(context: Context, intent: Intent, type: String, file: File) {
        intent.setDataAndType(FileUriHelper.getFileUri(file, context), type)
        // The read and write grants let the receiving installer open the content Uri, which it
        // could not access otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }
}
