/*
 * Pairs a date heading with the call history entries listed under it. The list reference is stored
 * and returned as given, so changes made through either side are shared.
 */
package com.daltenex.android.model;

import java.util.List;

public class DateCombine {

    String dateTitle;
    List<CallHistoryModel> callHistoryModels;

    public DateCombine(String dateTitle, List<CallHistoryModel> callHistoryModels) {
        this.dateTitle = dateTitle;
        this.callHistoryModels = callHistoryModels;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public List<CallHistoryModel> getCallHistoryModels() {
        return callHistoryModels;
    }

    public void setCallHistoryModels(List<CallHistoryModel> callHistoryModels) {
        this.callHistoryModels = callHistoryModels;
    }
}
