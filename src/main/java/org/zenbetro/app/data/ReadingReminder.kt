/*
 * Posts a daily reading notification when a repeating alarm fires. schedule arms or clears that
 * alarm, and onReceive builds the channel and a notification that opens MainActivity.
 */
package org.zenbetro.app.data

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import org.zenbetro.app.MainActivity
import org.zenbetro.app.R
import java.util.Calendar

class ReadingReminder : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // From API 33 posting needs a runtime grant; without it the alarm still fires but nothing
        // is shown.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) return
        val nm = context.getSystemService(NotificationManager::class.java)
        if (Build.VERSION.SDK_INT >= 26) nm.createNotificationChannel(NotificationChannel("reading", "Lecture quotidienne / القراءة اليومية", NotificationManager.IMPORTANCE_DEFAULT))

        val open = PendingIntent.getActivity(context, 21, Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val n = NotificationCompat.Builder(context, "reading")
            .setSmallIcon(R.drawable.quran_icon)
            .setContentTitle("ZenbeTro")
            .setContentText("Votre lecture du jour vous attend · حان وقت وردك اليومي")
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        // With a fixed id, each day's notification replaces the previous one rather than stacking.
        nm.notify(21, n)
    }

    companion object {
        fun schedule(context: Context, hour: Int) {
            val am = context.getSystemService(AlarmManager::class.java)
            val pending = PendingIntent.getBroadcast(context, 21, Intent(context, ReadingReminder::class.java), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            // The intent matches any alarm armed earlier, so this clears it, and an out-of-range
            // hour leaves the reminder off.
            am.cancel(pending)
            if (hour !in 0..23) return
            val cal = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0)
                // For example, hour 7 requested at 09:30 is already past, so the first alarm moves
                // to 07:00 tomorrow.
                if (timeInMillis <= System.currentTimeMillis()) add(Calendar.DAY_OF_YEAR, 1)
            }
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.timeInMillis, AlarmManager.INTERVAL_DAY, pending)
        }
    }
}
