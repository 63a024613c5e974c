package com.daltenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltenex.android.activity.ClassifyFormActivity;
import com.daltenex.android.model.MatterClassificationData;
import com.daltenex.android.activity.ImagesActivity;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.activity.NotificationActivity;
import com.daltenex.android.activity.ReportProblemActivity;
import com.daltenex.android.activity.ScreenShotActivity;
import com.daltenex.android.activity.SettingActivity;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.feature.TimeSheet.TimesheetActivity;
import com.daltenex.android.feature.matter.MatterActivity;
import com.daltenex.android.fragment.Login.LoginFragment;
import com.daltenex.android.fragment.Meeting.CalenderMeetingsFragment;
import com.daltenex.android.fragment.Profile.ProfileFragment;
import com.daltenex.android.model.UploadImageToAWS;
import com.daltenex.android.model.UtilData;
import com.daltenex.android.myreceiver.NotificationEventReceiver;
import com.daltenex.android.rest.ApiClient;
import com.flowace.android.R;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFileImageDecoder.class)
public class ProfileTest {

    private final AppHost host;
    private final OkHttpClient http = new OkHttpClient();
    private String token;

    public ProfileTest() throws Exception {
        host = new AppHost();
    }

    /** Logs in as the admin and opens the profile tab (bottom bar 4). */
    private ProfileFragment profile(MainActivity main) {
        host.login(main, "acme", "admin", "admin123");
        MainActivity.bottomBar.setCurrentItem(4);
        AppHost.waitFor(() -> AppHost.shown(main) instanceof ProfileFragment);
        return (ProfileFragment) AppHost.shown(main);
    }

    /** The activity the given one started, brought up as the system would. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static SettingActivity settings(ProfileFragment profile) {
        profile.requireView().findViewById(R.id.btn_setting).performClick();
        return next(profile.requireActivity(), SettingActivity.class).get();
    }

    // ---- the server as another client (the web app) sees it

    private String call(String method, String url, RequestBody body) throws IOException {
        try (Response response = http.newCall(new Request.Builder().url(url).method(method, body)
                .header("Origin", "https://acme.appdomain.example").build()).execute()) {
            return response.body().string();
        }
    }

    private JsonElement api(String method, String path, String json) throws IOException {
        MediaType type = MediaType.parse("application/json");
        if (token == null) {
            token = new JsonParser().parse(call("POST", ApiClient.BASE_URL + "Users/login",
                    RequestBody.create(type, "{\"username\":\"admin\",\"password\":\"admin123\"}"))).getAsJsonObject().get("id").getAsString();
        }
        String url = ApiClient.BASE_URL + path + (path.contains("?") ? "&" : "?") + "access_token=" + token;
        return new JsonParser().parse(call(method, url, json == null ? null : RequestBody.create(type, json)));
    }

    private byte[] fetch(String url) throws IOException {
        try (Response response = http.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() ? response.body().bytes() : null;
        }
    }

    private String serverImageUrl() throws IOException {
        JsonElement url = api("GET", "Users/1", null).getAsJsonObject().get("imageUrl");
        return url == null || url.isJsonNull() ? null : url.getAsString();
    }

    private boolean stored(String url, byte[] bytes) {
        try {
            return Arrays.equals(bytes, fetch(url));
        } catch (IOException e) {
            return false;
        }
    }

    // ---- pictures

    private static byte[] jpeg(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static void write(OutputStream out, byte[] bytes) throws IOException {
        try (OutputStream o = out) {
            o.write(bytes);
        }
    }

    private static int centre(ImageView view) {
        return centre(((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The width of the shown picture (Robolectric decodes a picture URI to its size, without pixels). */
    private static int shownWidth(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    /** The 200 px thumbnail the app makes of the locally stored photo (its pixels are not drawn under Robolectric). */
    private static boolean thumbnail(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 200;
    }

    private static boolean near(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
    }

    /** The crop screen: the centre square of the picked photo, at most 450 px, written where the app asked. */
    private void crop(MainActivity main) throws IOException {
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        host.mainController.pause().stop();
        Uri in = crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri out = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Bitmap photo = BitmapFactory.decodeFile(in.getPath());
        int side = Math.min(photo.getWidth(), photo.getHeight());
        Bitmap square = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2, (photo.getHeight() - side) / 2, side, side);
        Bitmap scaled = Bitmap.createScaledBitmap(square, Math.min(side, 450), Math.min(side, 450), true);
        try (OutputStream o = new FileOutputStream(out.getPath())) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        host.mainController.restart().resume();
    }

