package com.daltenex.android.myservice;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.rest.SaveAppUsageData;

/**
 * Uploads the phone's app usage every 15 minutes while app usage sync is on.
 */
public class AppUsageService extends Service {

    private static final long INTERVAL = 15 * 60 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable sync = new Runnable() {
        @Override
        public void run() {
            if (!MainActivity.AppUsageSync) {
                stopSelf();
                return;
            }
            if (MainActivity.isAccessGranted(AppUsageService.this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SaveAppUsageData.SaveAppData(AppUsageService.this);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(sync);
        handler.postDelayed(sync, INTERVAL);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(sync);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
