package com.daltenex.android.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Locale;

/**
 * Reverse-geocodes a point on a worker thread. The handler gets what 1 with the address under
 * "address", or what 0 when none is found.
 */
public class LocationAddress {

    public static void getAddressFromLocation(final double latitude, final double longitude, final Context context, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                String result = null;
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            if (i > 0) sb.append(", ");
                            sb.append(address.getAddressLine(i));
                        }
                        result = sb.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message message = Message.obtain(handler);
                if (result != null) {
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("address", result);
                    message.setData(bundle);
                } else {
                    message.what = 0;
                }
                message.sendToTarget();
            }
        }.start();
    }
}
