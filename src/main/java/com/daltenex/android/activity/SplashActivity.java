/*
 * Shows an animated full-screen splash and opens MainActivity after 3000 ms. It records a
 * first-run flag in the activity's private preferences. If the launch intent carries a COMMENT
 * ADDED notification payload, it passes the matter and task ids on with a screen value of "task".
 * Any parse failure falls back to a plain launch.
 */
package com.daltenex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.flowace.android.R;

import org.json.JSONObject;

public class SplashActivity extends Activity {

    Animation logoanimation;
    boolean fromnotification;
    /**
     * Stays 0 until a notification payload supplies a value.
     */
    Integer matterId = 0;
    Integer taskId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        ImageView Logotitle = findViewById(R.id.logosplash);
        TextView tv = findViewById(R.id.heading_splash);
        logoanimation = AnimationUtils.loadAnimation(this, R.anim.splash_icon_anim);
        Animation uptodown = AnimationUtils.loadAnimation(this,R.anim.splash_anim);
        tv.setAnimation(uptodown);
        Logotitle.setAnimation(logoanimation);


        // start Home Activity after 3 seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Window window = SplashActivity.this.getWindow();
                    // The full-screen flags set in onCreate stay in place; this step only switches
                    // the status bar colour to dark_blue.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(ContextCompat.getColor(SplashActivity.this, R.color.dark_blue));

                    // The return value is ignored; the call is made for its side effect of
                    // recording RanBefore.
                    SplashActivity.this.isFirstTime();

                    fromnotification = false;
                    Bundle extras = SplashActivity.this.getIntent().getExtras();
                    try {
                        // If metadata is absent or not valid JSON, the exception is caught below
                        // and MainActivity starts without extras.
                        if (SplashActivity.this.getIntent().getExtras() != null) {
                            String text = SplashActivity.this.getIntent().getExtras().getString("metadata");
                            JSONObject jObject = new JSONObject(text);
                            if (jObject.getString("type").equalsIgnoreCase("COMMENT ADDED")) {
                                matterId = jObject.getInt("matterId");
                                try {
                                    String detailsData = extras.getString("details");
                                    JSONObject jObject2 = new JSONObject(detailsData);
                                    taskId = jObject2.getInt("matterTaskId");
                                    // Set only after both ids have parsed, so a bad details string
                                    // still gives a plain launch even though matterId may already
                                    // hold a value.
                                    fromnotification = true;
                                    Log.d("matterdetail", "matterid: " + matterId + " TaskId: " + taskId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, MainActivity.class);
                    // The three extras are added together, and only when both ids were read.
                    if (fromnotification) {
                        intent.putExtra("matterId", matterId);
                        intent.putExtra("matterTaskId", taskId);
                        intent.putExtra("screen", "task");
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.pop_enter, R.anim.pop_exit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);
    }

    /**
     * Returns true on the first call for this activity's preferences and writes RanBefore, so
     * every later call returns false. commit writes synchronously, so the flag is stored before
     * the method returns.
     */
    private boolean isFirstTime() {
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        boolean ranBefore = preferences.getBoolean("RanBefore", false);
        if (!ranBefore) {
            // first time
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("RanBefore", true);
            editor.commit();
        }
        return !ranBefore;
    }
}
