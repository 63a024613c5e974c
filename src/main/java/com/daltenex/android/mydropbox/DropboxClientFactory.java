package com.daltenex.android.mydropbox;

import android.util.Log;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Holds the one Dropbox client of the app. HOST_URL is a setting: the system property
 * "flowace.dropbox.url" (e.g. http://127.0.0.1:8080/) sends every Dropbox call there instead of
 * Dropbox's own hosts; null keeps Dropbox's hosts.
 */
public class DropboxClientFactory {

    public static String HOST_URL = System.getProperty("flowace.dropbox.url");
    private static DbxClientV2 sDbxClient;

    public static void init(String accessToken) {
        DbxRequestConfig.Builder config = DbxRequestConfig.newBuilder("flowace-android");
        if (HOST_URL != null) {
            final HttpUrl host = HttpUrl.get(HOST_URL);
            OkHttpClient http = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .url(chain.request().url().newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build())
                            .build()))
                    .build();
            config.withHttpRequestor(new OkHttp3Requestor(http));
        }
        sDbxClient = new DbxClientV2(config.build(), accessToken);
    }

    /** Null until init has run, and again after tokenRevoke. */
    public static DbxClientV2 getClient() {
        return sDbxClient;
    }

    /** Revokes the token on a worker thread; the caller is the UI thread. */
    public static void tokenRevoke() {
        final DbxClientV2 client = sDbxClient;
        sDbxClient = null;
        if (client == null) {
            return;
        }
        new Thread(() -> {
            try {
                client.auth().tokenRevoke();
            } catch (DbxException e) {
                Log.e("DropboxClientFactory", "Token revoke failed", e);
            }
        }).start();
    }
}
