/*
 * Takes a location fix into static fields on MainActivity, then asks for that point's address,
 * which arrives later through GeocoderHandler into locationAddress. If the meeting screen's
 * location animation is showing, the new address is pushed there. A background job can also be
 * scheduled after a fix.
 */
package com.daltenex.android.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.fastscrool.AppContext;
import com.daltenex.android.fragment.Meeting.CreateMeetingFragment;
import com.daltenex.android.model.UtilData;

import java.math.BigDecimal;

public class SetLatLong {
    /**
     * Last address GeocoderHandler received, or null when the lookup reported none. It is shared
     * by all callers.
     */
    public static String locationAddress;

    /**
     * Does nothing when no fix can be taken. Any exception is printed and swallowed.
     */
    public static void setLatitude(Context context, boolean isJobQueue) {
        try {
            geoLocation mGPS = new geoLocation(context);

            if (mGPS.canGetLocation()) {
                try {
                    MainActivity.LATTITUDE = mGPS.getLatitude();
                    MainActivity.LONGITUDE = mGPS.getLongitude();
                    MainActivity.ACCURACY = mGPS.getAccuracy();
                    // Rounds to two decimals, half up: 12.345f becomes "12.345" through
                    // Float.toString, then 12.35. Going through the string keeps binary float
                    // error out of the rounding.
                    MainActivity.ACCURACY = new BigDecimal(Float.toString(MainActivity.ACCURACY)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

                    LocationAddress.getAddressFromLocation(MainActivity.LATTITUDE, MainActivity.LONGITUDE,
                            context.getApplicationContext(), new GeocoderHandler());
                    //If call scheduleJob then start a new schedule Job
                    if (isJobQueue) {
                        UtilData.scheduleJob(AppContext.getAppContext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that called setLatitude.
     */
    static public class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // A what of 1 means the bundle holds an address under "address". Any other code clears
            // locationAddress.
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    //Location is not Found
                    locationAddress = null;
            }
            // A fix asked for by the meeting's current-location button (its animation shows) fills the place.
            if (CreateMeetingFragment.lottie_location_current != null && CreateMeetingFragment.lottie_location_current.getVisibility() == View.VISIBLE) {
                CreateMeetingFragment.setLocationtext();
            }
        }
    }
}
