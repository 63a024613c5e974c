package com.daltenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.feature.AppUsage.AppusagesActivity;
import com.daltenex.android.feature.ManualEntry.ManualEntryActivity;
import com.daltenex.android.feature.TimeSheet.TimesheetActivity;
import com.daltenex.android.feature.matter.MatterActivity;
import com.daltenex.android.model.TimeSheetObject;
import com.flowace.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class TimesheetTest {

    private final AppHost host;

    public TimesheetTest() throws Exception {
        host = new AppHost();
    }

    /** The activity the given one started, brought up as the system would. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private <T extends Activity> T drawerRow(MainActivity main, int pos, Class<T> type) {
        main.itemClicked(null, pos, "");
        return next(main, type).get();
    }

    private ActivityController<TimesheetActivity> timesheet(String user, String password) {
        MainActivity main = host.login(host.launch(), "acme", user, password);
        main.itemClicked(null, 1, "");
        ActivityController<TimesheetActivity> ts = next(main, TimesheetActivity.class);
        AppHost.waitFor(() -> !ts.get().progressDialog.isShowing());
        // The duration filter's first selection can close the dialog before the day's entries arrive.
        AppHost.settle();
        return ts;
    }

    private static List<String> rows() {
        List<String> names = new ArrayList<>();
        for (TimeSheetObject t : TimesheetActivity.filtered_timeSheetObjectList) names.add(t.getAppName());
        return names;
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Clicks the row of a list whose texts contain the given text. */
    private static void clickRow(RecyclerView list, int clickId, String text) {
        // The day's entries may still be on their way when the progress dialog has closed.
        AppHost.waitFor(() -> {
            List<String> texts = new ArrayList<>();
            collect(list, texts);
            return texts.contains(text);
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            List<String> texts = new ArrayList<>();
            collect(row, texts);
            if (texts.contains(text)) {
                (clickId == 0 ? row : row.findViewById(clickId)).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void collect(View v, List<String> texts) {
        if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), texts);
        }
    }

    /** The newest alert on screen, leaving out progress dialogs. */
    private static AlertDialog alert() {
        AlertDialog found = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing()) found = (AlertDialog) d;
        }
        assertNotNull("no alert shown", found);
        return found;
    }

    private static MatterActivity matters(Activity from) {
        MatterActivity m = next(from, MatterActivity.class).get();
        AppHost.waitFor(() -> ((RecyclerView) m.findViewById(R.id.matter_recyclerview)).getAdapter() != null);
        return m;
    }

    private static void pickUser(FragmentActivity a, String name) {
        a.findViewById(R.id.spinner_user).performClick();
        AppHost.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("User") != null);
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("User");
        clickRow(list(dialog.requireView(), R.id.group_recyclerview), 0, name);
    }

    @Test
    public void theTimesheetShowsTheDayAndItsFiltersNarrowIt() {
        TimesheetActivity ts = timesheet("associate", "associate123").get();
        assertEquals("Ann Associate", ((TextView) ts.findViewById(R.id.spinner_user)).getText().toString());
        assertEquals(2, rows().size());
        assertTrue(AppHost.visibleTexts(ts).contains("Merger agreement draft"));
        assertTrue(AppHost.visibleTexts(ts).contains("Globex Merger"));

        shadowOf(ts).clickMenuItem(R.id.action_classified);
        assertEquals(1, rows().size());
        assertEquals("Call", rows().get(0));
        shadowOf(ts).clickMenuItem(R.id.action_unclassified);
        assertEquals(1, rows().size());
        assertEquals("Docs", rows().get(0));
        shadowOf(ts).clickMenuItem(R.id.action_alltimeSheet);
        assertEquals(2, rows().size());

        // The typed number is compared with the duration in milliseconds, as the hint says.
        assertEquals("ms", ((EditText) ts.findViewById(R.id.filter_duration)).getHint().toString());
        ((EditText) ts.findViewById(R.id.filter_duration)).setText("600000");
        assertEquals(1, rows().size());
        assertEquals("Docs", rows().get(0));
        ((EditText) ts.findViewById(R.id.filter_duration)).setText("");

        SearchView search = (SearchView) ((Toolbar) ts.findViewById(R.id.toolbar2)).getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("gary", false);
        assertEquals(1, rows().size());
        assertEquals("Call", rows().get(0));
    }

    @Test
    public void aManagerPicksAnotherUserAndSeesTheirDay() {
        TimesheetActivity ts = timesheet("manager", "manager123").get();
        assertEquals(0, rows().size());
        pickUser(ts, "Ann Associate");
        AppHost.waitFor(() -> AppHost.visibleTexts(ts).contains("Merger agreement draft"));
        assertEquals(2, rows().size());
        assertEquals("Ann Associate", ((TextView) ts.findViewById(R.id.spinner_user)).getText().toString());
        assertTrue(AppHost.visibleTexts(ts).contains("Merger agreement draft"));
    }

    private static List<String> matterRows(MatterActivity m) {
        List<String> names = new ArrayList<>();
        RecyclerView list = list(m.getWindow().getDecorView(), R.id.matter_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.matter_name_txt)).getText().toString());
        }
        return names;
    }

    @Test
    public void classifyingSelectedRowsWithAMatterReloadsTheDayClassified() {
        ActivityController<TimesheetActivity> controller = timesheet("associate", "associate123");
        TimesheetActivity ts = controller.get();
        clickRow(list(ts.getWindow().getDecorView(), R.id.recyclerView_timesheet), R.id.relative_timesheet, "Merger agreement draft");
        ts.findViewById(R.id.timesheet_classify).performClick();
        MatterActivity m = matters(ts);
        clickRow(list(m.getWindow().getDecorView(), R.id.matter_recyclerview), R.id.matter_ll, "Initech Audit");
        AlertDialog confirm = alert();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("30 mins"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AppHost.waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
        TimesheetActivity reloaded = next(m, TimesheetActivity.class).get();
        AppHost.waitFor(() -> AppHost.visibleTexts(reloaded).contains("Initech Audit"));
        List<String> texts = AppHost.visibleTexts(reloaded);
        assertTrue(texts.contains("Merger agreement draft"));
        assertTrue(texts.contains("Initech Audit"));
        for (TimeSheetObject t : TimesheetActivity.filtered_timeSheetObjectList) assertTrue(t.isClassified());
    }

    private ManualEntryActivity manualEntry(TimesheetActivity ts) {
        ts.findViewById(R.id.floatingActionButton).performClick();
        return next(ts, ManualEntryActivity.class).get();
    }

    private void pickMatter(ManualEntryActivity manual, String matter) {
        manual.findViewById(R.id.matter_name).performClick();
        Intent request = shadowOf(manual).peekNextStartedActivityForResult().intent;
        MatterActivity m = matters(manual);
        clickRow(list(m.getWindow().getDecorView(), R.id.matter_recyclerview), R.id.matter_ll, matter);
        assertTrue(m.isFinishing());
        int sent = host.server.requestCount();
        shadowOf(manual).receiveResult(request, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        AppHost.waitFor(() -> host.server.requestCount() > sent);
    }

    private static void day(ManualEntryActivity manual, Calendar day) {
        manual.findViewById(R.id.selected_date).performClick();
        AppHost.waitFor(() -> manual.getSupportFragmentManager().findFragmentByTag("datePicker") != null);
        ManualEntryActivity.DatePickerFragment picker = (ManualEntryActivity.DatePickerFragment) manual.getSupportFragmentManager().findFragmentByTag("datePicker");
        picker.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void aManualEntryIsSavedAndShownAndBadOnesAreRefused() {
        ActivityController<TimesheetActivity> controller = timesheet("manager", "manager123");
        TimesheetActivity ts = controller.get();
        pickUser(ts, "Ann Associate");
        AppHost.waitFor(() -> rows().size() == 2);

        ManualEntryActivity manual = manualEntry(ts);
        int before = host.server.requestCount();
        ((TextView) manual.findViewById(R.id.entry_name)).setText("Drafting");
        ShadowToast.reset();
        manual.findViewById(R.id.classify_confirm_green).performClick();
        assertNotNull(((TextView) manual.findViewById(R.id.matter_name)).getError());
        assertEquals(before, host.server.requestCount());

        pickUser(manual, "Ann Associate");
        pickMatter(manual, "Initech Audit");
        day(manual, Calendar.getInstance());
        manual.getIntTime(10, 0, ManualEntryActivity.startTime, "startTime");
        manual.getIntTime(9, 0, ManualEntryActivity.endtime, "endTime");
        ShadowToast.reset();
        manual.findViewById(R.id.classify_confirm_green).performClick();
        assertEquals(manual.getString(R.string.plzselevaldttime), ShadowToast.getTextOfLatestToast());
        assertFalse(manual.isFinishing());

        manual.getIntTime(9, 0, ManualEntryActivity.startTime, "startTime");
        manual.getIntTime(10, 0, ManualEntryActivity.endtime, "endTime");
        manual.findViewById(R.id.classify_confirm_green).performClick();
        AppHost.waitFor(manual::isFinishing);
        Intent back = shadowOf(manual).getNextStartedActivity();
        assertEquals(TimesheetActivity.class.getName(), back.getComponent().getClassName());
        controller.newIntent(back);
        AppHost.waitFor(() -> rows().contains("MANUAL_ENTRY") || AppHost.visibleTexts(ts).contains("Initech Audit"));
        assertEquals(3, rows().size());
        assertTrue(AppHost.visibleTexts(ts).contains("Initech Audit"));

        ManualEntryActivity invoiced = manualEntry(ts);
        ((TextView) invoiced.findViewById(R.id.entry_name)).setText("Hearing");
        pickMatter(invoiced, "Umbrella v. State");
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.add(Calendar.DAY_OF_MONTH, -2);
        day(invoiced, twoDaysAgo);
        invoiced.getIntTime(9, 0, ManualEntryActivity.startTime, "startTime");
        invoiced.getIntTime(10, 0, ManualEntryActivity.endtime, "endTime");
        AppHost.waitFor(() -> invoiced.lastInvoiceCreated != -1);
        ShadowToast.reset();
        int sent = host.server.requestCount();
        invoiced.findViewById(R.id.classify_confirm_green).performClick();
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("There is already an invoice generated for this duration. Please contact administrator", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, host.server.requestCount());
        assertFalse(invoiced.isFinishing());
    }

    @Test
    public void theMatterPickerListsSearchesAndHandsBackThePick() {
        ManualEntryActivity manual = manualEntry(timesheet("associate", "associate123").get());
        manual.findViewById(R.id.matter_name).performClick();
        MatterActivity m = matters(manual);
        assertEquals(java.util.Arrays.asList("Globex Merger", "Globex Trademark", "Initech Audit", "Umbrella v. State"), matterRows(m));
        ((EditText) m.findViewById(R.id.search_view_matter)).setText("globex");
        AppHost.waitFor(() -> matterRows(m).size() == 2);
        assertEquals(java.util.Arrays.asList("Globex Merger", "Globex Trademark"), matterRows(m));
        clickRow(list(m.getWindow().getDecorView(), R.id.matter_recyclerview), R.id.matter_ll, "Globex Trademark");
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        assertTrue(m.isFinishing());
        assertEquals("Globex Trademark", ((TextView) manual.findViewById(R.id.matter_name)).getText().toString());
    }

    @Test
    public void appUsageIsUploadedListedAndTakenToTheMatterPicker() {
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        long midnight = c.getTimeInMillis() - c.get(Calendar.SECOND) * 1000L - c.get(Calendar.MILLISECOND);
        long step = (now - midnight) / 5;
        AppHost.seedAppUsage("com.example.docs", "Docs Editor", midnight + step, midnight + 2 * step);
        AppHost.seedAppUsage("com.example.mail", "Mail", midnight + 3 * step, midnight + 4 * step);
        AppHost.usageAccess(true);
        MainActivity main = host.login(host.launch(), "acme", "associate", "associate123");
        AppusagesActivity usage = drawerRow(main, 3, AppusagesActivity.class);
        AppHost.waitFor(() -> AppHost.visibleTexts(usage).contains("Mail"));
        assertTrue(AppHost.visibleTexts(usage).contains("Docs Editor"));

        clickRow(list(usage.getWindow().getDecorView(), R.id.appusage_recyclerview), R.id.itemChecked, "Mail");
        assertEquals(View.VISIBLE, usage.findViewById(R.id.floatingActionButton).getVisibility());
        usage.findViewById(R.id.floatingActionButton).performClick();
        assertEquals(step, AppusagesActivity.totel_duration);
        MatterActivity m = matters(usage);
        clickRow(list(m.getWindow().getDecorView(), R.id.matter_recyclerview), R.id.matter_ll, "Globex Merger");
        AlertDialog confirm = alert();
        assertTrue(shadowOf(confirm).getMessage().toString().endsWith("with Globex Merger ?"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(m.isFinishing());

        usage.findViewById(R.id.arrowDown).performClick();
        ((com.github.sundeepk.compactcalendarview.CompactCalendarView) usage.findViewById(R.id.compactcalendar_view)).scrollLeft();
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        month.set(Calendar.DAY_OF_MONTH, 1);
        String first = new java.text.SimpleDateFormat("dd MMMM yyyy", java.util.Locale.getDefault()).format(month.getTime());
        AppHost.waitFor(() -> !AppHost.visibleTexts(usage).contains("Mail"));
        assertTrue(AppHost.visibleTexts(usage).contains(first));
        assertFalse(AppHost.visibleTexts(usage).contains("Docs Editor"));
    }

    @Test
    public void withoutUsageAccessThePermissionDialogShows() {
        AppHost.usageAccess(false);
        MainActivity main = host.login(host.launch(), "acme", "associate", "associate123");
        AppusagesActivity usage = drawerRow(main, 3, AppusagesActivity.class);
        AlertDialog dialog = alert();
        assertEquals("Usage access", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(usage).getNextStartedActivity().getAction());
    }
}
