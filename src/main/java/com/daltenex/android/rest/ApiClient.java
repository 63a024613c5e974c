package com.daltenex.android.rest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daltenex.android.servzoSF.ServzoSF;
import com.daltenex.android.utility.AppConstants;

import java.util.HashMap;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the app's server. BASE_URL is a setting: the system property
 * "flowace.api.url" overrides it, and a changed value builds a new Retrofit.
 */
public class ApiClient {

    public static String BASE_URL = System.getProperty("flowace.api.url", "https://api.app.example/prod/v1/");
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks run on the main thread, as Retrofit does by itself on a device.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }

    /**
     * The Origin header names the company saved at login, e.g. https://acme.appdomain.example.
     */
    public static HashMap<String, String> getHeader(Context context) {
        HashMap<String, String> header = new HashMap<>();
        header.put("Origin", "https://" + new ServzoSF(context).getCompanyName() + AppConstants.COMPANY_DOMAIN);
        return header;
    }
}
