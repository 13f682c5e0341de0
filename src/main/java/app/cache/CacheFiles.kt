/*
 * Builds a File path with a random UUID name inside the app cache directory; constructing the File
 * writes nothing to disk.
 */
package app.cache

import android.content.Context
import java.io.File
import java.util.UUID

object CacheFiles {

    /**
     * 创建缓存文件
     */
    fun createCacheFile(context: Context): File {
        return File(context.cacheDir, UUID.randomUUID().toString())
    }
}
