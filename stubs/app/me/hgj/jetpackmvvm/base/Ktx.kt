// Stand-in for JetpackMvvm 1.2.x (me.hgj.jetpackmvvm, served by no registry here): the application context holder
// and the ContentProvider that fills it at process start, written from the project's callers.
package me.hgj.jetpackmvvm.base

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/** The application; before Ktx is created (under Robolectric providers come after Application.onCreate) the process's. */
val appContext: Application
    get() = if (Ktx.isInstalled()) Ktx.app
    else Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application

class Ktx : ContentProvider() {
    companion object {
        lateinit var app: Application

        fun isInstalled() = ::app.isInitialized
    }

    override fun onCreate(): Boolean {
        app = context!!.applicationContext as Application
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
