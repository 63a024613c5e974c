/*
 * Checks device connectivity and, on request, probes the internet in the background.
 * isNetworkAvailable reports whether the mobile or the wifi network is connected. When asked, it
 * starts an IsInternetActive task for each connected network. That task requests a fixed HTTPS URL
 * off the main thread, then either calls checkUpdate on the static MainActivity instance or shows
 * a "No Internet Connection" toast.
 */
package com.daltenex.android.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.daltenex.android.activity.MainActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Config {


    public boolean isNetworkAvailable(Context context, boolean startIntenetcheck) {
        boolean connected = false;
        if (context != null) {
            ConnectivityManager connectivityManager;
            try {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (networkInfo.isAvailable()) {
                    if (networkInfo.isConnected()) {
                        connected = true;
                        if (startIntenetcheck) {
                            new IsInternetActive(context).execute();

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception in the mobile check, such as a null NetworkInfo for a network type
                // the device lacks, returns from here, so wifi is not checked.
                return connected;
            }

            // A failure while checking wifi keeps the mobile result
            try {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (networkInfo.isAvailable()) {
                    if (networkInfo.isConnected()) {
                        connected = true;
                        if (startIntenetcheck) {
                            // With both networks connected and the flag set, two probe tasks run,
                            // so checkUpdate or the toast can happen twice.
                            new IsInternetActive(context).execute();

                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return connected;
    }

    class IsInternetActive extends AsyncTask<Void, Void, Boolean> {
        InputStream is = null;
        boolean returnResult = false;
        Context context;

        public IsInternetActive(Context context) {
            super();
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            HttpURLConnection urlc = null;
            try {

                urlc = (HttpURLConnection) (new URL("https://www.google.com").openConnection());
                // Only the connect step is limited, to 3000 ms; no read timeout is set here for
                // fetching the response code.
                urlc.setConnectTimeout(3000);
                urlc.connect();
                // Any status other than 200 counts as no internet.
                if (urlc.getResponseCode() == 200) {
                    urlc.disconnect();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (urlc != null) {
                    urlc.disconnect();
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                try {
                    // Runs on the main thread; failures, including a null
                    // MainActivity.mainActivity, are only logged.
                    MainActivity.mainActivity.checkUpdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }
}
