/*
 * Posts a single notification under a fixed id. On Android 8 and above it first creates a
 * low-importance channel named after the app, because a notification without a channel is not
 * shown there.
 */
package com.gm.wifi.intelligence.ser

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.gm.wifi.intelligence.R
import com.gm.wifi.intelligence.ui.main.MainActivityJS

/**
 * The app's ongoing notification; tapping it opens the launcher screen.
 */
object FrontNotify {
    /**
     * Posting again with this id replaces the notification instead of adding a second one, and the
     * same id cancels it.
     */
    const val NOTIFY_ID = 1001
    private const val CHANNEL_ID = "front_notify"

    @JvmStatic
    fun showNotification(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel that already exists only updates it, so repeated calls need no check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        // Request code 0 and no update flag: a matching PendingIntent that already exists is
        // reused. FLAG_IMMUTABLE is required from Android 12.
        val open = PendingIntent.getActivity(
            context, 0, Intent(context, MainActivityJS::class.java), PendingIntent.FLAG_IMMUTABLE
        )
        // setOngoing keeps the user from swiping the notification away.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.notify_text))
            .setOngoing(true)
            .setContentIntent(open)
            .build()
        manager.notify(NOTIFY_ID, notification)
    }
}
