/*
 * Turns a File into a content Uri through FileProvider, with the authority formed from the package
 * name plus ".fileProvider"; getFileUri only delegates to buildFileUri.
 */
package app.market

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

object FileUriHelper {

    fun getFileUri(file: File, context: Context): Uri = buildFileUri(file, context)

    fun buildFileUri(file: File, context: Context): Uri {
        return FileProvider.getUriForFile(
            context,
            context.packageName + ".fileProvider",
            file
        )
    }
}
