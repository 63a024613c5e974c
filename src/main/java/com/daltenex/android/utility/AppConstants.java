/*
 * Holds shared key names and builds login credentials from the MyPrefs preferences file.
 */
package com.daltenex.android.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class AppConstants {

    public static final String CONTACT_INFORMATION = "CONTACT_INFORMATION";

    public static final String MyPREFERENCES = "MyPrefs";

    public static final String GCM_INFO = "GCM";

     SharedPreferences sharedpreferences;

    public static final String COMPANY_DOMAIN = ".appdomain.example";

    public ArrayList<String> getData(Context context) {
        ArrayList<String> credentials = new ArrayList<String>();
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String token = sharedpreferences.getString("token", "default");
        String company = sharedpreferences.getString("Company", "default");
        String userId = sharedpreferences.getString("userId", "default");
        String url = "https://" + company + COMPANY_DOMAIN;
        credentials.add(token);
        credentials.add(company);
        credentials.add(userId);
        credentials.add(url);
        return credentials;
    }

}
