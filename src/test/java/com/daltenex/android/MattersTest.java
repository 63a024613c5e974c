package com.daltenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.activity.SplashActivity;
import com.daltenex.android.fragment.ChatOnMatter.CommentFragment;
import com.daltenex.android.fragment.ChatOnMatter.TaskFragment;
import com.daltenex.android.myfirebase.FCMMessageReceiverService;
import com.daltenex.android.myreceiver.BootReceiver;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.android.servzoSF.ServzoSF;
import com.flowace.android.R;
import com.google.firebase.messaging.RemoteMessage;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class MattersTest {

    private final AppHost host;

    public MattersTest() throws Exception {
        host = new AppHost();
    }

    private MainActivity mattersTab(String user, String password) {
        MainActivity main = host.login(host.launch(), "acme", user, password);
        MainActivity.bottomBar.setCurrentItem(3);
        AppHost.waitFor(() -> AppHost.shown(main) instanceof CommentFragment && AppHost.visibleTexts(main).contains("Globex Merger"));
        return main;
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View parentWithId(View view, int id) {
        while (view != null && view.getId() != id) view = (View) view.getParent();
        return view;
    }

    private void openMatter(MainActivity main, String matter) {
        parentWithId(withText(main.getWindow().getDecorView(), matter), R.id.matter_ll).performClick();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof TaskFragment && AppHost.visibleTexts(main).contains(matter));
    }

    private void openTask(MainActivity main, String task) {
        View row = withText(main.getWindow().getDecorView(), task);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        settle(panel(main));
    }

    /** Robolectric draws no frames, so the panel's slide is stepped here as each frame would. */
    private static void settle(SlidingUpPanelLayout panel) {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            panel.computeScroll();
        }
    }

    private static SlidingUpPanelLayout panel(MainActivity main) {
        return main.findViewById(R.id.task_sliding_layout);
    }

    /** The matter list's rows in order: a header's title or a matter's name. */
    private static List<String> rows(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recycle_matter_comment);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean header = row.findViewById(R.id.detaillayout).getVisibility() == View.VISIBLE;
            out.add(((TextView) row.findViewById(header ? R.id.tagtitle : R.id.matter_name_txt)).getText().toString());
        }
        return out;
    }

    /** What the server holds, read back through its own API. */
    private static String get(MainActivity main, String path) {
        String token = main.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("token", "");
        Request request = new Request.Builder().url(ApiClient.BASE_URL + path + (path.contains("?") ? "&" : "?") + "access_token=" + token).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Task 1 ("Draft merger agreement") as the server holds it. */
    private static JSONObject serverTask(MainActivity main) {
        try {
            return new JSONObject(get(main, "Matters/detail?matterId=1")).getJSONArray("matterTasks").getJSONObject(0);
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void mattersTabListsRecentThenAllSearchesAndOpensTasks() {
        MainActivity main = mattersTab("associate", "associate123");
        assertEquals(Arrays.asList("All Matter (4)", "Globex Merger", "Globex Trademark", "Initech Audit", "Umbrella v. State"), rows(main));
        for (String matter : new String[]{"Globex Merger", "Initech Audit", "Umbrella v. State", "Globex Trademark"}) {
            openMatter(main, matter);
            main.findViewById(R.id.backToPrevious).performClick();
            AppHost.waitFor(() -> AppHost.shown(main) instanceof CommentFragment && AppHost.visibleTexts(main).contains("Recent"));
        }
        assertEquals(Arrays.asList("Recent", "Globex Trademark", "Umbrella v. State", "Initech Audit",
                "All Matter (4)", "Globex Merger", "Globex Trademark", "Initech Audit", "Umbrella v. State"), rows(main));

        Toolbar toolbar = main.findViewById(R.id.toolbar_comment_matter);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search_chat).getActionView();
        search.setQuery("merger", false);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        AppHost.waitFor(() -> rows(main).size() == 1);
        assertEquals(Arrays.asList("Globex Merger"), rows(main));

        openMatter(main, "Globex Merger");
        assertTrue(AppHost.visibleTexts(main).contains("Draft merger agreement"));
    }

    private void openDraftTask(MainActivity main) {
        MainActivity.bottomBar.setCurrentItem(3);
        AppHost.waitFor(() -> AppHost.visibleTexts(main).contains("Globex Merger"));
        openMatter(main, "Globex Merger");
        openTask(main, "Draft merger agreement");
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The comment list's rows as "user: comment". */
    private static List<String> comments(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.comment_recyclerview);
        List<String> out = new ArrayList<>();
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.emailId)).getText() + ": " + ((TextView) row.findViewById(R.id.comment)).getText());
        }
        return out;
    }

    private static void clickSpan(TextView view) {
        Spanned text = (Spanned) view.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void theTaskTreeShowsPermittedTasksAndATapOpensThePanel() throws Exception {
        MainActivity main = host.login(host.launch(), "acme", "associate", "associate123");
        // A description long enough to start collapsed, as the web app would save it.
        String longText = "First draft for the client, with the signatory list and the closing checklist attached.";
        String token = main.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("token", "");
        new OkHttpClient().newCall(new Request.Builder().url(ApiClient.BASE_URL + "MatterTasks/1?access_token=" + token)
                .patch(RequestBody.create(MediaType.parse("application/json"), new JSONObject().put("description", longText).toString())).build()).execute().close();
        MainActivity.bottomBar.setCurrentItem(3);
        AppHost.waitFor(() -> AppHost.visibleTexts(main).contains("Globex Merger"));
        openMatter(main, "Globex Merger");
        List<String> tree = AppHost.visibleTexts(main);
        assertTrue(tree.contains("Draft merger agreement"));
        assertFalse(tree.contains("Due diligence"));

        openTask(main, "Draft merger agreement");
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel(main).getPanelState());
        assertEquals("Draft merger agreement", text(main, R.id.taskName));
        TextView description = main.findViewById(R.id.taskdescription);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(description.getText().toString(), description.getText().toString().endsWith("See More"));
        clickSpan(description);
        assertEquals(longText + " See Less", description.getText().toString());
        clickSpan(description);
        assertTrue(description.getText().toString().endsWith("See More"));
        assertEquals(Arrays.asList("M", "A"), texts(main.findViewById(R.id.ll_user_assign)));
        assertEquals(Arrays.asList("manager: Template is in the shared folder."), comments(main));

        main.findViewById(R.id.close_btn_task).performClick();
        settle(panel(main));
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, panel(main).getPanelState());
        assertTrue(AppHost.visibleTexts(main).contains("Collect signatory list"));
    }

    private static List<String> texts(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) out.add(((TextView) group.getChildAt(i)).getText().toString());
        return out;
    }

    @Test
    public void markingATaskDoneAndNotDoneReachesTheServer() {
        MainActivity main = host.login(host.launch(), "acme", "associate", "associate123");
        openDraftTask(main);
        CheckBox done = main.findViewById(R.id.markAsDone);
        assertFalse(done.isChecked());
        done.performClick();
        AppHost.waitFor(() -> stateOnServer(main) == 1);
        assertEquals(1, stateOnServer(main));
        done.performClick();
        AppHost.waitFor(() -> stateOnServer(main) == 0);
        assertEquals(0, stateOnServer(main));
    }

    private static int stateOnServer(MainActivity main) {
        return serverTask(main).optInt("state");
    }

    private static List<String> commentsOnServer(MainActivity main) {
        List<String> out = new ArrayList<>();
        JSONArray comments = serverTask(main).optJSONArray("matterTaskComments");
        for (int i = 0; i < comments.length(); i++) out.add(comments.optJSONObject(i).optString("comment"));
        return out;
    }

    @Test
    public void postEditAndDeleteACommentAndSendNoEmptyOne() {
        MainActivity main = host.login(host.launch(), "acme", "associate", "associate123");
        openDraftTask(main);
        // An empty comment: the server's list below shows nothing was sent for it.
        main.findViewById(R.id.comment_post).performClick();
        assertTrue("the panel's close button stays usable", main.findViewById(R.id.close_btn_task).isClickable());
        ((TextView) main.findViewById(R.id.comment_text)).setText("Signatories collected.");
        main.findViewById(R.id.comment_post).performClick();
        AppHost.waitFor(() -> comments(main).contains("associate: Signatories collected."));
        assertEquals(Arrays.asList("Template is in the shared folder.", "Signatories collected."), commentsOnServer(main));
        assertEquals(Arrays.asList("manager: Template is in the shared folder.", "associate: Signatories collected."), comments(main));

        RecyclerView list = main.findViewById(R.id.comment_recyclerview);
        View mine = list.getChildAt(1);
        mine.findViewById(R.id.editComment).performClick();
        ((TextView) mine.findViewById(R.id.comment_edit)).setText("All signatories collected.");
        mine.findViewById(R.id.saveComment).performClick();
        AppHost.waitFor(() -> comments(main).contains("associate: All signatories collected."));
        assertEquals(Arrays.asList("Template is in the shared folder.", "All signatories collected."), commentsOnServer(main));
        assertEquals(Arrays.asList("manager: Template is in the shared folder.", "associate: All signatories collected."), comments(main));

        ((RecyclerView) main.findViewById(R.id.comment_recyclerview)).getChildAt(1).findViewById(R.id.icondelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> comments(main).size() == 1);
        assertEquals(Arrays.asList("Template is in the shared folder."), commentsOnServer(main));
        assertEquals(Arrays.asList("manager: Template is in the shared folder."), comments(main));
    }

    private static final String METADATA = "{\"matterId\":\"1\",\"type\":\"COMMENT ADDED\"}";
    private static final String DETAILS = "{\"matterTaskId\":1}";

    /** Push delivery's part: the message Firebase would hand the app's messaging service. */
    private static void push() {
        Bundle data = new Bundle();
        data.putString("message", "manager: Please review the draft.");
        data.putString("metadata", METADATA);
        data.putString("details", DETAILS);
        Robolectric.buildService(FCMMessageReceiverService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    private void assertTaskOpenWithComments(MainActivity main) {
        AppHost.waitFor(() -> AppHost.shown(main) instanceof TaskFragment && comments(main).size() > 0);
        settle(panel(main));
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel(main).getPanelState());
        assertEquals("Draft merger agreement", text(main, R.id.taskName));
        assertEquals(Arrays.asList("manager: Template is in the shared folder."), comments(main));
    }

    @Test
    public void aCommentPushPostsANotificationThatOpensTheTask() {
        host.login(host.launch(), "acme", "associate", "associate123");
        push();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> i.getComponent() != null && i.getComponent().getClassName().equals(BootReceiver.class.getName())));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("COMMENT ADDED", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        // The running MainActivity is single-top and gets the notification's intent.
        assertTaskOpenWithComments(host.mainController.newIntent(open).get());
    }

    @Test
    public void aCommentPushDeliveredToTheSplashOpensTheTask() {
        host.login(host.launch(), "acme", "associate", "associate123");
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("metadata", METADATA).putExtra("details", DETAILS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTaskOpenWithComments(Robolectric.buildActivity(MainActivity.class, next).setup().get());
    }

    @Test
    public void aNewPushTokenIsStoredAndSentWithTheDevice() {
        Robolectric.buildService(FCMMessageReceiverService.class).create().get().onNewToken("push-token-1");
        assertEquals("push-token-1", new ServzoSF(RuntimeEnvironment.getApplication()).getToken());

        MainActivity main = host.login(host.launch(), "acme", "associate", "associate123");
        AppHost.waitFor(() -> get(main, "DeviceTokens").contains("push-token-1"));
        assertTrue(get(main, "DeviceTokens").contains("\"token\":\"push-token-1\""));
    }
}
