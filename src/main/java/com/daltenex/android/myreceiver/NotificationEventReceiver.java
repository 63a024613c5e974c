package com.daltenex.android.myreceiver;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.flowace.android.R;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.model.GetScheduledTime;

/**
 * The daily call-classify reminder: the alarm that fires it and the notification it posts.
 */
public class NotificationEventReceiver extends BroadcastReceiver {
    public static final String ACTION_CALL_CLASSIFY = "com.flowace.android.action.CALL_CLASSIFY_REMINDER";
    private static final int CALL_CLASSIFY_REQUEST = 1201;
    private static final String CHANNEL_ID = "call_classify_reminder";

    /**
     * Sets the reminder to fire at time (ms) and then once a day, replacing any earlier one.
     */
    public static void setupAlarmforCallClassify(Context context, long time) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, getReminderIntent(context));
    }

    private static PendingIntent getReminderIntent(Context context) {
        Intent intent = new Intent(context, NotificationEventReceiver.class);
        intent.setAction(ACTION_CALL_CLASSIFY);
        return PendingIntent.getBroadcast(context, CALL_CLASSIFY_REQUEST, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Turning the switch off only stores the flag, so a reminder that fires while it is off is
     * dropped here.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_CALL_CLASSIFY.equals(intent.getAction()) || !GetScheduledTime.getflag(context)) {
            return;
        }
        Intent open = new Intent(context, MainActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, CALL_CLASSIFY_REQUEST, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Call classify reminder", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_app_icon_foreground)
                .setContentTitle("Classify your calls")
                .setContentText("Don't forget to classify today's calls.")
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(CALL_CLASSIFY_REQUEST, builder.build());
    }
}
