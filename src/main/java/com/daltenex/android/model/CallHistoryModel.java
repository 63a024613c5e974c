/*
 * Carries one call record between JSON and the app. Gson maps each @Expose field by its serialized
 * name, and Serializable lets the whole object pass through Java serialization. The fields hold
 * the caller, duration, times, the linked matter and app, and flags for classification, privacy,
 * selection and a divider. Three constructors fill different subsets, and anything they skip keeps
 * its default of null, 0 or false.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CallHistoryModel implements Serializable {

    /**
     * Boxed, so a record without an id holds null. setId writes this capitalised field.
     */
    @Expose
    @SerializedName("Id")
    private Integer Id;
    @Expose
    @SerializedName("clientName")
    private String clientName;
    @Expose
    @SerializedName("matterName")
    private String matterName;
    @Expose
    @SerializedName("contactId")
    private int contactId;

    @Expose
    @SerializedName("duration")
    private int duration;

    @Expose
    @SerializedName("phonenumber")
    private String phonenumber;

    @Expose
    @SerializedName("time")
    private String time;

    @Expose
    @SerializedName("callType")
    private String callType;
    @Expose
    @SerializedName("date")
    private String date;


    @Expose
    @SerializedName("type")
    private String type;
    String parseCalluration;

    @Expose
    @SerializedName("appId")
    private int appId;
    @Expose
    @SerializedName("matterId")
    private int matterId;
    @Expose
    @SerializedName("appName")
    private String appName;

    /**
     * A plain int, so an absent key leaves 0.
     */
    @Expose
    @SerializedName("randomNumber")
    private int randomNumber;
    @Expose
    @SerializedName("gcmId")
    private String gcmId;

    @Expose
    @SerializedName("source")
    private String source;

    /**
     * The end time is a boxed Long, while timestampStart is a String, so start and end are kept in
     * different forms.
     */
    @Expose
    @SerializedName("timestampEnd")
    private Long timestampEnd;
    /**
     * The JSON key "timestampSt" lands in this String field, and the key "timestampStart" lands in
     * temptimestampStart below. The getter names therefore do not match the JSON names.
     */
    @Expose
    @SerializedName("timestampSt")
    private String timestampStart;

    /**
     * Long form of the start time. The one-argument constructor sets only this.
     */
    @Expose
    @SerializedName("timestampStart")
    private Long temptimestampStart;

    /**
     * Stored as whatever list Gson or the setter supplies; no size or order is checked here.
     */
    @Expose
    @SerializedName("dateExtremes")
    private List<Long> dateExtremes;

    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("timeinmillis")
    private Long timeinmillis;

    @Expose
    @SerializedName("appTitle")
    private String appTitle;

    /**
     * isclassified and isprivate are boxed, so a missing JSON value stays null, and unboxing it
     * into an int throws NullPointerException.
     */
    @Expose
    @SerializedName("isclassified")
    private Integer isclassified;

    @Expose
    @SerializedName("isprivate")
    private Integer isprivate;
    @Expose
    @SerializedName("gcmSize")
    private String gcmSize;
    @Expose
    @SerializedName("GCM")
    private String gcm;
    @Expose
    @SerializedName("isTimeSheetCreatedText")
    private String isTimeSheetCreatedText;
    /**
     * A plain boolean, so it is false when the key is absent.
     */
    @Expose
    @SerializedName("selected")
    private boolean selected;
    @Expose
    @SerializedName("contactPersonName")
    private String contactPersonName;

    private int positioninList;

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getMatterName() {
        return matterName;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
    }

    public Integer getIsprivate() {
        return isprivate;
    }

    public void setIsprivate(Integer isprivate) {
        this.isprivate = isprivate;
    }

    public Integer getIsclassified() {
        return isclassified;
    }

    public void setIsclassified(Integer isclassified) {
        this.isclassified = isclassified;
    }

    public String getGcmSize() {
        return gcmSize;
    }

    public void setGcmSize(String gcmSize) {
        this.gcmSize = gcmSize;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getContactPersonName() {
        return contactPersonName;
    }

    public void setContactPersonName(String contactPersonName) {
        this.contactPersonName = contactPersonName;
    }

    public String getGcm() {
        return gcm;
    }

    public void setGcm(String gcm) {
        this.gcm = gcm;
    }

    public Long getTimeinmillis() {
        return timeinmillis;
    }

    public void setTimeinmillis(Long timeinmillis) {
        this.timeinmillis = timeinmillis;
    }

    public Long getTimestampEnd() {
        return timestampEnd;
    }

    public void setTimestampEnd(Long timestampEnd) {
        this.timestampEnd = timestampEnd;
    }

    public List<Long> getDateExtremes() {
        return dateExtremes;
    }

    public void setDateExtremes(List<Long> dateExtremes) {
        this.dateExtremes = dateExtremes;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGcmId(String gcmId) {
        this.gcmId = gcmId;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setParseCalluration(String parseCalluration) {
        this.parseCalluration = parseCalluration;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getMatterId() {
        return matterId;
    }

    public void setMatterId(int matterId) {
        this.matterId = matterId;
    }

    public void setTimestampStart(String timestampStart) {
        this.timestampStart = timestampStart;
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    /**
     * With a no-argument constructor, Gson and callers can build an empty record and fill it
     * through fields or setters.
     */
    public CallHistoryModel() {
    }

    /**
     * Builds a record holding only the start time, boxed into temptimestampStart.
     */
    public CallHistoryModel(long temptimestampStart) {

        this.temptimestampStart = temptimestampStart;
    }

    /**
     * Fills the call fields of a record built in the app. matterName, matterId, appId, every
     * timestamp and the flags stay at their defaults. gcmName is stored in a field declared
     * further down the class.
     */
    public CallHistoryModel(Integer id, int contactId, String clientName, int duration, String phonenumber, String time, String type, String parseCalluration, String isTimeSheetCreatedText, String gcmName, String gcmId) {
        Id = id;
        this.contactId = contactId;
        this.clientName = clientName;
        this.duration = duration;
        this.phonenumber = phonenumber;
        this.time = time;
        this.type = type;
        this.parseCalluration = parseCalluration;
        this.isTimeSheetCreatedText = isTimeSheetCreatedText;
        this.gcmName = gcmName;
        this.gcmId = gcmId;

    }

    public String getParseCalluration() {
        return parseCalluration;
    }

    public int getDuration() {
        return duration;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getTimestampStart() {
        return timestampStart;
    }

    public Long getTemptimestampStart() {
        return temptimestampStart;
    }

    public void setTemptimestampStart(Long temptimestampStart) {
        this.temptimestampStart = temptimestampStart;
    }

    public String getAppName() {
        return appName;
    }

    public String getGcmId() {
        return gcmId;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getSource() {
        return source;
    }


    public String getPhonenumber() {
        return phonenumber;
    }

    public String getTime() {
        return time;
    }


    public String getIsTimeSheetCreatedText() {
        return isTimeSheetCreatedText;
    }

    public void setIsTimeSheetCreatedText(String isTimeSheetCreatedText) {
        this.isTimeSheetCreatedText = isTimeSheetCreatedText;
    }

    private String gcmName;

    public String getGcmName() {
        return gcmName;
    }

    public void setGcmName(String gcmName) {
        this.gcmName = gcmName;
    }

    /**
     * Mapped to the JSON key "isDividerVisiable". Its setter is setDividerVisiable, but Gson reads
     * and writes the field, not the setter.
     */
    @Expose
    @SerializedName("isDividerVisiable")
    private boolean isDividerVisiable;

    public boolean isDividerVisiable() {
        return isDividerVisiable;
    }

    public void setDividerVisiable(boolean dividerVisiable) {
        isDividerVisiable = dividerVisiable;
    }

    public int getRandomNumber() {
        return randomNumber;
    }

    public void setRandomNumber(int randomNumber) {
        this.randomNumber = randomNumber;
    }

    public int getPositioninList() {
        return positioninList;
    }

    public void setPositioninList(int positioninList) {
        this.positioninList = positioninList;
    }
}
