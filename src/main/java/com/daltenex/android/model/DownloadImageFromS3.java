/*
 * Downloads images over HTTP GET in an AsyncTask: doInBackground fetches each URL in turn off the
 * main thread and keeps only the last bitmap. onPostExecute passes that bitmap, with the
 * constructor's context, to UtilData.saveToInternalStorage.
 */
package com.daltenex.android.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImageFromS3 extends AsyncTask<String, Void, Bitmap> {
	Context context;
	public DownloadImageFromS3(Context cntx) {
		context = cntx;
	}




	@Override
	protected Bitmap doInBackground(String... imageURI) {
		Bitmap bmDwn = null;
		for (String url : imageURI) {
			bmDwn = downloadImage(url);
		}
		return bmDwn;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		UtilData.saveToInternalStorage(result, context);

	}

	private Bitmap downloadImage(String imageURI) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 1 decodes at full resolution.
		options.inSampleSize = 1;
		Bitmap bitmap = null;
		try {
			InputStream aInputStream = getHttpConnection(imageURI);
			bitmap = BitmapFactory.decodeStream(aInputStream, null, options);
			// The null check covers failed requests, which return no stream.
			if (aInputStream != null)
				aInputStream.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return bitmap;
	}

	private InputStream getHttpConnection(String urlString) throws IOException {
		InputStream stream = null;
		URL url = new URL(urlString);
		try {
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setRequestMethod("GET");
			connection.connect();
			// Only 200 and 304 responses give a stream; any other status or an exception leaves it
			// null.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK
					|| connection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED)
				stream = connection.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stream;
	}
}
