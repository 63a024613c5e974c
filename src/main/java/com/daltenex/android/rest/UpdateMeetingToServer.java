/*
 * Sends a meeting member's status change to the server, then brings local state into line with the
 * result. After a successful response the pending sync row for the meeting is removed and
 * SaveDataLocally runs with the new status. After an error response or a transport failure the row
 * is also removed, but SaveDataLocally runs with the previous status and a notification says the
 * change failed. The constructor only stores its inputs; nothing is sent until SyncMeetingData is
 * called.
 */
package com.daltenex.android.rest;

import android.content.Context;
import android.widget.Toast;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.model.StatusChangeModel;
import com.daltenex.android.myreceiver.NotificationHelper;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateMeetingToServer {

    CallHistorySqlite callHistorySqlite;
    StatusChangeModel statusChangeModel;
    /**
     * previous and next are the status values before and after the change, and they are passed to
     * SaveDataLocally as strings.
     */
    Integer meetingmemberId,meetingId,previous, next;
    Context context;
    String startdate;

    public UpdateMeetingToServer(Context context, StatusChangeModel statusChangeModel,Integer meetingmemberId,Integer previous, Integer next, String startdate){

        this.callHistorySqlite=CallHistorySqlite.getInstance(context);
        this.meetingmemberId=meetingmemberId;
        this.statusChangeModel=statusChangeModel;
        this.context=context;
        this.startdate=startdate;
        // The meeting id is read from the model here, so a null statusChangeModel throws in the
        // constructor.
        this.meetingId=statusChangeModel.getMeetingId();
        this.previous=previous;
        this.next=next;
    }

    public void SyncMeetingData(){

            HashMap headers = ApiClient.getHeader(context);
            // The member id goes in the path, and the token comes from MainActivity's static field
            // rather than from ServzoSF.
            Call<ResponseBody> call = ApiClient.getClient().create(ApiInterface.class).updateStatus(meetingmemberId, MainActivity.shared_accessToken,headers,statusChangeModel );
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {


                        try {

                            // The sync row is dropped before saving with next; the try keeps an
                            // exception in either step from escaping into the Retrofit callback.
                            callHistorySqlite.deleteMeetingSync(meetingId);


                            SaveDataLocally saveDataLocally= new SaveDataLocally(context,startdate,next+"",meetingId);
                            saveDataLocally.execute();

                        }catch (Exception e){
                            e.printStackTrace();

                        }





                    } else {

                        // A 422 and every other non-2xx code take the same steps: drop the sync
                        // row, save the previous status, and notify the user.
                        if(response.code()==422){

                            callHistorySqlite.deleteMeetingSync(meetingId);

                            SaveDataLocally saveDataLocally= new SaveDataLocally(context,startdate,previous+"",meetingId);
                            saveDataLocally.execute();

                            NotificationHelper.createAndSendNotificationforCall("3",context, "Oh Snap! Something wrong happened.", "Meeting status not change, please try again", 2);

                        }else{

                            callHistorySqlite.deleteMeetingSync(meetingId);
                            SaveDataLocally saveDataLocally= new SaveDataLocally(context,startdate,previous+"",meetingId);
                            saveDataLocally.execute();

                            NotificationHelper.createAndSendNotificationforCall("3",context, "Oh Snap! Something wrong happened.", "Meeting status not change, please try again", 2);


                        }



                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure also shows the throwable's message as a toast, then
                    // rolls back to the previous status in the same way.
                    callHistorySqlite.deleteMeetingSync(meetingId);
                    Toast.makeText(context,t.getMessage(),Toast.LENGTH_SHORT).show();

                    SaveDataLocally saveDataLocally= new SaveDataLocally(context,startdate,previous+"",meetingId);
                    saveDataLocally.execute();

                    NotificationHelper.createAndSendNotificationforCall("3",context, "Oh Snap! Something wrong happened.", "Meeting status not change, please try again", 2);


                }
            });
        }

}
