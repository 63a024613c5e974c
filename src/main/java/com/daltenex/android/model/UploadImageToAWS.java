/*
 * Two-step upload. doInBackground asks the app API for a pre-signed URL for imageUploadModel, and
 * on success the static UploadImageToAWS method sends the local file there through a Retrofit
 * client built on STORAGE_URL. When type is "image", a JPEG is uploaded and the profile image link
 * is then updated. Any other type uploads a zip report, clears the stored logs, deletes the local
 * file and closes the calling activity. Both calls are enqueued, so doInBackground returns at once
 * and the outcomes arrive in callbacks.
 */
package com.daltenex.android.model;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.flowace.android.R;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.activity.ReportProblemActivity;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.android.rest.UpdateProfileImage;
import com.daltenex.android.servzoSF.ServzoSF;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UploadImageToAWS extends AsyncTask<Void, Void, Void> {

    /**
     * The storage address, a setting: the system property "flowace.storage.url" overrides it.
     */
    public static String STORAGE_URL = System.getProperty("flowace.storage.url", "https://storage.example/");

    Context context;
    ImageUploadModel imageUploadModel;
    ServzoSF servzoSF;
    String type;
    public UploadImageToAWS(Context context, ImageUploadModel imageUploadModel, String type) {
        this.context = context;
        this.imageUploadModel = imageUploadModel;
        this.type = type;

    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Built on each run to supply the access token for the pre-signed URL request.
        servzoSF = new ServzoSF(context);
        HashMap headermap = ApiClient.getHeader(context);
        ApiClient.getClient().create(ApiInterface.class).GetAWSPreSignedUrl(servzoSF.getAccessToken(),
                headermap,imageUploadModel).enqueue(new Callback<ImageUploadModel.AwsResponse>() {
            @Override
            public void onResponse(Call<ImageUploadModel.AwsResponse> call, Response<ImageUploadModel.AwsResponse> response) {
                // Non-success responses, a null body and a null URL show the failure message.
                if (response.isSuccessful()) {
                    try {
                        // A null body makes getUrl throw; the catch below turns that into the
                        // failure message.
                        String url = response.body().getUrl();
                        if(url != null){
                            // The constant-first equals cannot throw on a null type; a null type
                            // takes the zip branch.
                            if("image".equals(type)) {
                                // The model's URI serves as the local file path, and
                                // getPathToUpload becomes the folder segment of the public image
                                // link.
                                UploadImageToAWS(context, imageUploadModel.getUri(), url, imageUploadModel.getPathToUpload(), "image/jpeg");
                            }
                            else{
                                    UploadImageToAWS(context,imageUploadModel.getUri(), url, imageUploadModel.getPathToUpload(),"application/zip");
                            }
                        }
                        else {
                            showUploadFailure();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        showUploadFailure();
                    }
                }
                else {
                    showUploadFailure();
                }
            }

            @Override
            public void onFailure(Call<ImageUploadModel.AwsResponse> call, Throwable t) {

                // Network failures add the throwable's message to the generic text.
                Toast.makeText(context, context.getResources().getString(R.string.swr) + " " + t.getMessage(), Toast.LENGTH_SHORT).show();
                if (!"image".equals(type)) {
                    ReportProblemActivity.StopProgress();
                }

            }
        });
        return null;
    }

    /**
     * For report uploads this also stops ReportProblemActivity's progress, as a successful report
     * does.
     */
    private void showUploadFailure() {
        Toast.makeText(context, context.getResources().getString(R.string.swr), Toast.LENGTH_SHORT).show();
        if (!"image".equals(type)) {
            ReportProblemActivity.StopProgress();
        }
    }
    /**
     * path is the local file, url_to_upload the pre-signed target, url the folder segment of the
     * public link, and content_type, compared to "application/zip", chooses between report and
     * image handling.
     */
    public static void UploadImageToAWS(Context context, String path, String url_to_upload, String url,String content_type) {
        final CallHistorySqlite db = CallHistorySqlite.getInstance(context);
        final File file = new File(path);
        // The file is read when the request is written, so it must still exist when the enqueued
        // call runs. MediaType.parse returns null for a malformed type.
        RequestBody requestBody = RequestBody.create(MediaType.parse(content_type), file);

        // Retrofit rejects a base URL whose path does not end in '/'. The same STORAGE_URL also
        // prefixes the public image link built below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(STORAGE_URL)
                // Callbacks run on the main thread, as Retrofit does by itself on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Content-Type",content_type);
        // Only the profile image is linked publicly; a report's log archive stays private.
        headersMap.put("x-amz-acl", content_type.equalsIgnoreCase("application/zip") ? "private" : "public-read");
        ApiInterface uploadAPIs = retrofit.create(ApiInterface.class);
        uploadAPIs.updateImage(url_to_upload, headersMap,requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-success status falls through, with no message and no progress stop.
                if (response.isSuccessful()) {
                    try {
                        if (!content_type.equalsIgnoreCase("application/zip")) {
                            // For example, url "avatars" and user 42 give STORAGE_URL +
                            // "avatars/profile_image_42.jpg".
                            String profile_image_url = STORAGE_URL+url+"/profile_image_"+MainActivity.shared_userId+".jpg";
                            new UpdateProfileImage(context,profile_image_url).execute();
                        } else {
                            db.deletelogs();
                            Toast.makeText(context, "Your Report submitted successfully", Toast.LENGTH_LONG).show();
                            ReportProblemActivity.StopProgress();
                            // Direct children are deleted first because File.delete removes only
                            // an empty directory.
                            if (file.isDirectory())
                            {
                                String[] children = file.list();

                                for (int i = 0; i < children.length; i++) {
                                    new File(file, children[i]).delete();
                                }
                            }
                            file.delete();
                            // The cast throws when context is not an Activity; that is caught and
                            // logged, and the screen stays open.
                            try {
                                ((Activity)context).finish();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Report failures also stop the progress, while image failures only show a
                // message.
                if (content_type.equalsIgnoreCase("application/zip")) {
                    Toast.makeText(context, "fails to upload report, please try again", Toast.LENGTH_LONG).show();
                    ReportProblemActivity.StopProgress();
                } else {
                    Toast.makeText(context, "fails to upload image, please try again", Toast.LENGTH_LONG).show();
                }

            }
        });
    }




}
