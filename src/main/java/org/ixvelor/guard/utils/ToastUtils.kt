package org.ixvelor.guard.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import me.hgj.jetpackmvvm.base.appContext
import org.ixvelor.guard.R

/**
 * Short messages: a toast from any thread, and the app's notification (also the guard service's foreground
 * notification) on its own channel.
 */
object ToastUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun show(message: String) {
        mainHandler.post { Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show() }
    }

    /** Posts the notification "title" on channel channelId; a tap opens the app. Returns it for startForeground. */
    @JvmStatic
    fun showNotification(context: Context, title: String, channelId: String): Notification {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_LOW))
        val intent = PendingIntent.getActivity(
            context, 0, context.packageManager.getLaunchIntentForPackage(context.packageName), PendingIntent.FLAG_IMMUTABLE
        )
        val notification = Notification.Builder(context, channelId)
            .setContentTitle(title)
            .setContentText(context.getString(R.string.guardRunning))
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentIntent(intent)
            .setOngoing(true)
            .build()
        manager.notify(channelId.hashCode(), notification)
        return notification
    }
}