    private static ImageView drawerPhoto(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.nav_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        return list.getChildAt(0).findViewById(R.id.person_image);
    }

    private static AlertDialog photoDialog(ProfileFragment profile) {
        ShadowDialog.reset();
        profile.requireView().findViewById(R.id.img_profile).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // ---- lists

    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static void clickRow(RecyclerView list, int clickId, String text) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            texts.clear();
            collect(row, texts);
            if (texts.contains(text)) {
                (clickId == 0 ? row : row.findViewById(clickId)).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + list.getChildCount() + " rows, last " + texts);
    }

    private static void collect(View v, List<String> texts) {
        if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    /** Screenshot folders as the app keeps them: files under its external files folder and a row in image_data. */
    private static int screenshots(String folder, int count) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getExternalFilesDir(null), folder);
        dir.mkdirs();
        for (int i = 1; i <= count; i++) {
            write(new FileOutputStream(new File(dir, "screen" + i + ".png")), jpeg(Color.rgb(40 * i, 80, 120), 120, 200));
        }
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss z aa");
        CallHistorySqlite db = CallHistorySqlite.getInstance(app);
        int id = db.AddImageFolder(1, folder, dir.getAbsolutePath(), format.format(System.currentTimeMillis() - 30 * 60000L));
        db.updateImageFolder(id, format.format(System.currentTimeMillis()));
        return id;
    }

    // ---- the jobs

    @Test
    public void theProfileShowsNameRoleCompanyLinkAndThePhotoFromTheServer() throws Exception {
        String key = "android/profile/acme/1/profile_image_1.jpg";
        String put = api("POST", "Attachments/generatePresignedUrl", "{\"name\":\"profile_image_1.jpg\",\"contentType\":\"image/jpeg\",\"pathToUpload\":\"android/profile/acme/1\"}")
                .getAsJsonObject().get("url").getAsString();
        // Stored public-read, as the app stores a profile photo.
        http.newCall(new Request.Builder().url(put).put(RequestBody.create(MediaType.parse("image/jpeg"), jpeg(Color.BLUE, 300, 300)))
                .header("x-amz-acl", "public-read").build()).execute().close();
        api("PATCH", "Users/1", "{\"imageUrl\":\"" + UploadImageToAWS.STORAGE_URL + key + "\"}");

        MainActivity main = host.launch();
        host.login(main, "acme", "admin", "admin123");
        AppHost.waitFor(() -> UtilData.GetImageFile(main).exists());
        MainActivity.bottomBar.setCurrentItem(4);
        AppHost.waitFor(() -> AppHost.shown(main) instanceof ProfileFragment);
        View view = AppHost.shown(main).requireView();

        assertEquals("Alice Admin", ((TextView) view.findViewById(R.id.name)).getText().toString());
        assertEquals("Admin", ((TextView) view.findViewById(R.id.role)).getText().toString());
        TextView website = view.findViewById(R.id.website);
        assertEquals("acme.flowace.in", website.getText().toString().trim());
        website.performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://acme.flowace.in", link.getDataString());
        assertTrue(near(centre(UtilData.getImageFromStorage(main)), Color.BLUE));
        assertTrue(thumbnail(view.findViewById(R.id.img_profile)));
    }

    @Test
    public void aPhotoFromTheGalleryOrCameraIsCroppedUploadedAndShownAndCanBeRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        MainActivity main = host.launch();
        ProfileFragment profile = profile(main);
        ImageView photo = profile.requireView().findViewById(R.id.img_profile);
        String url = UploadImageToAWS.STORAGE_URL + "android/profile/acme/1/profile_image_1.jpg";

        // The permissions asked through the activity come back to the profile, which then offers the picker.
        ShadowDialog.reset();
        photo.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        shadowOf(main).getNextStartedActivityForResult();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);

        // Gallery: a landscape red photo, cropped to a square, uploaded, on the server and in the drawer.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(main.getCacheDir(), "picked.jpg");
        write(new FileOutputStream(picked), jpeg(Color.RED, 900, 600));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(main);
        File local = UtilData.GetImageFile(main);
        byte[] cropped = Files.readAllBytes(local.toPath());
        AppHost.waitFor(() -> url.equals(main.getSharedPreferences("MyPrefs", 0).getString("imageUrl", "")));
        assertEquals(url, serverImageUrl());
        assertTrue(stored(url, cropped));
        Bitmap uploaded = BitmapFactory.decodeFile(local.getAbsolutePath());
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
        assertTrue(near(centre(uploaded), Color.RED));
        assertEquals(450, shownWidth(photo));
        assertTrue(thumbnail(drawerPhoto(main)));
        Bitmap header = ((BitmapDrawable) drawerPhoto(main).getDrawable()).getBitmap();

        // Camera: the capture lands in the file the app named, then the same crop and upload.
        photoDialog(profile).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri target = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera app writes the file behind the app's FileProvider URI (external-files-path ".").
        write(new FileOutputStream(new File(main.getExternalFilesDir(null), target.getLastPathSegment())), jpeg(Color.GREEN, 400, 300));
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        crop(main);
        byte[] second = Files.readAllBytes(local.toPath());
        AppHost.waitFor(() -> stored(url, second));
        assertTrue(stored(url, second));
        assertTrue(near(centre(BitmapFactory.decodeFile(local.getAbsolutePath())), Color.GREEN));
        assertEquals(300, shownWidth(photo));
        assertTrue(thumbnail(drawerPhoto(main)));
        assertTrue(header != ((BitmapDrawable) drawerPhoto(main).getDrawable()).getBitmap());

        // Remove: the file, the stored URL and the server's URL go; the default picture shows.
        photoDialog(profile).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        AppHost.waitFor(() -> {
            try {
                return "".equals(serverImageUrl());
            } catch (IOException e) {
                return false;
            }
        });
        assertEquals("", serverImageUrl());
        assertFalse(local.exists());
        assertEquals("", main.getSharedPreferences("MyPrefs", 0).getString("imageUrl", ""));
        assertEquals(main.getDrawable(R.drawable.user_profile).getConstantState(), photo.getDrawable().getConstantState());
    }

    @Test
    public void rateTheAppSendsTheRatingAndTextToTheServer() throws Exception {
        ProfileFragment profile = profile(host.launch());
        ShadowDialog.reset();
        profile.requireView().findViewById(R.id.cv_ratethisapp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(2f);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.et_suggestion).getVisibility());
        ((EditText) dialog.findViewById(R.id.et_suggestion)).setText("Calls sync slowly");
        dialog.findViewById(R.id.bt_letsdoit).performClick();
        assertEquals("Thank you for the suggestion", ShadowToast.getTextOfLatestToast());

        JsonArray[] tickets = new JsonArray[1];
        AppHost.waitFor(() -> {
            try {
                tickets[0] = api("GET", "Tickets", null).getAsJsonArray();
                return tickets[0].size() > 0;
            } catch (IOException e) {
                return false;
            }
        });
        JsonObject ticket = tickets[0].get(0).getAsJsonObject();
        assertEquals(2.0, ticket.get("rating").getAsDouble(), 0.001);
        assertEquals("Calls sync slowly", ticket.get("description").getAsString());
        assertEquals(1, ticket.get("userId").getAsInt());
        assertEquals("Ratings FeedBack", ticket.get("type").getAsString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsOpensNotificationSettingsAndReportAProblem() {
        SettingActivity settings = settings(profile(host.launch()));
        settings.findViewById(R.id.setting_notification).performClick();
        NotificationActivity notifications = next(settings, NotificationActivity.class).get();
        assertTrue(AppHost.visibleTexts(notifications).contains("NOTIFICATION"));
        notifications.findViewById(R.id.backToPrevious).performClick();
        assertTrue(notifications.isFinishing());

        settings.findViewById(R.id.setting_report_problem).performClick();
        ReportProblemActivity report = next(settings, ReportProblemActivity.class).get();
        report.findViewById(R.id.backToProfile).performClick();
        assertTrue(report.isFinishing());
        settings.findViewById(R.id.backToProfileSetting).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void notificationSettingsSetTheReminderAlarmAndKeepTheCommentSwitchWithTheServer() throws Exception {
        MainActivity main = host.launch();
        SettingActivity settings = settings(profile(main));
        settings.findViewById(R.id.setting_notification).performClick();
        Intent open = shadowOf(settings).peekNextStartedActivity();
        NotificationActivity screen = next(settings, NotificationActivity.class).get();
        AppHost.waitFor(() -> false);
        Switch reminder = screen.findViewById(R.id.callNotificationflag);
        Switch comments = screen.findViewById(R.id.taskCommentNotification);
        assertFalse(reminder.isChecked());
        assertTrue(comments.isChecked());

        // The reminder: on, then 08:30 picked; the alarm fires daily at the next 08:30 and posts the reminder.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
        reminder.performClick();
        assertTrue(main.getSharedPreferences("MyPrefs", 0).getBoolean("CALLCLASSIFYREMINDER", false));
        assertNotNull(alarms.peekNextScheduledAlarm());
        screen.findViewById(R.id.classify_remind_time).performClick();
        AppHost.waitFor(() -> screen.getFragmentManager().findFragmentByTag("TimePickerDialog") != null);
        TimePickerDialog picker = (TimePickerDialog) screen.getFragmentManager().findFragmentByTag("TimePickerDialog");
        picker.getOnTimeSetListener().onTimeSet(picker, 8, 30, 0);
        assertEquals("08:30 AM", ((TextView) screen.findViewById(R.id.classify_remind_time)).getText().toString());
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 8);
        at.set(Calendar.MINUTE, 30);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        if (at.getTimeInMillis() <= System.currentTimeMillis()) at.add(Calendar.DAY_OF_MONTH, 1);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(at.getTimeInMillis(), scheduled.get(0).getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, scheduled.get(0).getIntervalMs());
        Intent fired = shadowOf(scheduled.get(0).operation).getSavedIntent();
        assertEquals(NotificationEventReceiver.class.getName(), fired.getComponent().getClassName());
        new NotificationEventReceiver().onReceive(screen, fired);
        assertEquals(1, shadowOf((android.app.NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        // The task-comment switch: off reaches the server; the server's value comes back on the next visit.
        comments.performClick();
        AppHost.waitFor(() -> !commentStatus());
        assertFalse(commentStatus());
        api("POST", "Preferences/upsertWithWhere?where=" + Uri.encode("{\"userId\":1,\"type\":\"TASK_COMMENT_NOTIFICATION\"}"),
                "{\"userId\":1,\"type\":\"TASK_COMMENT_NOTIFICATION\",\"status\":true}");
        assertFalse(main.getSharedPreferences("MyPrefs", 0).getBoolean("COMMENTNOTIFICATION", true));
        NotificationActivity again = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
        Switch commentsAgain = again.findViewById(R.id.taskCommentNotification);
        AppHost.waitFor(commentsAgain::isChecked);
        assertTrue(commentsAgain.isChecked());
        assertTrue(main.getSharedPreferences("MyPrefs", 0).getBoolean("COMMENTNOTIFICATION", false));
    }

    private boolean commentStatus() {
        try {
            JsonArray rows = api("GET", "Preferences?filter[where][userId]=1&filter[where][type]=TASK_COMMENT_NOTIFICATION", null).getAsJsonArray();
            return rows.get(0).getAsJsonObject().get("status").getAsBoolean();
        } catch (IOException e) {
            return true;
        }
    }

    @Test
    public void reportAProblemZipsTheTextWithTheErrorLogUploadsItAndCloses() throws Exception {
        MainActivity main = host.launch();
        SettingActivity settings = settings(profile(main));
        CallHistorySqlite.getInstance(main).addRequest("Calls/getCall", "{\"userId\":1}", "Gateway Timeout", "POST", "2024-05-02T10:00:00.000Z", 1);
        settings.findViewById(R.id.setting_report_problem).performClick();
        ReportProblemActivity report = next(settings, ReportProblemActivity.class).get();
        EditText title = report.findViewById(R.id.title_name);
        EditText description = report.findViewById(R.id.tv_description_report);
        View submit = report.findViewById(R.id.report_confirm_green);

        // Empty fields are refused with their errors and nothing is sent.
        int requests = host.server.requestCount();
        submit.performClick();
        assertNotNull(title.getError());
        assertNotNull(description.getError());
        title.setText("Calls missing");
        submit.performClick();
        assertNull(title.getError());
        assertNotNull(description.getError());
        AppHost.waitFor(() -> false);
        assertEquals(requests, host.server.requestCount());
        assertFalse(report.isFinishing());

        description.setText("Yesterday's calls are not listed.");
        submit.performClick();
        AppHost.waitFor(report::isFinishing);
        assertTrue(report.isFinishing());
        assertEquals("Your Report submitted successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(ReportProblemActivity.progressDialog.isShowing());
        assertTrue(CallHistorySqlite.getInstance(main).getlog().isEmpty());

        JsonObject attachment = api("GET", "Attachments", null).getAsJsonArray().get(0).getAsJsonObject();
        String key = attachment.get("key").getAsString();
        assertTrue(key, key.startsWith("android/Report/acme/1/") && key.endsWith(".zip"));
        Map<String, String> entries = new HashMap<>();
        // The archive holds call history: no public link reads it.
        assertNull(fetch(ApiClient.BASE_URL + "storage/" + key));
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(host.server.stored(key)))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                java.io.ByteArrayOutputStream text = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = zip.read(buffer)) > 0; ) text.write(buffer, 0, n);
                entries.put(e.getName(), new String(text.toByteArray(), StandardCharsets.UTF_8));
            }
        }
        assertTrue(entries.get("description.txt").contains("Title : Calls missing"));
        assertTrue(entries.get("description.txt").contains("description : Yesterday's calls are not listed."));
        assertTrue(entries.get("log.txt").contains("API : Calls/getCall"));
        assertTrue(entries.get("log.txt").contains("RESPONSE : Gateway Timeout"));
    }

    @Test
    public void screenshotFoldersOpenTheirImagesAndAClassificationWithAMatterUploadsThem() throws Exception {
        int first = screenshots("work-1", 2);
        screenshots("work-2", 1);
        TimesheetActivity.userId = null; // a run in which the timesheet has not been opened
        MainActivity main = host.launch();
        ProfileFragment profile = profile(main);

        // The logout warning about unclassified work leads to the screenshot folders.
        profile.requireView().findViewById(R.id.btn_logout1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        ScreenShotActivity folders = next(main, ScreenShotActivity.class).get();
        RecyclerView rows = list(folders.getWindow().getDecorView(), R.id.imagefolder_recyclerview);
        assertEquals(2, rows.getAdapter().getItemCount());
        clickRow(rows, 0, "work-1");
        ImagesActivity images = next(folders, ImagesActivity.class).get();
        assertEquals(2, list(images.getWindow().getDecorView(), R.id.images_recyclerview).getAdapter().getItemCount());

        images.findViewById(R.id.classify_images).performClick();
        ClassifyFormActivity form = next(images, ClassifyFormActivity.class).get();
        ((EditText) form.findViewById(R.id.et_work_title)).setText("Research for Globex");
        ((EditText) form.findViewById(R.id.select_work_type)).setText("Read/Write");
        ((EditText) form.findViewById(R.id.et_work_notes)).setText("Case law");

        // Without a matter the form is refused.
        form.findViewById(R.id.classify_work_image_btn).performClick();
        assertEquals("Please Select Matter", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.work_matter_name).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MatterActivity.class.getName(), pick.intent.getComponent().getClassName());
        MatterActivity matters = Robolectric.buildActivity(MatterActivity.class, pick.intent).setup().get();
        AppHost.waitFor(() -> ((RecyclerView) matters.findViewById(R.id.matter_recyclerview)).getAdapter() != null
                && ((RecyclerView) matters.findViewById(R.id.matter_recyclerview)).getAdapter().getItemCount() > 0);
        // The signed-in admin's two matters, each once.
        assertEquals(2, ((RecyclerView) matters.findViewById(R.id.matter_recyclerview)).getAdapter().getItemCount());
        clickRow(list(matters.getWindow().getDecorView(), R.id.matter_recyclerview), R.id.matter_ll, "Globex Merger");
        assertTrue(matters.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(matters).getResultCode());
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(matters).getResultIntent());
        assertEquals("Globex Merger", ((TextView) form.findViewById(R.id.work_matter_name)).getText().toString());

        form.findViewById(R.id.classify_work_image_btn).performClick();
        AppHost.waitFor(() -> !ClassifyFormActivity.progressDialog.isShowing());
        assertFalse(ClassifyFormActivity.progressDialog.isShowing());
        next(form, ScreenShotActivity.class);

        String[] urls;
        try (Cursor row = CallHistorySqlite.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT * FROM image_data WHERE id = ?", new String[]{String.valueOf(first)})) {
            assertTrue(row.moveToFirst());
            assertEquals(1, row.getInt(row.getColumnIndexOrThrow("matter_id")));
            assertEquals(1, row.getInt(row.getColumnIndexOrThrow("is_synced")));
            assertEquals("Research for Globex", row.getString(row.getColumnIndexOrThrow("work_title")));
            assertEquals("Read/Write", row.getString(row.getColumnIndexOrThrow("work_type")));
            JsonArray array = new JsonParser().parse(row.getString(row.getColumnIndexOrThrow("image_array"))).getAsJsonArray();
            urls = new String[array.size()];
            for (int i = 0; i < urls.length; i++) urls[i] = array.get(i).getAsString();
        }
        assertEquals(2, urls.length);
        File dir = new File(main.getExternalFilesDir(null), "work-1");
        for (String url : urls) {
            String name = url.substring(url.lastIndexOf('/') + 1);
            assertTrue(url, stored(url, Files.readAllBytes(new File(dir, name).toPath())));
        }
    }

    @Test
    public void anOtherWorkTypeIsStoredAsTheTypedType() throws Exception {
        int id = screenshots("work-3", 1);
        MainActivity main = host.launch();
        ClassifyFormActivity form = Robolectric.buildActivity(ClassifyFormActivity.class,
                new Intent(main, ClassifyFormActivity.class).putExtra("folder", "work-3").putExtra("id", id)).setup().get();
        ((EditText) form.findViewById(R.id.et_work_title)).setText("Deposition");
        ((TextView) form.findViewById(R.id.work_matter_name)).setText("Globex Merger");
        MatterClassificationData.matterID = 1;
        ((EditText) form.findViewById(R.id.select_work_type)).setText("Other");
        ((EditText) form.findViewById(R.id.et_work_other_type)).setText("Deposition prep");
        form.findViewById(R.id.classify_work_image_btn).performClick();
        AppHost.waitFor(() -> !ClassifyFormActivity.progressDialog.isShowing());
        try (Cursor row = CallHistorySqlite.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT work_type FROM image_data WHERE id = ?", new String[]{String.valueOf(id)})) {
            assertTrue(row.moveToFirst());
            assertEquals("Deposition prep", row.getString(0));
        }
    }

    @Test
    public void takeATourReplaysTheMeetingsIntro() {
        MainActivity main = host.launch();
        ProfileFragment profile = profile(main);
        assertEquals(View.VISIBLE, MainActivity.bottomBar.getVisibility());
        profile.requireView().findViewById(R.id.cv_takeatour).performClick();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof CalenderMeetingsFragment);
        assertTrue(AppHost.shown(main) instanceof CalenderMeetingsFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_intro).getVisibility());
        assertEquals(View.GONE, MainActivity.bottomBar.getVisibility());
        assertFalse(ProfileFragment.isFromProfileFrag);
        assertTrue(tapTargets(main.getWindow().getDecorView()) > 0);
    }

    private static int tapTargets(View view) {
        int count = view instanceof TapTargetView ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) count += tapTargets(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    @Test
    public void logOutFromTheProfileWarnsOfUnclassifiedWorkAndEndsTheSession() throws Exception {
        screenshots("work-1", 1);
        MainActivity main = host.launch();
        ProfileFragment profile = profile(main);
        ShadowDialog.reset();
        profile.requireView().findViewById(R.id.btn_logout1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("You have unclassified work"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof LoginFragment);
        assertTrue(AppHost.shown(main) instanceof LoginFragment);
        assertEquals("", main.getSharedPreferences("MyPrefs", 0).getString("token", ""));
        assertTrue(CallHistorySqlite.getInstance(main).getImageFolder().isEmpty());
        assertFalse(new File(main.getExternalFilesDir(null), "work-1").exists());
    }
}
