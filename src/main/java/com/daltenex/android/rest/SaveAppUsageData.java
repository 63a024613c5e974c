package com.daltenex.android.rest;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.feature.AppUsage.AppusagesActivity;
import com.daltenex.android.model.AppUsageData;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.DeviceDetails;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads the phone's app usage since the last sync and posts it to AppUsages. One row is one
 * foreground session of an app.
 */
public class SaveAppUsageData {

    private static final String SYNC_TIME = "appUsageSyncTime";
    private static boolean isSyncing = false;

    /**
     * The end of the last uploaded usage; today's 12am before the first sync.
     */
    public static Date getlastSyncTime(Context context) {
        long time = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getLong(SYNC_TIME, 0);
        return time == 0 ? DateTimeParser.get12amStartDateTime(new Date()) : new Date(time);
    }

    public static void setLastSyncTime(Context context, long time) {
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putLong(SYNC_TIME, time).apply();
    }

    public static void SaveAppData(final Context context) {
        if (isSyncing) return;
        if (MainActivity.macAddress.equalsIgnoreCase("")) {
            MainActivity.macAddress = DeviceDetails.getMacAddr();
        }
        long start = getlastSyncTime(context).getTime();
        long end = System.currentTimeMillis();
        int userId = Integer.parseInt(MainActivity.shared_userId);

        // A session still in the foreground is sent on the next sync, so the sync stops at its start.
        final List<AppUsageData> usageList = new ArrayList<>();
        Map<String, Long> foreground = new HashMap<>();
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        UsageEvents events = usageStatsManager.queryEvents(start, end);
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            String packageName = event.getPackageName();
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foreground.put(packageName, event.getTimeStamp());
            } else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                Long from = foreground.remove(packageName);
                if (from != null && event.getTimeStamp() > from) {
                    AppUsageData appUsageData = new AppUsageData();
                    appUsageData.setUserId(userId);
                    appUsageData.setAppName(getAppName(context, packageName));
                    appUsageData.setPackageName(packageName);
                    appUsageData.setMacAddress(MainActivity.macAddress);
                    appUsageData.setTimestamp(DateTimeParser.convertIntoMeetingFormat(from));
                    appUsageData.setDuration((int) (event.getTimeStamp() - from));
                    usageList.add(appUsageData);
                }
            }
        }
        for (Long from : foreground.values()) {
            end = Math.min(end, from);
        }
        final long syncTime = end;
        if (usageList.isEmpty()) {
            setLastSyncTime(context, syncTime);
            return;
        }

        isSyncing = true;
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.saveappUsageData(MainActivity.shared_accessToken, ApiClient.getHeader(context), usageList).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                isSyncing = false;
                if (response.isSuccessful()) {
                    setLastSyncTime(context, syncTime);
                    // An open app usage screen lists the day again with the new rows.
                    if (context instanceof AppusagesActivity && AppusagesActivity.currentDate != null) {
                        ((AppusagesActivity) context).fetchAppDate(AppusagesActivity.currentDate);
                    }
                } else {
                    Log.e("response", "app usage upload failed " + response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                isSyncing = false;
                Log.e("response", "app usage upload error " + t.getMessage());
            }
        });
    }

    private static String getAppName(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
