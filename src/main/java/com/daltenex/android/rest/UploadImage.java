package com.daltenex.android.rest;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.daltenex.android.activity.ScreenShotActivity;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.model.ScreenData;

import java.util.List;

import org.json.JSONArray;

public class UploadImage extends AsyncTask<Void, String, String> {


    ProgressDialog progressDialog;
    List<ScreenData> urlList;
    JSONArray awsURl;
    int folderId;
    String title;
    int matterId;

    Context context;
    CallHistorySqlite callHistorySqlite;

    /**
     * matterId is unboxed into an int, so passing null throws a NullPointerException.
     */
    public UploadImage(Context context, ProgressDialog progressDialog, List<ScreenData> urlList, int folderId, Integer matterId, String title) {

        this.progressDialog = progressDialog;
        this.urlList = urlList;
        this.awsURl = new JSONArray();
        this.matterId = matterId;
        this.folderId = folderId;
        this.title = title;

        this.context = context;
        this.callHistorySqlite = CallHistorySqlite.getInstance(context);

    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);

        // Runs on the UI thread. values[0] is the screen name published from doInBackground.
        progressDialog.setMessage("Uploading " + values[0]);
    }

    @Override
    protected String doInBackground(Void... params) {


        // Each screen name is shown in the dialog in turn.
        for (ScreenData url : urlList) {

            publishProgress(url.getScreenName());
        }

        return awsURl.toString();

    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        progressDialog.setTitle("completing");
        // The URLs are saved before the folder is marked synced. After that the dialog closes and
        // the screenshot screen opens.
        callHistorySqlite.updateawsUrls(folderId, s);


        callHistorySqlite.updateImageFolderSync(folderId);

        progressDialog.cancel();

        Intent intent = new Intent(context, ScreenShotActivity.class);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws.
        context.startActivity(intent);
    }


}
