/*
 * Lists recorded locations, and each row shows its coordinates as "lat, lng", its address and a
 * re-formatted timestamp. The three SimpleDateFormat fields are built once in the constructor and
 * reused on every bind, while date, dateuser and timeuser hold only the last bound row's values.
 */
package com.daltenex.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.model.LocationService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Date date;
    String timeuser = null;
    List<LocationService> datalist;
    String dateuser = "";
    private SimpleDateFormat simpleDateFormat;
    private SimpleDateFormat simpleTimeFormatUser;
    private SimpleDateFormat simpleDateFormatUser;


    public LocationAdapter(List<LocationService> locationService) {
        this.datalist = locationService;
        date = null;
        timeuser = null;
        // The quoted 'Z' is matched as a literal letter, so the string gives no zone and the time
        // is read in the formatter's default zone, the device's.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // This is a 12-hour clock with an AM/PM marker, so a parsed 14:05 shows as "02:05 PM"
        // after the yyyy-MM-dd date.
        simpleTimeFormatUser = new SimpleDateFormat("hh:mm a");
        simpleDateFormatUser = new SimpleDateFormat("yyyy-MM-dd");

    }


    /**
     * The string is parsed with the Date(String) constructor, which throws
     * IllegalArgumentException on text it cannot read, and is printed in the zone TimeZone
     * resolves for the ID "PST".
     */
    public static String convertIntoLocalFormate(String dateTime)
    {
        final String OLD_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
        SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
        TimeZone tz = TimeZone.getTimeZone("PST");
        sdf.setTimeZone(tz);
        dateTime = sdf.format(new Date(dateTime));
        return dateTime;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.locationview, parent, false);

        return new LocationHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        LocationHolder locationHolder = (LocationHolder) holder;
        LocationService locationService = datalist.get(position);

        // getLocation() must not be null; coordinates 12.5 and 77.25 become "12.5, 77.25".
        locationHolder.latlong.setText(locationService.getLocation().getLat()+ ", " + locationService.getLocation().getLng());
        // Appending "" turns a null address into the text "null" instead of passing null to
        // setText.
        locationHolder.loc_name.setText(locationService.getAddress()+"");

        try {
            date = simpleDateFormat.parse(locationService.locTime);
            dateuser = simpleDateFormatUser.format((date));
            timeuser = simpleTimeFormatUser.format(date);
            locationHolder.time.setText(dateuser + " " + timeuser);
        } catch (ParseException e) {
            e.printStackTrace();
            // The time is cleared on a parse failure so that a recycled holder does not keep the
            // previous row's time.
            locationHolder.time.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }


    public class LocationHolder extends RecyclerView.ViewHolder {
        View view;
        private TextView latlong;
        private TextView loc_name;
        private TextView time;

        public LocationHolder(View itemView) {
            super(itemView);
            latlong = (TextView) itemView.findViewById(R.id.latlong);
            loc_name = (TextView) itemView.findViewById(R.id.location_name);
            time = (TextView) itemView.findViewById(R.id.timedata);
            view = itemView;
        }
    }

}
