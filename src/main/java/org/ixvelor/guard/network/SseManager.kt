package org.ixvelor.guard.network

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.zenletra.IfaaCommonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import me.hgj.jetpackmvvm.base.appContext
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import org.ixvelor.guard.data.UserSession
import org.ixvelor.guard.data.model.FamilyNumber
import org.ixvelor.guard.data.model.PushMessageResponse
import org.ixvelor.guard.data.model.UserInfo
import java.util.concurrent.TimeUnit

/**
 * Keeps the server-sent events stream of this child open (GET child/events) and applies what the server pushes:
 * each event's data is a PushMessageResponse whose type says what changed ("user": the user with the parent's
 * strategy, saved with UserSession.saveUser; "family": the family numbers; "permission": the parent lets the child
 * open the permission item). A dropped stream reconnects after RETRY_MS.
 */
object SseManager {
    private const val TAG = "SseManager"
    private const val RETRY_MS = 5000L

    private val handler = Handler(Looper.getMainLooper())
    private val gson = Gson()
    private var eventSource: EventSource? = null

    /** Opens the stream unless it is open. */
    @JvmStatic
    @Synchronized
    fun launchSync() {
        if (eventSource != null || !UserSession.isLoggedIn()) return
        val client = NetworkApi.primaryLazy.value.getClient().newBuilder().readTimeout(0, TimeUnit.MILLISECONDS).build()
        eventSource = EventSources.createFactory(client).newEventSource(NetworkApi.apiService.events().request(), listener)
    }

    @JvmStatic
    @Synchronized
    fun close() {
        handler.removeCallbacksAndMessages(null)
        eventSource?.cancel()
        eventSource = null
    }

    /** Applies one pushed message. */
    fun handle(message: PushMessageResponse) {
        IfaaCommonUtils.logWithTag("push ${message.type}", TAG)
        when (message.type) {
            "user" -> UserSession.saveUser(gson.fromJson(message.data, UserInfo::class.java))
            "family" -> UserSession.familyNumbers =
                gson.fromJson(message.data, object : TypeToken<List<FamilyNumber>>() {}.type)
            "permission" -> LocalBroadcastManager.getInstance(appContext)
                .sendBroadcast(Intent("ACTION_ENABLE_PERMISSION_ITEM"))
        }
    }

    private val listener = object : EventSourceListener() {
        override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
            handle(gson.fromJson(data, PushMessageResponse::class.java))
        }

        override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
            IfaaCommonUtils.logWithTag("stream failed: ${t ?: response?.code}", TAG)
            dropped(eventSource)
        }

        override fun onClosed(eventSource: EventSource) = dropped(eventSource)
    }

    @Synchronized
    private fun dropped(source: EventSource) {
        if (eventSource !== source) return
        eventSource = null
        handler.postDelayed({ launchSync() }, RETRY_MS)
    }
}
