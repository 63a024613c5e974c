/*
 * Groups lists of events under a calendar account name.
 */
package com.daltenex.android.model;

import java.util.List;
import java.util.Objects;

public class CalendarModel {


    private String accountName;


    /**
     * The constructor sets neither list, so both stay null until their setters run.
     */
    private List<EventModel> calendarIdList;


    private List<EventModel> birthDayList;

    public List<EventModel> getBirthDayList() {
        return birthDayList;
    }

    public void setBirthDayList(List<EventModel> birthDayList) {
        this.birthDayList = birthDayList;
    }

    public CalendarModel(String accountName){
        this.accountName = accountName;
    }



    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public List<EventModel> getCalendarIdList() {
        return calendarIdList;
    }

    public void setCalendarIdList(List<EventModel> calendarIdList) {
        this.calendarIdList = calendarIdList;
    }


    /**
     * Equality and hashCode use only accountName. Two models with the same account but different
     * event lists are therefore equal, and a HashSet keeps just one. Null names count as equal to
     * each other.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof CalendarModel)  {
            CalendarModel value = (CalendarModel )obj;
            if(Objects.equals(accountName, value.accountName)) return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(accountName);
    }
}
