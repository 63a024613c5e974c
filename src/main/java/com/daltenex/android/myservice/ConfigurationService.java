package com.daltenex.android.myservice;

import android.content.Context;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.rest.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The company's names for its three levels (group, client, matter) and for an employee. They keep
 * these defaults until getConfig reads the company's Configurations.
 */
public class ConfigurationService {

    public static String config1 = "Group";
    public static String config2 = "Client";
    public static String config3 = "Matter";
    public static String employee = "Employee";

    /**
     * Configurations rows are {type, value}; L1Name, L2Name, L3Name and EmployeeName are used and
     * an empty value keeps the current name.
     */
    public static void getConfig(Context context) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.getConfig(null, MainActivity.shared_accessToken, ApiClient.getHeader(context)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful() || response.body() == null) return;
                try {
                    JSONArray rows = new JSONArray(response.body().string());
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        String value = row.optString("value", "");
                        if (value.isEmpty()) continue;
                        switch (row.optString("type")) {
                            case "L1Name": config1 = value; break;
                            case "L2Name": config2 = value; break;
                            case "L3Name": config3 = value; break;
                            case "EmployeeName": employee = value; break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
