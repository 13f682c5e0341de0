// Stand-in for Huawei AppGallery's attribution provider (authority com.huawei.appmarket.commondata),
// which no machine here has. A row is put in with insert (the key "packageName" and some of COLUMNS);
// a query whose first selection argument names that package answers the row's columns in that order.
package com.huawei.appmarket

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

class AppGalleryProvider : ContentProvider() {
    private val rows = mutableMapOf<String, ContentValues>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val row = ContentValues(values ?: return null)
        val packageName = row.getAsString("packageName") ?: return null
        row.remove("packageName")
        rows[packageName] = row
        return Uri.withAppendedPath(uri, packageName)
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor? {
        val row = rows[selectionArgs?.firstOrNull()] ?: return null
        val columns = COLUMNS.filter { row.containsKey(it) }.toTypedArray()
        return MatrixCursor(columns).apply { addRow(columns.map { row.get(it) }) }
    }

    companion object {
        val COLUMNS = listOf("referrer", "enterAppGalleryTime", "installedFinishTime", "reserved", "trackId")
    }

    override fun getType(uri: Uri): String? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
}
