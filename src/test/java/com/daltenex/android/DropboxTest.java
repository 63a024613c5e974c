package com.daltenex.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;


import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.customdropbox.DropboxFragment;
import com.daltenex.android.customdropbox.FilesFragment;
import com.daltenex.android.fragment.Profile.ProfileFragment;
import com.daltenex.android.mydropbox.DropboxClientFactory;
import com.daltenex.android.realm.UsersDropBoxId;
import com.daltenex.stubs.host.DropboxSignIn;
import com.dropbox.core.android.AuthActivity;
import com.flowace.android.R;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class DropboxTest {

    private final AppHost host;

    public DropboxTest() throws Exception {
        host = new AppHost();
    }

    /** A fresh install: no Dropbox sign-in left by an earlier test in this JVM. */
    @Before
    public void freshInstall() {
        AuthActivity.result = null;
        DropboxFragment.which = 0;
        Realm.getDefaultInstance().where(UsersDropBoxId.class).findAll().deleteAllFromRealm();
    }

    private DropboxFragment openDropbox(MainActivity main) {
        main.itemClicked(null, 4, main.getString(R.string.drawer_dropbox));
        AppHost.waitFor(() -> AppHost.shown(main) instanceof DropboxFragment);
        return (DropboxFragment) AppHost.shown(main);
    }

    /** The login button, Dropbox's sign-in screen over the app, then back to the app. */
    private DropboxFragment signIn(MainActivity main) {
        DropboxFragment dropbox = openDropbox(main);
        View login = dropbox.requireView().findViewById(R.id.login_button);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        assertEquals(AuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        DropboxSignIn.complete(host.server.dropbox);
        host.mainController.pause().stop().restart().resume();
        AppHost.waitFor(() -> spinner(dropbox, R.id.group_spinner).getAdapter() != null);
        return dropbox;
    }

    private static MaterialBetterSpinner spinner(DropboxFragment dropbox, int id) {
        return dropbox.requireView().findViewById(id);
    }

    private static String[] names(MaterialBetterSpinner spinner) {
        ListAdapter adapter = spinner.getAdapter();
        String[] names = new String[adapter.getCount()];
        for (int i = 0; i < names.length; i++) names[i] = adapter.getItem(i).toString();
        return names;
    }

    /** What a tap on a drop-down row does: the row's text in the field, then the item listener. */
    private static void pick(MaterialBetterSpinner spinner, String name) {
        int position = java.util.Arrays.asList(names(spinner)).indexOf(name);
        spinner.setText(name);
        spinner.getOnItemClickListener().onItemClick(null, null, position, position);
    }

    @Test
    public void signInShowsTheAccountAndFillsTheGroupClientAndMatterSpinners() {
        MainActivity main = host.login(host.launch(), "acme", "associate", "associate123");
        DropboxFragment dropbox = signIn(main);
        List<String> texts = AppHost.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("Alice Admin (admin@acme.example)"));
        assertEquals(View.GONE, dropbox.requireView().findViewById(R.id.login_button).getVisibility());
        assertArrayEquals(new String[]{"Corporate", "Litigation"}, names(spinner(dropbox, R.id.group_spinner)));
        pick(spinner(dropbox, R.id.group_spinner), "Corporate");
        AppHost.waitFor(() -> spinner(dropbox, R.id.client_spinner).getAdapter() != null);
        assertArrayEquals(new String[]{"Globex Corp", "Initech"}, names(spinner(dropbox, R.id.client_spinner)));
        pick(spinner(dropbox, R.id.client_spinner), "Globex Corp");
        AppHost.waitFor(() -> spinner(dropbox, R.id.matter_spinner).getAdapter() != null);
        assertArrayEquals(new String[]{"Globex Merger", "Globex Trademark"}, names(spinner(dropbox, R.id.matter_spinner)));
    }

    @Test
    public void submittingAGroupClientAndMatterListsTheMatterFiles() {
        MainActivity main = host.login(host.launch(), "acme", "associate", "associate123");
        DropboxFragment dropbox = signIn(main);
        pick(spinner(dropbox, R.id.group_spinner), "Litigation");
        AppHost.waitFor(() -> spinner(dropbox, R.id.client_spinner).getAdapter() != null);
        pick(spinner(dropbox, R.id.client_spinner), "Umbrella Ltd");
        AppHost.waitFor(() -> spinner(dropbox, R.id.matter_spinner).getAdapter() != null);
        pick(spinner(dropbox, R.id.matter_spinner), "Umbrella v. State");
        dropbox.requireView().findViewById(R.id.btn_submit).performClick();
        AppHost.waitFor(() -> AppHost.visibleTexts(main).contains("Complaint.txt"));
        assertTrue(AppHost.shown(main) instanceof FilesFragment);
        assertTrue(AppHost.visibleTexts(main).containsAll(java.util.Arrays.asList("/flowace/litigation/umbrella ltd/umbrella v. state", "Complaint.txt")));
    }

    @Test
    public void uploadingAPickedFileStoresItInItsFolderAndToastsNameAndSize() throws Exception {
        MainActivity main = host.login(host.launch(), "acme", "associate", "associate123");
        DropboxFragment dropbox = signIn(main);
        File memo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Flowace/Corporate/Globex Corp/Globex Merger/Memo.txt");
        memo.getParentFile().mkdirs();
        Files.write(memo.toPath(), "Merger memo.".getBytes(StandardCharsets.UTF_8));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        dropbox.requireView().findViewById(R.id.upload_fab_button).performClick();
        AppHost.waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ask.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        ShadowToast.reset();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(memo)));
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);

        byte[] stored = host.server.dropbox.file("/Flowace/Corporate/Globex Corp/Globex Merger/Memo.txt");
        assertNotNull(stored);
        assertEquals("Merger memo.", new String(stored, StandardCharsets.UTF_8));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Memo.txt size 12 modified "));
    }

    @Test
    public void signOutFromTheProfileThenSignInAgain() {
        MainActivity main = host.login(host.launch(), "acme", "associate", "associate123");
        signIn(main);
        MainActivity.bottomBar.setCurrentItem(4);
        AppHost.waitFor(() -> AppHost.shown(main) instanceof ProfileFragment);
        View signOut = AppHost.shown(main).requireView().findViewById(R.id.btn_logout_dropbox);
        assertEquals(View.VISIBLE, signOut.getVisibility());
        signOut.performClick();
        assertEquals(View.GONE, signOut.getVisibility());
        assertNull(main.getSharedPreferences("dropbox-sample", 0).getString("access-token", null));
        assertNull(DropboxClientFactory.getClient());

        DropboxFragment dropbox = signIn(main);
        assertArrayEquals(new String[]{"Corporate", "Litigation"}, names(spinner(dropbox, R.id.group_spinner)));
        assertTrue(AppHost.visibleTexts(main).contains("Alice Admin (admin@acme.example)"));
    }
}
