/*
 * Background task that stores a fetched batch of matters in the local SQLite store, deletes the
 * matters the server reports as removed, then reloads the full list into MainActivity and records
 * the sync time. isfromchoosematter routes progress and completion: 1 goes to
 * ChooseMatterFragment's static hooks, 3 to MatterActivity's static instance, and any other value
 * updates no UI. The static instance it targets must be non-null when onProgressUpdate and
 * onPostExecute run on the main thread.
 */
package com.daltenex.android.model;

import android.content.Context;
import android.os.AsyncTask;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.feature.matter.MatterActivity;
import com.daltenex.android.fragment.Calls.ChooseMatterFragment;

import java.util.List;

public class StoreMatters extends AsyncTask<Void, Integer,Integer> {
    private CallHistorySqlite matter_db_forYou;
    public MatterFetchData matterFetchData;
    Context context;
    /**
     * Starts at 1 and becomes the number of saved plus deleted entries once data arrives.
     */
    int count = 1;
    int isfromchoosematter;

    public StoreMatters(MatterFetchData matterFetchData, Context context, int isfromchoosematter) {
        this.context = context;
        this.isfromchoosematter = isfromchoosematter;
        this.matterFetchData = matterFetchData;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

    }

    /**
     * The progress values are ignored: the fragment always receives 1 and the activity a fixed
     * message, so each publish only pings the UI.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if(isfromchoosematter == 1)
            ChooseMatterFragment.updateProgress( 1);
        else if(isfromchoosematter == 3)
            MatterActivity.matterActivity.UpdateProgress("Loading data ");
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if(isfromchoosematter == 1)
            ChooseMatterFragment.chooseMatterFragment.Storedata();
        else if(isfromchoosematter == 3)
            MatterActivity.matterActivity.DisplayMatters();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        try {
            {
                matter_db_forYou = CallHistorySqlite.getInstance(context);
                // With null data nothing is stored or deleted, but the reload and the sync-time
                // update below still run.
                if(matterFetchData!=null) {
                    List<MatterFetchData.MatterData> MattersInfo = matterFetchData.getMatters();
                   List<MatterFetchData.MatterDelete> MattersDeletedList = matterFetchData.getDeletedMatters();
                    int size = MattersInfo.size();
                    // For example, 5 matters and 2 deletions give a count of 7.
                    count = MattersInfo.size()+MattersDeletedList.size();
                    // Every fetched matter is written in one call, before any deletion is applied.
                    matter_db_forYou.addGCM(MattersInfo);
                    publishProgress(1);
                    for (int i = 0; i < MattersDeletedList.size(); i++) {
                        // Progress values start at size, so 5 matters and 2 deletions publish 1,
                        // then 5 and 6.
                        publishProgress(i+size);
                        // Catching per item means a bad entry, such as one with a null action, is
                        // logged and the loop moves on to the next.
                        try {
                         MatterFetchData.MatterDelete del_model = MattersDeletedList.get(i);
                           if (del_model.getAction().equalsIgnoreCase("MATTER_DELETION"))
                            {
                                int matter_Id = del_model.getMatterId();
                                matter_db_forYou.deleteMatter(matter_Id);
                            }

                    } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                // Assigned on the background thread, into a static field the UI reads after
                // onPostExecute.
                MainActivity.matterlist_fordisplay = matter_db_forYou.getAllGCM();
                MainActivity.setMatterSyncTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is null, and onPostExecute never reads it.
        return null;
    }
}
