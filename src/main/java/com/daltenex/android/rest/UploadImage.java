/*
 * Uploads a list of screenshots to storage and records their public addresses. In the background,
 * each item asks the app API for a pre-signed URL and then PUTs the file there, using blocking
 * calls. Each success adds a storage URL to a JSON array. Back on the UI thread, the array is
 * saved and the folder marked synced only if no item failed. Either way the progress dialog is
 * cancelled and ScreenShotActivity starts. The caller supplies the dialog, and progress updates
 * rewrite its message.
 */
package com.daltenex.android.rest;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.activity.ScreenShotActivity;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.model.ImageUploadModel;
import com.daltenex.android.model.ScreenData;
import com.daltenex.android.model.UploadImageToAWS;
import com.daltenex.android.servzoSF.ServzoSF;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;

import retrofit2.Retrofit;

public class UploadImage extends AsyncTask<Void, String, String> {


    ProgressDialog progressDialog;
    List<ScreenData> urlList;
    /**
     * Holds storage URLs in list order for successful uploads only; items that fail leave no
     * entry.
     */
    JSONArray awsURl;
    int folderId;
    String title;
    int matterId;
    /**
     * Set by any failed item and never cleared, so one failure stops the whole folder's URLs from
     * being saved.
     */
    boolean failed;

    Context context;
    CallHistorySqlite callHistorySqlite;

    /**
     * matterId is unboxed into an int field, so passing null throws here.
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

        progressDialog.setMessage("Uploading " + values[0]);
    }

    @Override
    protected String doInBackground(Void... params) {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // A second Retrofit is built on the storage base URL so the file PUT goes to storage
        // rather than to the app API client.
        ApiInterface storage = new Retrofit.Builder().baseUrl(UploadImageToAWS.STORAGE_URL).build().create(ApiInterface.class);
        // For example, company "c1", user "7" and folderId 3 give "android/ScreenShot/c1/7/3".
        String folder = "android/ScreenShot/" + MainActivity.shared_company + "/" + MainActivity.shared_userId + "/" + folderId;

        // Each screen name is shown in the dialog in turn while the screenshot goes to storage
        // through a pre-signed URL; the storage address of each uploaded one is kept.
        for (ScreenData url : urlList) {

            publishProgress(url.getScreenName());
            try {
                // The type is guessed from the screen name's extension, so "home.jpg" gives
                // "image/jpeg"; a name with no known extension falls back to image/png.
                String type = URLConnection.guessContentTypeFromName(url.getScreenName());
                if (type == null) type = "image/png";
                // execute() blocks, which is allowed only because this runs in doInBackground;
                // body() is null for a non-2xx reply, and the null check below treats that case as
                // a failure.
                ImageUploadModel.AwsResponse signed = api.GetAWSPreSignedUrl(new ServzoSF(context).getAccessToken(), ApiClient.getHeader(context),
                        new ImageUploadModel(url.getScreenName(), type, folder, url.getUrl())).execute().body();
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", type);
                // The header asks S3 to make the object publicly readable.
                headers.put("x-amz-acl", "public-read");
                if (signed != null && storage.updateImage(signed.getUrl(), headers, RequestBody.create(MediaType.parse(type), new File(url.getUrl()))).execute().isSuccessful()) {
                    // The address is built locally from the base URL, the folder and the screen
                    // name, e.g. STORAGE_URL + "android/ScreenShot/c1/7/3/home.png"; it is not
                    // read from the response.
                    awsURl.put(UploadImageToAWS.STORAGE_URL + folder + "/" + url.getScreenName());
                } else {
                    failed = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            }
        }

        // Gives a JSON array string such as ["u1","u2"], or "[]" when nothing was uploaded.
        return awsURl.toString();

    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        progressDialog.setTitle("completing");
        // When every screenshot was uploaded, the URLs are saved before the folder is marked synced.
        // After that the dialog closes and the screenshot screen opens.
        if (!failed) {
            // URLs are written before the folder is marked synced, so a folder marked synced
            // already has its URLs stored.
            callHistorySqlite.updateawsUrls(folderId, s);


            callHistorySqlite.updateImageFolderSync(folderId);
        }

        progressDialog.cancel();

        Intent intent = new Intent(context, ScreenShotActivity.class);
        context.startActivity(intent);
    }


}
