// Stand-in for the device's geocoding service, which Robolectric leaves empty: answers with the nearest known place.
package com.daltenex.android;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class HostGeocoder {

    /** lat, lng, street line, locality, country. */
    static final Object[][] PLACES = {
            {39.7817, -89.6501, "Acme Tower, 1 Main Street", "Springfield", "United States"},
            {39.7990, -89.6440, "Globex Corporation HQ, 55 Harbour Drive", "Springfield", "United States"},
            {39.8010, -89.6440, "Springfield District Court, 200 Court Road", "Springfield", "United States"},
            {39.5250, -89.3000, "Initech Offices, 12 Park Lane", "Shelbyville", "United States"}};

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        Object[] nearest = null;
        double best = 0.01;
        for (Object[] p : PLACES) {
            double d = Math.hypot((Double) p[0] - latitude, (Double) p[1] - longitude);
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        if (nearest == null || maxResults < 1) return found;
        Address address = new Address(Locale.getDefault());
        address.setLatitude((Double) nearest[0]);
        address.setLongitude((Double) nearest[1]);
        address.setAddressLine(0, nearest[2] + ", " + nearest[3]);
        address.setLocality((String) nearest[3]);
        address.setCountryName((String) nearest[4]);
        found.add(address);
        return found;
    }
}
