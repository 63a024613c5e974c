package com.daltenex.android;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.activity.SplashActivity;
import com.daltenex.android.fragment.Login.LoginFragment;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.stubs.host.CalendarProvider;
import com.daltenex.stubs.host.CallLogProvider;
import com.daltenex.stubs.host.ContactsProvider;
import com.daltenex.stubs.server.BackendServer;
import com.flowace.android.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the start command and the tests: the server stand-in on loopback, the
 * app started from its launcher activity, and what the screen shows.
 */
public class AppHost {

    public final BackendServer server = new BackendServer();

    public AppHost() throws Exception {
        ApiClient.BASE_URL = server.start();
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** The splash, its 3 s, then the MainActivity it starts. */
    public MainActivity launch() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Logs in through the login screen and waits for the server's answer. */
    public MainActivity login(MainActivity main, String company, String user, String password) {
        View form = main.findViewById(R.id.frame);
        ((TextView) form.findViewById(R.id.teamName)).setText(company);
        ((TextView) form.findViewById(R.id.input_username)).setText(user);
        ((TextView) form.findViewById(R.id.input_password)).setText(password);
        form.findViewById(R.id.btn_login).performClick();
        waitFor(() -> !(shown(main) instanceof LoginFragment));
        return main;
    }

    /** Runs the main looper until the condition holds, letting background calls finish. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** The texts a user can see, in screen order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String value = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!value.isEmpty()) texts.add(value);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    public static String describe(FragmentActivity activity) {
        Fragment fragment = shown(activity);
        return "activity: " + activity.getClass().getSimpleName()
                + "\nfragment: " + (fragment == null ? "-" : fragment.getClass().getSimpleName())
                + "\ntexts: " + String.join(" | ", visibleTexts(activity));
    }
}
