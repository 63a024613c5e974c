package com.daltenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.fragment.Login.LoginFragment;
import com.daltenex.android.fragment.Login.ResetPasswordDialog;
import com.daltenex.android.fragment.Meeting.CalenderMeetingsFragment;
import com.daltenex.android.fragment.Profile.ProfileFragment;
import com.flowace.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private final AppHost host;

    public SessionTest() throws Exception {
        host = new AppHost();
    }

    private SharedPreferences prefs(MainActivity main) {
        return main.getSharedPreferences("MyPrefs", 0);
    }

    @Test
    public void loginWithASeededUserOpensHomeAndStoresTheSession() {
        MainActivity main = host.login(host.launch(), "acme", "admin", "admin123");
        assertTrue(AppHost.shown(main) instanceof CalenderMeetingsFragment);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        AppHost.waitFor(() -> prefs(main).contains("canAddEntry"));
        assertFalse(prefs(main).getString("token", "").isEmpty());
        assertEquals("1", prefs(main).getString("userId", ""));
        assertEquals("3", MainActivity.shared_role);
        assertTrue(prefs(main).getBoolean("canAddEntry", false));
    }

    @Test
    public void aWrongPasswordShowsInvalidCredentialsAndStoresNoToken() {
        MainActivity main = host.login(host.launch(), "acme", "admin", "wrong-password");
        assertTrue(AppHost.shown(main) instanceof LoginFragment);
        String invalid = main.getString(R.string.invalCred);
        assertTrue(AppHost.visibleTexts(main).toString(), AppHost.visibleTexts(main).contains(invalid));
        assertEquals("", prefs(main).getString("token", ""));
    }

    @Test
    public void shortFieldsShowTheirErrorsAndSendNothing() {
        MainActivity main = host.launch();
        host.login(main, "a", "ab", "123");
        View form = AppHost.shown(main).requireView();
        for (int id : new int[]{R.id.teamName, R.id.input_username, R.id.input_password}) {
            assertNotNull(((EditText) form.findViewById(id)).getError());
        }
        assertEquals(0, host.server.requestCount());
    }

    /** Opens the reset dialog for company acme; waits until it is not the previous one. */
    private ResetPasswordDialog openReset(MainActivity main, ResetPasswordDialog previous) {
        View form = AppHost.shown(main).requireView();
        ((TextView) form.findViewById(R.id.teamName)).setText("acme");
        form.findViewById(R.id.forgotPassword).performClick();
        AppHost.waitFor(() -> main.getFragmentManager().findFragmentByTag(ResetPasswordDialog.TAG) != previous);
        return (ResetPasswordDialog) main.getFragmentManager().findFragmentByTag(ResetPasswordDialog.TAG);
    }

    /** Asks for a reset of this email and returns the toast that answers. */
    private static String reset(ResetPasswordDialog dialog, String email) {
        ((EditText) dialog.getView().findViewById(R.id.et_email)).setText(email);
        ShadowToast.reset();
        dialog.getView().findViewById(R.id.btn_reset_password).performClick();
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private String resetPassword(MainActivity main, String email) {
        return reset(openReset(main, null), email);
    }

    @Test
    public void forgotPasswordAnswersForKnownAndUnknownEmails() {
        MainActivity main = host.launch();
        assertEquals("Password Reset", resetPassword(main, "manager@acme.example"));
        assertEquals("Email Not Found", resetPassword(main, "nobody@acme.example"));
    }

    @Test
    public void theResetDialogKeepsItsCompanyWhenTheScreenTurnsAndAnAnswerAfterItClosesShowsNothing() {
        MainActivity main = host.launch();
        openReset(main, null);
        MainActivity turned = host.mainController.recreate().get();
        AppHost.waitFor(() -> turned.getFragmentManager().findFragmentByTag(ResetPasswordDialog.TAG) != null);
        ResetPasswordDialog dialog = (ResetPasswordDialog) turned.getFragmentManager().findFragmentByTag(ResetPasswordDialog.TAG);
        assertEquals("Password Reset", reset(dialog, "manager@acme.example"));

        ResetPasswordDialog closed = openReset(turned, dialog);
        ((EditText) closed.getView().findViewById(R.id.et_email)).setText("manager@acme.example");
        ShadowToast.reset();
        closed.getView().findViewById(R.id.btn_reset_password).performClick();
        closed.dismiss();
        turned.getFragmentManager().executePendingTransactions();
        AppHost.settle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void logoutFromTheProfileReturnsToLoginAndAFreshStartStaysThere() {
        MainActivity main = host.login(host.launch(), "acme", "associate", "associate123");
        MainActivity.bottomBar.setCurrentItem(4);
        AppHost.waitFor(() -> AppHost.shown(main) instanceof ProfileFragment);
        AppHost.shown(main).requireView().findViewById(R.id.btn_logout1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof LoginFragment);
        assertTrue(AppHost.shown(main) instanceof LoginFragment);
        assertEquals("", prefs(main).getString("token", ""));
        assertTrue(AppHost.shown(host.launch()) instanceof LoginFragment);
    }
}
