package com.daltenex.android.rest;

import android.content.Context;
import android.os.AsyncTask;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.fragment.Meeting.CalenderMeetingsFragment;
import com.daltenex.android.model.MeetingMember;
import com.daltenex.android.model.Meetings;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the user's own member status into the stored copy of a meeting, found by its start
 * time and meeting id, then redraws the meetings screen if it is showing.
 */
public class SaveDataLocally extends AsyncTask<Void, Void, Void> {

    private Context context;
    private String startDate, status;
    private Integer meetingId;

    public SaveDataLocally(Context context, String startDate, String status, Integer meetingId) {
        this.context = context;
        this.startDate = startDate;
        this.status = status;
        this.meetingId = meetingId;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        CallHistorySqlite callHistorySqlite = CallHistorySqlite.getInstance(context);
        List<Meetings> changed = new ArrayList<>();
        for (Meetings meeting : callHistorySqlite.getmeetings(startDate, startDate)) {
            if (meetingId != null && meetingId.equals(meeting.getMeetingId()) && meeting.getMeetingMember() != null) {
                for (MeetingMember member : meeting.getMeetingMember()) {
                    if (String.valueOf(member.getUserId()).equals(MainActivity.shared_userId)) {
                        member.setStatusOfEachMember(status);
                    }
                }
                changed.add(meeting);
            }
        }
        callHistorySqlite.addMeetings(changed);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        CalenderMeetingsFragment fragment = CalenderMeetingsFragment.getInstance();
        if (fragment != null && fragment.isAdded()) {
            fragment.setMeetingData();
        }
    }
}
