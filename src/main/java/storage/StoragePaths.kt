package storage

import me.hgj.jetpackmvvm.base.appContext

/**
 * The app's folders on external storage: baseDir holds logs and saved images, primaryDir and secondaryDir are made at
 * start.
 */
object StoragePaths {
    @JvmField
    val baseDir: String = (appContext.getExternalFilesDir(null) ?: appContext.filesDir).absolutePath

    @JvmField
    val primaryDir = "$baseDir/log"

    @JvmField
    val secondaryDir = "$baseDir/image"
}
