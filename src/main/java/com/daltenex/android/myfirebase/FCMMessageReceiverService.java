/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications and stores new tokens
 * locally through ServzoSF. Each message first triggers a broadcast to BootReceiver. A data
 * payload is then parsed: "message" gives the text, the "metadata" JSON gives matterId and type,
 * and the "details" JSON gives matterTaskId. These values are stored in fields, and
 * sendNotification reads mattertaskId from its field rather than from a parameter, so
 * onMessageReceived must set it before the call.
 */
package com.daltenex.android.myfirebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.flowace.android.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.myreceiver.BootReceiver;
import com.daltenex.android.servzoSF.ServzoSF;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FCMMessageReceiverService extends FirebaseMessagingService {
    /**
     * Static, so every instance shares it. Each data message overwrites it, and it becomes null
     * when the payload has no "message" key.
     */
    public static String message = "New Message";
    public int meetingIds = 0;
    public int mattertaskId = 0;
    /**
     * The builder and the created channel both use this id, so notifications post on that channel.
     */
    String NOTIFICATION_CHANNEL_ID = "2";
    String NOTIFICATION_CHANNEL_NAME = "Notifcation";
    String NOTIFICATION_CHANNEL_DESC = "slkjlfkg dslfkgj";
    String TYPE;

    /*
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase
     */

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // The broadcast is sent for every message before the payload is read. Failures are only
        // printed, so the notification is still shown.
        try {
            Intent intent = new Intent(this, BootReceiver.class);
            sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (remoteMessage.getData().size() > 0) {

            message = remoteMessage.getData().get("message");
            String metadata = remoteMessage.getData().get("metadata");
            String details = remoteMessage.getData().get("details");
            // These values live in fields and are cleared first. If parsing stops part way, any not
            // yet set stay cleared.
            meetingIds = 0;
            TYPE = null;
            mattertaskId = 0;
            try {
                JSONObject object = new JSONObject(metadata);
                // matterId arrives as a string and is parsed, so "42" becomes 42.
                meetingIds = Integer.parseInt(object.getString("matterId"));
                TYPE = object.getString("type");

                JSONObject object1 = new JSONObject(details);
                // Reached only if metadata parsed fully; otherwise mattertaskId keeps its cleared
                // 0.
                mattertaskId = object1.getInt("matterTaskId");
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
            // Runs even after a parse failure, so the title can be null and the ids 0.
            sendNotification(meetingIds, TYPE, message);

        } else {

            String message = "notification comes";
            String title ="NO Type";

            // "NO Type" fills the TYPE slot, so it becomes the content title and never matches
            // "COMMENT ADDED".
            sendNotification(0, title, message);

        }

    }

    /*
     * Called when a new token is generated; the token is stored locally.
     */
    @Override
    public void onNewToken(String newtoken) {
        super.onNewToken(newtoken);

        // Stores the token in the same local store that TokenService writes to.
        ServzoSF servzoSF = new ServzoSF(this);
        servzoSF.insertToken(newtoken);
    }

    private void sendNotification(Integer meetingIds, String TYPE, String message) {

        Bitmap icon = BitmapFactory.decodeResource(this.getApplicationContext().getResources(), R.mipmap.ic_app_icon);

        Intent intent = null;

        intent = new Intent(this, MainActivity.class);
        // Calling equalsIgnoreCase on the literal tolerates a null TYPE. "comment added" also
        // matches.
        if ("COMMENT ADDED".equalsIgnoreCase(TYPE)) {
            intent.putExtra("matterId", meetingIds);
            // Comes from the field set in onMessageReceived, not from a parameter.
            intent.putExtra("matterTaskId", mattertaskId);
            intent.putExtra("screen", "task");
            intent.setAction("CommentAdded");
            // If MainActivity is already on top, it is reused and receives these extras instead of
            // starting a new instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        }


        // A random id is used for the notification
        Random random = new Random();
        // m is in 0 to 543253. The same value serves as PendingIntent request code and
        // notification id.
        int m = random.nextInt(543254);

        // A random code rarely equals an earlier one, so each notification usually keeps its own
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, m, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_app_icon_foreground)
                .setLargeIcon(icon)
                .setContentTitle(TYPE)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setColor(Color.parseColor("#f47734"))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);


        // Since android Oreo notification channel is needed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not recreate it, so running this on
            // each notification is harmless.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(NOTIFICATION_CHANNEL_DESC);
            notificationManager.createNotificationChannel(channel);
        }

        // The notification id matches the request code.
        notificationManager.notify(m, notificationBuilder.build());

    }


}
