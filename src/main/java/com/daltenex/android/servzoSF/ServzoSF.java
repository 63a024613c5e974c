/*
 * Reads and writes app values in three private SharedPreferences files. The first holds login
 * values (token, company, user id) and an int flag, the second holds a separately stored token,
 * and the third holds a logged-out notification flag. Each method fetches its file from the
 * Context on every call and does not cache it. getAccessToken, getCompanyName and getUserId return
 * null when the Context is null; every other method calls the Context directly and needs a
 * non-null one.
 */
package com.daltenex.android.servzoSF;

import android.content.Context;
import android.content.SharedPreferences;

public class ServzoSF {
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String MyTokenPREFERENCES = "MyTokenPref";
    private static final String MyNotficationLogoutPREFERENCES = "MyNotiPref";
    private Context context;
    private SharedPreferences sharedPref;

    public ServzoSF(Context context) {

        this.context = context;

    }

    public String getAccessToken() {

        if (context != null) {
            sharedPref = context.getSharedPreferences(
                    MyPREFERENCES, Context.MODE_PRIVATE);

            // A missing key yields the literal "default", not null, so only a null Context
            // produces null.
            return sharedPref.getString("token", "default");
        }
        return null;
    }

    public String getCompanyName() {

        if (context != null) {
            sharedPref = context.getSharedPreferences(
                    MyPREFERENCES, Context.MODE_PRIVATE);

            return sharedPref.getString("Company", "default");
        }
        return null;
    }

    public String getUserId() {

        if (context != null) {
            sharedPref = context.getSharedPreferences(
                    MyPREFERENCES, Context.MODE_PRIVATE);

            return sharedPref.getString("userId", "default");
        }
        return null;
    }



    /**
     * Writes to the token file, not the file getAccessToken reads; commit blocks until the write
     * finishes.
     */
    public void insertToken(String token) {
        SharedPreferences sharedPref = context.getSharedPreferences(MyTokenPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putString("token", token);
        edit.commit();
    }

    public String getToken() {
        SharedPreferences sharedPref = context.getSharedPreferences(
                MyTokenPREFERENCES, Context.MODE_PRIVATE);

        // Returns an empty string when no token is stored, otherwise the stored one.
        String token = "";

        if(sharedPref.getString("token", null)!=null)
            token = sharedPref.getString("token", "No name defined");
        return token;
    }

    public void userLogoutNotif(int value) {
        SharedPreferences sharedPref = context.getSharedPreferences(MyNotficationLogoutPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("loggedOut", value);
        // apply writes in the background, but getuserLogoutNotif sees the new value at once; it
        // returns 0 when nothing was stored.
        editor.apply();
    }

    public int getuserLogoutNotif() {
        SharedPreferences sharedPref = context.getSharedPreferences(
                MyNotficationLogoutPREFERENCES, Context.MODE_PRIVATE);
        return sharedPref.getInt("loggedOut", 0);

    }

    public int getValue() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        return  sharedPreferences.getInt("runLoopOneTime", -2);
    }


}
