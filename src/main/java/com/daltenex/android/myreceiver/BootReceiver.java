package com.daltenex.android.myreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.location.LocationTrackerService;
import com.daltenex.android.model.DateTimeParser;

/**
 * Starts or stops location tracking from the "MyPrefs" values the profile screen stores:
 * "locationFlag" ("true"/"false") and "offTimedate", the GMT time at which an off period ends.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        boolean tracking = Boolean.parseBoolean(prefs.getString("locationFlag", "false"));
        String offTill = prefs.getString("offTimedate", "");
        // Once the "Till Today/Tomorrow" period is over, tracking is on again.
        if (!tracking && offTill != null && offTill.length() > 0 && DateTimeParser.CheckWetherStart(offTill)) {
            tracking = true;
            prefs.edit().putString("locationFlag", "true").putString("offTimedate", "").apply();
            MainActivity.location_flag = true;
        }
        String token = prefs.getString("token", "");
        boolean loggedIn = !token.equals("") && !token.equals("default");
        boolean placesOn = prefs.getString("MobileService", "").contains("PLACES");

        Intent service = new Intent(context, LocationTrackerService.class);
        if (tracking && loggedIn && placesOn) {
            ContextCompat.startForegroundService(context, service);
        } else {
            context.stopService(service);
        }
    }
}
