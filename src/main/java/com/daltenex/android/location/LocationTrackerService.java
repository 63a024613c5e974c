package com.daltenex.android.location;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.flowace.android.R;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.model.DeviceDetails;
import com.daltenex.android.model.LocationLatLng;
import com.daltenex.android.model.LocationService;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.android.servzoSF.ServzoSF;

import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Foreground service that records each GPS fix, with its address, into all_loction_table (shown
 * by LocationActivity) and user_location_sync_table, then sends the waiting rows to
 * POST UserLocations and empties the sync table once the server has them.
 */
public class LocationTrackerService extends Service implements LocationListener {

    private static final String CHANNEL_ID = "location_tracking";
    private static final int NOTIFICATION_ID = 1001;
    /**
     * A fix is delivered at most once a minute, and only after moving 100 m.
     */
    private static final long MIN_TIME = 60 * 1000;
    private static final float MIN_DISTANCE = 100;

    private LocationManager locationManager;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<LocationService> waiting = new ArrayList<>();
    private boolean sending;

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, buildNotification());
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Registering again replaces the earlier request for this listener.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, this, Looper.getMainLooper());
        return START_STICKY;
    }

    private android.app.Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Location tracking", NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_location_icon)
                .setContentTitle("Location tracking is on")
                .setOngoing(true)
                .build();
    }

    @Override
    public void onLocationChanged(final Location location) {
        // The fix is stored when the address lookup answers, with no address when it fails.
        LocationAddress.getAddressFromLocation(location.getLatitude(), location.getLongitude(), getApplicationContext(),
                new Handler(Looper.getMainLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        record(location, message.what == 1 ? message.getData().getString("address") : null);
                        return true;
                    }
                }));
    }

    private void record(Location location, String address) {
        LocationService fix = new LocationService();
        try {
            fix.setUserId(Integer.parseInt(new ServzoSF(this).getUserId()));
        } catch (NumberFormatException e) {
            return;
        }
        LocationLatLng latLng = new LocationLatLng();
        latLng.setLat(location.getLatitude());
        latLng.setLng(location.getLongitude());
        fix.setLocation(latLng);
        fix.setAddress(address);
        fix.setMacAddress(DeviceDetails.getMacAddr());
        fix.setAccuracy(String.valueOf(location.getAccuracy()));
        Date time = new Date(location.getTime() > 0 ? location.getTime() : System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        try {
            fix.setMetadata(new JSONObject().put("provider", location.getProvider()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        CallHistorySqlite db = CallHistorySqlite.getInstance(this);
        // The local list (LocationAdapter) reads the time as device-local; the server gets UTC.
        fix.setCreatedAt(format.format(time));
        db.AddUserLocation(fix);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        fix.setCreatedAt(format.format(time));
        // While a send is in flight the fix waits here, so emptying the sync table afterwards
        // cannot drop it unsent.
        if (sending) {
            waiting.add(fix);
        } else {
            db.AddLocationIntoSync(fix);
            sync();
        }
    }

    /**
     * Sends every waiting row from the worker thread; the tables are only touched on the main
     * thread. Rows that fail to go out stay and are sent with the next fix.
     */
    private void sync() {
        final List<LocationService> rows = CallHistorySqlite.getInstance(this).getAllUserLocationToSync();
        if (rows.isEmpty()) {
            return;
        }
        sending = true;
        final String token = new ServzoSF(this).getAccessToken();
        final HashMap<String, String> header = ApiClient.getHeader(this);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                boolean sent = false;
                try {
                    sent = ApiClient.getClient().create(ApiInterface.class).saveLocation(token, header, rows).execute().isSuccessful();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final boolean done = sent;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        afterSync(done);
                    }
                });
            }
        });
    }

    private void afterSync(boolean sent) {
        sending = false;
        CallHistorySqlite db = CallHistorySqlite.getInstance(this);
        if (sent) {
            db.deleteLocationsyncTable();
        }
        for (LocationService fix : waiting) {
            db.AddLocationIntoSync(fix);
        }
        boolean more = !waiting.isEmpty();
        waiting.clear();
        if (sent && more) {
            sync();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        locationManager.removeUpdates(this);
        worker.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
