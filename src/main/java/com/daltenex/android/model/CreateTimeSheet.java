/*
 * Prepares call history entries for timesheet creation by stamping each one with the matter held
 * in MatterClassificationData's static fields. TimesheetProceedforMultiple parses each call's
 * start string and stores day bounds, start millis and end millis on the call. It keeps only calls
 * found in MatterClassificationData.callHistoryArrayList and records their index there.
 * getCallsClassifyList turns calls into classify requests, so the shared matter selection must be
 * set before either method is called.
 */
package com.daltenex.android.model;

import android.content.Context;

import com.daltenex.android.database.CallHistorySqlite;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CreateTimeSheet {

    /**
     * Changes every parsable entry of the given list in place and returns a new list of those that
     * also match an entry of callHistoryArrayList. A null or empty input yields an empty list.
     */
    public static List<CallHistoryModel>  TimesheetProceedforMultiple(List<CallHistoryModel> list){
        List<CallHistoryModel> getContactPersonNameforListPositionList = new ArrayList<>();

        if (list != null) {
            if (list.size()>0) {
                for (int kk = 0; kk < list.size(); kk++) {

                    list.get(kk).setMatterId(MatterClassificationData.matterID);
                    list.get(kk).setMatterName(MatterClassificationData.matter_name);
                    list.get(kk).setClientName(MatterClassificationData.client_name);
                    String apptitle = "Call with " + list.get(kk).getContactPersonName();
                    list.get(kk).setAppTitle(apptitle);

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss z aa");
                    Date callDate = null;
                    try {
                        callDate = simpleDateFormat.parse(list.get(kk).getTimestampStart());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // An unparsable start string skips the entry before any time fields are
                        // set, although the matter and title setters above have already run on it.
                        continue;
                    }

                    String astart_time_str_for_cal = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss z aa").format(callDate);
                    // In a locale with three-letter months, the zero-padded "MMM dd, yyyy" part is
                    // 3+1+2+2+4 = 12 characters, so substring(0,12) keeps the date and drops the
                    // time.
                    String sStartDateFull = astart_time_str_for_cal.substring(0,12);
                    String sEndDateFull = sStartDateFull + " 23:59:59";
                    Calendar Mycalendarstart = Calendar.getInstance();
                    Calendar Mycalendarend = Calendar.getInstance();
                    try {
                        Mycalendarstart.setTime(new SimpleDateFormat("MMM dd, yyyy hh:mm:ss").parse(list.get(kk).getTimestampStart().substring(0, 12) + " 00:00:00"));
                        Mycalendarend.setTime(new SimpleDateFormat("MMM dd, yyyy hh:mm:ss").parse(sEndDateFull));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    long earliestdate = Mycalendarstart.getTimeInMillis();
                    long extent = Mycalendarend.getTimeInMillis();
                    // Index 0 holds the start-of-day millis and index 1 the end-of-day millis for
                    // the call's date.
                    List<Long> DateExtremes = new ArrayList<>();
                    DateExtremes.add(0,earliestdate);
                    DateExtremes.add(1,extent);
                    list.get(kk).setDateExtremes(DateExtremes);

                    //below code is used to get the milisecond of the starting timestamp.
                    String initial_timestamps_of_a_meeting = list.get(kk).getTimestampStart();
                    Calendar calendar = Calendar.getInstance();
                    try {
                        calendar.setTime(new SimpleDateFormat("MMM dd, yyyy hh:mm:ss z aa").parse(initial_timestamps_of_a_meeting));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    long amount_of_time_duration_in_calendar_format =  calendar.getTimeInMillis();
                    //convert time duration(seconds) into milisecond
                    long total_amount_of_time_in_milisecond_from_duration = Long.parseLong((list.get(kk).getDuration()*1000) + "" );
                    long finish_timestamps_of_a_meeting =  amount_of_time_duration_in_calendar_format + total_amount_of_time_in_milisecond_from_duration;

                    list.get(kk).setTimestampEnd(finish_timestamps_of_a_meeting);
                    list.get(kk).setTemptimestampStart(amount_of_time_duration_in_calendar_format);
                    // The text form of the start is kept here, while the millis form goes to the
                    // temp field above.
                    list.get(kk).setTimestampStart(initial_timestamps_of_a_meeting);

                    int Positioninlistd = -1;
                    // This is a linear search using the model's equals, and the first match wins,
                    // so equal duplicates all get the earliest index.
                    for (int j = 0; j < MatterClassificationData.callHistoryArrayList.size(); j++) {
                        if (MatterClassificationData.callHistoryArrayList.get(j).equals(list.get(kk))) {
                            list.get(kk).setPositioninList(j);
                            Positioninlistd = j;
                            break;
                        }
                    }
                    // Entries with no match are left out of the result but keep the changes made
                    // above.
                    if (Positioninlistd >= 0)
                        getContactPersonNameforListPositionList.add(list.get(kk));
                }
            }
        }
        return getContactPersonNameforListPositionList;
    }


    /**
     * Expects a non-null list and builds one classify model per call, in the same order, each with
     * the title "Call with <contact>" and the shared matter id.
     */
    public static List<CallsClassifyModel> getCallsClassifyList(List<CallHistoryModel> list, Context context){

        CallHistorySqlite callHistorySqlite = CallHistorySqlite.getInstance(context);
        List<CallsClassifyModel> callsClassifyModelList = new ArrayList<>();
        for ( int k = 0; k < list.size(); k++){
            CallsClassifyModel callsClassifyModel = new CallsClassifyModel();

            CallHistoryModel callHistModel = list.get(k);
            // A null or non-positive id means the model has no usable id, so the id is looked up
            // in the local database by its start timestamp string.
            if (callHistModel.getId() != null && callHistModel.getId() > 0) {
                callsClassifyModel.setCallId(callHistModel.getId());
            }else{
                callsClassifyModel.setCallId(callHistorySqlite.getCallId(callHistModel.getTimestampStart()).intValue());
            }

            String apptitle = "Call with " + callHistModel.getContactPersonName();

            callsClassifyModel.setAppTitle(apptitle);
            callsClassifyModel.setMatterId(MatterClassificationData.matterID);

            callsClassifyModelList.add(callsClassifyModel);
        }
        return callsClassifyModelList;
    }
}
