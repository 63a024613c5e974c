package com.daltenex.android.model;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.location.SetLatLong;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The signed-in user's profile photo, kept in the app's private "imageDir" folder, and its URL in
 * "MyPrefs".
 */
public class UtilData {

    public static File GetImageFile(Context context) {
        return new File(context.getDir("imageDir", Context.MODE_PRIVATE), "profile_" + MainActivity.shared_userId + ".jpg");
    }

    /**
     * Null when no photo has been saved.
     */
    public static Bitmap getImageFromStorage(Context context) {
        File file = GetImageFile(context);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public static String GetImageUrl(Context context) {
        return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("imageUrl", "");
    }

    public static void saveToInternalStorage(Bitmap bitmap, Context context) {
        if (bitmap == null) return;
        try (FileOutputStream out = new FileOutputStream(GetImageFile(context))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void DeleteImageUrl() {
        if (MainActivity.sharedpreferences != null) {
            MainActivity.sharedpreferences.edit().remove("imageUrl").apply();
        }
    }

    /**
     * Deletes the folder at path with everything in it.
     */
    public static void DeleteFolder(Context context, String path) {
        if (path != null) deleteRecursive(new File(path));
    }

    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteRecursive(child);
        }
        file.delete();
    }

    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) return true;
        }
        return false;
    }

    /**
     * Takes a fresh fix again in 15 minutes while tracking is on; SetLatLong calls it when
     * isJobQueue is set, so the refresh repeats.
     */
    public static void scheduleJob(final Context context) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.location_flag) {
                    SetLatLong.setLatitude(context, true);
                }
            }
        }, 15 * 60 * 1000);
    }
}
