package com.daltenex.android.rest;

import android.content.Context;
import android.os.AsyncTask;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.MatterClassificationData;
import com.daltenex.android.servzoSF.ServzoSF;

import org.json.JSONArray;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Sets MainActivity.lastInvoiceTime to the end ("timesheetTo", in millis) of the latest invoice of
 * the matter in MatterClassificationData.matterID, or -1 when it has none or the request fails.
 */
public class GetInvoiceTime extends AsyncTask<Void, Void, Void> {

    Context context;

    public GetInvoiceTime(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        long lastInvoiceTime = -1;
        try {
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Response<ResponseBody> response = apiInterface.getInvoice(MatterClassificationData.matterID,
                    new ServzoSF(context).getAccessToken(), ApiClient.getHeader(context)).execute();
            if (response.isSuccessful()) {
                JSONArray jsonArray = new JSONArray(response.body().string());
                if (jsonArray.length() > 0) {
                    lastInvoiceTime = DateTimeParser.getTimeInmilliSecFromUTC(jsonArray.getJSONObject(0).getString("timesheetTo"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MainActivity.lastInvoiceTime = lastInvoiceTime;
        return null;
    }
}
