package com.daltenex.android.rest;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.model.PermissionModel;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches permission flags and stores them as booleans in MainActivity.sharedpreferences. Both
 * calls are asynchronous, so they return before the preferences change.
 */
public class GetUserPermission {
    Context context;
    public void GetPermission(Context context,String Type){
        HashMap<String, String> hashHeader = ApiClient.getHeader(context);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // shared_userId must parse as an int; otherwise parseInt throws here, before any request
        // is made.
        final Call<ResponseBody> permission = apiInterface.getPermission(Integer.parseInt(MainActivity.shared_userId),Type,MainActivity.shared_accessToken,hashHeader);
        permission.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try{
                    if(response.isSuccessful()){
                        try {

                            // Only the first array element is read, and an empty array throws,
                            // leaving "canAddEntry" unchanged. The result is stored under
                            // "canAddEntry" whatever Type was requested.
                            JSONArray jsonArray = new JSONArray(response.body().string());
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            boolean status = jsonObject.getBoolean("status");
                            SharedPreferences.Editor editor = MainActivity.sharedpreferences.edit();
                            editor.putBoolean("canAddEntry",status);
                            editor.apply();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if(response.code() == 404){
                        Log.e("responseData"," permission request fail");
                    }else if(response.code() == 400 || response.code() == 401){
                        Log.e("responseData"," permission request fail");
                    }
                }catch (Exception e){
                    e.printStackTrace();}

            }
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            }
        });
    }

    public void GetallPermission (Context context) {
        HashMap<String, String> hashHeader = ApiClient.getHeader(context);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // shared_userId must parse as an int, as above.
        final Call<List<PermissionModel>> permission = apiInterface.getAllPermission(Integer.parseInt(MainActivity.shared_userId), MainActivity.shared_accessToken, hashHeader);
        permission.enqueue(new Callback<List<PermissionModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<PermissionModel>> call, @NonNull Response<List<PermissionModel>> response) {
                try {
                    if (response.isSuccessful()) {
                        try {

                            List<PermissionModel> permissionModels = response.body();
                            SharedPreferences.Editor editor = MainActivity.sharedpreferences.edit();
                            // Types match case-insensitively, and "canAddManualEntry" is stored
                            // under the key "canAddEntry". Unknown types are skipped. A null type
                            // throws and ends the loop.
                            for (int i = 0; i < permissionModels.size(); i++) {
                                PermissionModel permissionModel = permissionModels.get(i);
                                if (permissionModel.getType().equalsIgnoreCase("canViewTask")) {
                                    editor.putBoolean("canViewTask", permissionModel.isStatus());
                                    // apply runs after each match, so entries stored before an
                                    // exception stay saved.
                                    editor.apply();

                                } else if (permissionModel.getType().equalsIgnoreCase("canViewSubTask")) {
                                    editor.putBoolean("canViewSubTask", permissionModel.isStatus());
                                    editor.apply();
                                } else if (permissionModel.getType().equalsIgnoreCase("canAddManualEntry")) {
                                    editor.putBoolean("canAddEntry", permissionModel.isStatus());
                                    editor.apply();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == 404) {
                        Log.e("responseData"," permission request fail");
                    } else if (response.code() == 400 || response.code() == 401) {
                        Log.e("responseData"," permission request fail");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<PermissionModel>> call, @NonNull Throwable t) {
            }
        });
    }
}
