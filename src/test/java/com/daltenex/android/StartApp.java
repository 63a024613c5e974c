package com.daltenex.android;

import com.daltenex.android.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the app from SplashActivity under Robolectric with the
 * server stand-in on loopback and prints what the screen shows. -Dlogin=company/user/password
 * logs in through the login screen; -Dtab=N then picks a bottom-bar tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        AppHost.seedCalendar();
        AppHost.seedCallLog();
        AppHost.seedContacts();
        MainActivity main = host.launch();
        System.out.println("== after the splash\n" + AppHost.describe(main));
        String login = System.getProperty("login", "");
        if (login.isEmpty()) return;
        String[] parts = login.split("/");
        host.login(main, parts[0], parts[1], parts[2]);
        int tab = Integer.parseInt(System.getProperty("tab", "0"));
        if (tab != 0) MainActivity.bottomBar.setCurrentItem(tab);
        AppHost.waitFor(() -> false);
        System.out.println("== logged in as " + parts[1] + "\n" + AppHost.describe(main));
    }
}
