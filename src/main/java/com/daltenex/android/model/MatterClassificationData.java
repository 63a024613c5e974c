package com.daltenex.android.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide static state shared between screens. It has no synchronization. The last three
 * fields are null until assigned.
 */
public class MatterClassificationData {
    public static int matterID = 0;
    public static String matter_name = "";
    public static String group_name = "";
    public static String client_name = "";
    public static ArrayList<Meetings> updated_meetingclassificationlist = new ArrayList<>();
    public static ArrayList<Meetings> meetingclassificationlist = new ArrayList<>();
    public static ArrayList<CallHistoryModel> callHistoryArrayList;
    public static List<Integer> position_list;
    public static List<CallHistoryModel> callstoclassify;
}
