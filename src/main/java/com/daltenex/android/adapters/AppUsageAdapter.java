/*
 * Shows a list of app usage records, each with its start time, app name, duration text, icon and a
 * selection checkbox, and filters them by exact app name. The adapter keeps two list references.
 * allAppDataList is set once in the constructor and holds the full set. appUsageDataList is what
 * rows are bound from and what the filter swaps out. Checkbox changes are written into the record
 * and reported through OnAppSelectedListener only when the record's selected flag actually
 * changes.
 */
package com.daltenex.android.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.model.AppUsageData;
import com.daltenex.android.model.DateTimeParser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppUsageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    Context context;
    List<AppUsageData> appUsageDataList;
    List<AppUsageData> allAppDataList;
    OnAppSelectedListener onAppSelectedListener;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm:ss aa", Locale.getDefault());

    public AppUsageAdapter(Context context, List<AppUsageData> appUsageDataList, OnAppSelectedListener onAppSelectedListener) {
        this.context = context;
        this.appUsageDataList = appUsageDataList;
        // Both fields start as the same list object; filtering replaces only appUsageDataList, so
        // an empty query can restore the full set from allAppDataList.
        this.allAppDataList = appUsageDataList;
        this.onAppSelectedListener = onAppSelectedListener;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String Key = constraint.toString();
                List<AppUsageData> result;
                if (Key.isEmpty()) {

                    // An empty query yields the full list object itself rather than a copy.
                    result = allAppDataList;

                } else {

                    // keeps only apps whose name matches the query exactly, ignoring case
                    List<AppUsageData> lstFiltered = new ArrayList<>();
                    for (AppUsageData row : allAppDataList) {

                        // A row whose name lookup throws, such as a null name, is logged and left
                        // out of the result.
                        try {
                            if (row.getAppName().equalsIgnoreCase(Key)) {
                                lstFiltered.add(row);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    result = lstFiltered;
                }


                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Runs on the UI thread, so the visible list is swapped and all rows are rebound
                // together.
                appUsageDataList = (ArrayList<AppUsageData>) results.values;
                notifyDataSetChanged();
            }
        };
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.app_usage_child, viewGroup, false);
        return new AppUsageViewHolder(v);


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final int i = position;
        AppUsageViewHolder appUsageViewHolder = (AppUsageViewHolder) viewHolder;
        // The position indexes the current, possibly filtered, list.
        final AppUsageData appUsageData = appUsageDataList.get(position);



        // Each field is set in its own try, so a failure in one still leaves the others filled.
        try {
            appUsageViewHolder.time.setText(DateTimeParser.getTime1(DateTimeParser.convertTimeStamp(appUsageData.getTimestamp())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            appUsageViewHolder.title.setText(appUsageData.getAppName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The duration is divided by 1000 as an integer before formatting, so 90500 becomes 90
            // and any remainder is dropped.
            appUsageViewHolder.desc.setText(DateTimeParser.convertdurationToText(appUsageData.getDuration().intValue() / 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is attached before setChecked below, so any call that setChecked triggers
        // finds the checkbox already matching the record's flag and changes nothing; only a real
        // user toggle reaches onAppSelect. Replacing the listener on each bind also stops a
        // recycled checkbox from writing into the record it showed before.
        appUsageViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!appUsageData.isSelected() && isChecked) {
                    appUsageDataList.get(i).setSelected(true);
                    onAppSelectedListener.onAppSelect(appUsageData, true);
                } else if (appUsageData.isSelected() && !isChecked) {
                    appUsageDataList.get(i).setSelected(false);
                    onAppSelectedListener.onAppSelect(appUsageData, false);
                }
            }
        });

        if (appUsageData.isSelected()) {
            appUsageViewHolder.checkBox.setChecked(true);
        } else {
            appUsageViewHolder.checkBox.setChecked(false);
        }

        
        // The package names systemUn, systemoff and systemon get the built-in unlock or lock
        // drawable instead of an installed app icon.
        try {
            if (appUsageData.getPackageName().equalsIgnoreCase("systemUn")) {
                appUsageViewHolder.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_phone_unlock));
            } else if (appUsageData.getPackageName().equalsIgnoreCase("systemoff") || appUsageData.getPackageName().equalsIgnoreCase("systemon")) {
                appUsageViewHolder.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_phone_lock));
            } else {
                Drawable icon = context.getApplicationContext().getPackageManager().getApplicationIcon(appUsageData.getPackageName());
                appUsageViewHolder.imageView.setImageDrawable(icon);
            }
        } catch (PackageManager.NameNotFoundException e) {
            appUsageViewHolder.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circle_icon));
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {

        // Counts the current filtered list, not the full one.
        return appUsageDataList.size();
    }

    /**
     * Holds the row views, looked up once per inflated row.
     */
    public class AppUsageViewHolder extends RecyclerView.ViewHolder {
        TextView title, time, desc;
        CircleImageView imageView;
        View view;
        CheckBox checkBox;

        public AppUsageViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            time = itemView.findViewById(R.id.text_time);
            title = itemView.findViewById(R.id.app_title);
            checkBox = itemView.findViewById(R.id.itemChecked);
            desc = itemView.findViewById(R.id.app_decription);
            imageView = itemView.findViewById(R.id.circle_icon);
        }
    }

    /**
     * Receives the record and its new selected state each time a checkbox changes that state.
     */
    public interface OnAppSelectedListener {
        void onAppSelect(AppUsageData appUsageData, boolean isSelect);
    }
}
