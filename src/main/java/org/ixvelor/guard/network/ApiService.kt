package org.ixvelor.guard.network

import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.ixvelor.guard.data.model.AppConfig
import org.ixvelor.guard.data.model.AppInfo
import org.ixvelor.guard.data.model.FamilyNumber
import org.ixvelor.guard.data.model.ParentUserInfo
import org.ixvelor.guard.data.model.RunningStatus
import org.ixvelor.guard.data.model.SmsVerifyUser
import org.ixvelor.guard.data.model.SmsVerifyUserByEmail
import org.ixvelor.guard.data.model.SmsVerifyUserResponse
import org.ixvelor.guard.data.model.UsageRecord
import org.ixvelor.guard.data.model.UserInfo
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The calls of the app's API server. Reached through NetworkApi.apiService.
 */
interface ApiService {

    /** Sends an SMS code to the phone; data.id names the code for login. */
    @POST("sms/send")
    suspend fun sendSMS(@Body user: SmsVerifyUser): ApiResponse<SmsVerifyUserResponse>

    /** Logs in with phone, SMS code id and code; the user comes with its token. */
    @POST("user/login")
    suspend fun login(@Body user: SmsVerifyUser): ApiResponse<UserInfo>

    /** Logs in with e-mail and password; the user comes with its token. */
    @POST("user/loginByEmail")
    suspend fun loginByEmail(@Body user: SmsVerifyUserByEmail): ApiResponse<UserInfo>

    @GET("user/info")
    suspend fun getMyUserInfo(): ApiResponse<UserInfo>

    @GET("child/parents")
    suspend fun getBindedParent(): ApiResponse<List<ParentUserInfo>>

    /** Binds the parent whose binding code this is. */
    @POST("child/bind")
    suspend fun bindChild(@Query("code") code: String): ApiResponse<Boolean>

    /** Unbinds the parent whose binding code this is. */
    @POST("child/unbind")
    suspend fun unbindParent(@Query("code") bindingCode: String): ApiResponse<Boolean>

    @GET("child/family")
    suspend fun getFamilyNumbers(): ApiResponse<List<FamilyNumber>>

    @GET("app/config")
    suspend fun getAppConfig(): ApiResponse<AppConfig>

    /** The server's clock in ms. */
    @GET("time")
    suspend fun getServerTime(): ApiResponse<Long>

    @POST("child/usage")
    suspend fun uploadUsageRecords(@Body records: List<UsageRecord>): ApiResponse<Boolean>

    @POST("child/status")
    suspend fun uploadRunningStatus(@Body status: RunningStatus): ApiResponse<Boolean>

    @POST("child/apps")
    suspend fun uploadAppList(@Body apps: List<AppInfo>): ApiResponse<Boolean>

    /** Stores a file under dir/objectName in the server's object storage (OssUploader). */
    @PUT("oss/{objectPath}")
    fun putObject(@Path("objectPath", encoded = true) objectPath: String, @Body body: RequestBody): Call<ApiResponse<String>>

    /** The server-sent events stream of changes for this child (SseManager). */
    @Streaming
    @Headers("Accept: text/event-stream")
    @GET("child/events")
    fun events(): Call<ResponseBody>

    @Streaming
    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>
}
