package com.daltenex.android.rest;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.flowace.android.R;
import com.daltenex.android.activity.ContactSyncActivity;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.model.Logout;
import com.daltenex.android.model.PostContactModel;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads the picked phone contacts. On success they are marked synced in the list on screen,
 * since MainActivityViewModel keeps the list it loaded, and the selection is emptied.
 */
public class SyncContact extends AsyncTask<Void, Void, Void> {

    Context context;
    List<PostContactModel> postContactModels;

    public SyncContact(Context context, List<PostContactModel> postContactModels) {
        this.context = context;
        this.postContactModels = postContactModels;
    }

    @Override
    protected Void doInBackground(Void... params) {

        HashMap<String, String> hashHeader = ApiClient.getHeader(context);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<ResponseBody> response = apiInterface.createContact(MainActivity.shared_accessToken, hashHeader, postContactModels);

        response.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    for (PostContactModel postContactModel : postContactModels) {
                        postContactModel.setSynced(true);
                        postContactModel.setSelected(false);
                        ContactSyncActivity.synced_contact.put(postContactModel.getNormalizeNumber(), 1);
                    }
                    ContactSyncActivity.post_contact_list.clear();
                    ContactSyncActivity.check_selected_all = false;
                    ContactSyncActivity.Display(context, true);
                } else if (response.code() == 401) {
                    try {
                        Toast.makeText(context, context.getResources().getString(R.string.unauth), Toast.LENGTH_SHORT).show();
                        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                        new Logout(context, fragmentTransaction).GetLogout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.swr), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                dismissProgress();
                Toast.makeText(context, context.getResources().getString(R.string.swr) + " " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        return null;
    }

    private void dismissProgress() {
        if (ContactSyncActivity.mProgressDialog != null && ContactSyncActivity.mProgressDialog.isShowing()) {
            ContactSyncActivity.mProgressDialog.dismiss();
        }
    }
}
