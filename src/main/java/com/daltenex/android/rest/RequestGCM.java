package com.daltenex.android.rest;

import android.content.Context;
import android.os.AsyncTask;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.fragment.Calls.ChooseMatterFragment;
import com.daltenex.android.model.MatterFetchData;
import com.daltenex.android.model.StoreMatters;
import com.daltenex.android.servzoSF.ServzoSF;

import retrofit2.Response;

/**
 * Fetches the matters assigned to the user, changed since the last matter sync, and hands them to
 * StoreMatters with the same source (1 ChooseMatterFragment, 3 MatterActivity). A failed request
 * hands over null, so the stored matters are shown. A cancelled task stores nothing.
 */
public class RequestGCM extends AsyncTask<Void, Void, MatterFetchData> {

    Context context;
    int source;

    public RequestGCM(Context context, int source) {
        this.context = context;
        this.source = source;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (source == 1) {
            ChooseMatterFragment.updateProgress(-1);
        }
    }

    @Override
    protected MatterFetchData doInBackground(Void... params) {
        try {
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Response<MatterFetchData> response = apiInterface.getMatter(MainActivity.shared_userEmail, MainActivity.getMatterSyncTime(context),
                    new ServzoSF(context).getAccessToken(), ApiClient.getHeader(context)).execute();
            if (response.isSuccessful()) {
                return response.body();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(MatterFetchData matterFetchData) {
        super.onPostExecute(matterFetchData);
        new StoreMatters(matterFetchData, context, source).execute();
    }
}
