package org.ixvelor.guard.utils

import app.zenletra.IfaaCommonUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import org.ixvelor.guard.network.NetworkApi
import java.io.File

/**
 * Uploads a file to the object storage that the API server keeps (PUT oss/<dir><objectName>). Blocking: call it from
 * a worker thread or coroutine.
 */
object OssUploader {
    /** Returns whether the storage kept the file; a failure is logged. */
    @JvmStatic
    fun uploadFile(localPath: String, dir: String, objectName: String, contentType: String): Boolean = try {
        val response = NetworkApi.apiService
            .putObject(dir + objectName, File(localPath).asRequestBody(contentType.toMediaType()))
            .execute()
        response.isSuccessful && response.body()?.isSucces() == true
    } catch (e: Exception) {
        IfaaCommonUtils.logWithTag("upload $localPath failed: $e", "OssUploader")
        false
    }
}
