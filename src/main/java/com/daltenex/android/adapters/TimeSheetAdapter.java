/*
 * Shows timesheet entries as rows and lets the user select unclassified ones. Rows and the item
 * count come from TimesheetActivity's static filtered_timeSheetObjectList, and the bold highlight
 * uses its static search_str. The activity must therefore set both before the list is drawn and
 * call a notify method whenever they change. Classified entries show their matter with a group >
 * client line and an icon, and cannot be selected. A tap on any other entry flips its selected
 * flag and rebinds that row, so its background turns light gray or back to white.
 */
package com.daltenex.android.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.feature.TimeSheet.TimesheetActivity;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.TimeSheetObject;

import java.util.List;

public class TimeSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * List passed to the constructor. onBindViewHolder reads from the activity's filtered list
     * instead, and only the click handler writes through this one, at the tapped position.
     */
    List<TimeSheetObject> timeSheetObjectList;
    Context context;

    public TimeSheetAdapter(Context context, List<TimeSheetObject> argTimeSheetObjectList) {
        timeSheetObjectList = argTimeSheetObjectList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TimeSheetHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.timesheet_child, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TimeSheetHolder timeSheetHolder = (TimeSheetHolder) holder;
        final TimeSheetObject timeSheetObject = TimesheetActivity.filtered_timeSheetObjectList.get(position);
        // The background is set in both branches so that a recycled row does not keep another
        // entry's selection color.
        if (timeSheetObject.isSelected()) {
            timeSheetHolder.view.setBackgroundColor(ContextCompat.getColor(context, (R.color.colorLightGray)));
        } else {
            timeSheetHolder.view.setBackgroundColor(ContextCompat.getColor(context, (R.color.mdtp_white)));
        }
        // Classified rows reuse the appName view for the matter name and show the group > client
        // line and the icon. Unclassified rows hide both.
        if (timeSheetObject.isClassified) {

            timeSheetHolder.appName.setText("" + timeSheetObject.getMatterName());
            timeSheetHolder.matterName.setVisibility(View.VISIBLE);
            timeSheetHolder.appCompatImageView.setVisibility(View.VISIBLE);
            timeSheetHolder.matterName.setText(timeSheetObject.getGroupName() + " > " + timeSheetObject.getClientName());
        } else {
            timeSheetHolder.matterName.setVisibility(View.GONE);
            timeSheetHolder.appCompatImageView.setVisibility(View.GONE);
            String appName = timeSheetObject.getAppName();
            // An app name that is null, empty, or the text "null" in any case falls back to
            // "Unclassified Entry".
            if (appName != null && !appName.equalsIgnoreCase("") && !appName.equalsIgnoreCase("null")) {
                timeSheetHolder.appName.setText(timeSheetObject.getAppName());
            } else {
                timeSheetHolder.appName.setText("Unclassified Entry");
            }
        }
        timeSheetHolder.apptitle.setText(timeSheetObject.getAppTitle());

        //highlight search query in app name or title
        String appName = timeSheetObject.getAppName() != null ? timeSheetObject.getAppName().toLowerCase() : "";
        String appTitle = timeSheetObject.getAppTitle().toLowerCase();
        StyleSpan highlightSpan = new StyleSpan(Typeface.BOLD);
        // Runs only for a non-empty query, and bolds at most one field: the app name for an
        // unclassified row when it matches, otherwise the title. Classified rows only ever get
        // their title highlighted.
        if (TimesheetActivity.search_str != null && TimesheetActivity.search_str.length() > 0) {
            try {
                if (!timeSheetObject.isClassified && appName.contains(TimesheetActivity.search_str)) {
                    int startPos = appName.indexOf(TimesheetActivity.search_str);
                    int endPos = startPos + TimesheetActivity.search_str.length();
                    // The span is built on the lowercased name, so a match shows the app name in
                    // lowercase. The same holds for the title below.
                    Spannable spanText = Spannable.Factory.getInstance().newSpannable(appName);
                    spanText.setSpan(highlightSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    timeSheetHolder.appName.setText(spanText, TextView.BufferType.SPANNABLE);
                } else if (appTitle.contains(TimesheetActivity.search_str)) {
                    int startPos = appTitle.indexOf(TimesheetActivity.search_str);
                    int endPos = startPos + TimesheetActivity.search_str.length();
                    Spannable spanText = Spannable.Factory.getInstance().newSpannable(appTitle);
                    spanText.setSpan(highlightSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    timeSheetHolder.apptitle.setText(spanText, TextView.BufferType.SPANNABLE);
                }

            } catch (Exception e) {

                // If building the span fails, the plain texts set above stay shown.
                e.printStackTrace();

            }
        }
        //timesheetTime
        timeSheetHolder.time.setText(timeSheetObject.getTime());

        //duration in seconds
        String duration = DateTimeParser.convertdurationToText(timeSheetObject.getDuration().intValue() / 1000);

        // getDuration is divided by 1000 with integer division before formatting, so 90500 becomes
        // 90.
        timeSheetHolder.duration.setText(duration);
        timeSheetHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only unclassified entries toggle. Classified ones just show a toast.
                if (!timeSheetObject.isClassified) {
                    //toggle selection
                    if (TimesheetActivity.filtered_timeSheetObjectList.get(position).isSelected()) {
                        timeSheetObjectList.get(position).setSelected(false);
                    } else {
                        timeSheetObjectList.get(position).setSelected(true);
                    }
                    // Rebinds just this row, which repaints its background for the new state.
                    notifyItemChanged(position);
                } else {
                    Toast.makeText(context, "Entry already classified", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count follows the activity's filtered list, the same list onBindViewHolder indexes.
        return TimesheetActivity.filtered_timeSheetObjectList.size();
    }

    public class TimeSheetHolder extends RecyclerView.ViewHolder {
        private TextView appName, apptitle, time, duration;
        private TextView matterName;
        RelativeLayout view;
        private AppCompatImageView appCompatImageView;

        public TimeSheetHolder(@NonNull View itemView) {
            super(itemView);
            appName = itemView.findViewById(R.id.appName);
            apptitle = itemView.findViewById(R.id.appTitle);
            time = itemView.findViewById(R.id.timeshreetTime);
            duration = itemView.findViewById(R.id.duration_timesheet);
            appCompatImageView = itemView.findViewById(R.id.img_classified);
            matterName = itemView.findViewById(R.id.matterName);
            // view is the relative_timesheet layout inside the row, not the row root. It takes
            // both the background color and the click listener.
            view = itemView.findViewById(R.id.relative_timesheet);
        }
    }

}
