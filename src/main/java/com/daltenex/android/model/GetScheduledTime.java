package com.daltenex.android.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * The call-classify reminder settings in "MyPrefs": the on/off flag, the time of day as "H:m" and
 * the next alarm time in ms. updateflag, updateTime and setScheduleDateTime take no Context, so
 * they write through the handle kept by the last call that had one.
 */
public class GetScheduledTime {
    private static final String REMINDER_FLAG = "CALLCLASSIFYREMINDER";
    private static final String REMINDER_TIME = "CALLCLASSIFYTIME";
    private static final String REMINDER_DATETIME = "CALLCLASSIFYDATETIME";
    private static final String DEFAULT_TIME = "18:0";
    private static SharedPreferences preferences;

    private static SharedPreferences getPreferences(Context context) {
        preferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return preferences;
    }

    public static String getTime(Context context) {
        return getPreferences(context).getString(REMINDER_TIME, DEFAULT_TIME);
    }

    public static int getHour(String time) {
        return Integer.parseInt(time.split(":")[0]);
    }

    public static int getMinits(String time) {
        return Integer.parseInt(time.split(":")[1]);
    }

    public static boolean getflag(Context context) {
        return getPreferences(context).getBoolean(REMINDER_FLAG, false);
    }

    public static boolean getTaskflag(Context context) {
        return getPreferences(context).getBoolean("COMMENTNOTIFICATION", false);
    }

    public static void updateflag(boolean flag) {
        preferences.edit().putBoolean(REMINDER_FLAG, flag).apply();
    }

    public static void updateTime(String time) {
        preferences.edit().putString(REMINDER_TIME, time).apply();
    }

    /**
     * The next moment the stored time of day comes round: today if it is still ahead, else
     * tomorrow.
     */
    public static long getScheduleTime(Context context) {
        String time = getTime(context);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, getHour(time));
        calendar.set(Calendar.MINUTE, getMinits(time));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * The stored next alarm time, or the next one from the stored time of day when none is stored
     * or it has passed.
     */
    public static long getscheduleDateTime(Context context) {
        long scheduled = getPreferences(context).getLong(REMINDER_DATETIME, 0);
        if (scheduled <= System.currentTimeMillis()) {
            return getScheduleTime(context);
        }
        return scheduled;
    }

    public static void setScheduleDateTime(long time) {
        preferences.edit().putLong(REMINDER_DATETIME, time).apply();
    }
}
