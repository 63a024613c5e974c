package com.daltenex.android.mydropbox;

import android.content.Context;

import com.dropbox.core.v2.DbxClientV2;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

public class PicassoClient {
    private static Picasso sPicasso;

    // Instantiate the Picasso object and add our FileThumbnailRequestHandler
    public static void init(Context context, DbxClientV2 dbxClient) {

        // Each call builds a new instance and replaces any earlier one; thumbnails are fetched
        // through the given Dropbox client.
        sPicasso = new Picasso.Builder(context)
                .downloader(new OkHttpDownloader(context))
                .addRequestHandler(new FileThumbnailRequestHandler(dbxClient))
                .build();
    }

    // Expose the Picasso object, which is now configured with our custom request handler
    public static Picasso getPicasso() {
        // Returns null until init has run.
        return sPicasso;
    }

}
