package com.daltenex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.flowace.android.R;

/**
 * Settings, opened from the profile: notification settings and report a problem.
 */
public class SettingActivity extends AppCompatActivity {
    ImageView backimage;
    TextView notification, reportProblem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        backimage = findViewById(R.id.backToProfileSetting);
        notification = findViewById(R.id.setting_notification);
        reportProblem = findViewById(R.id.setting_report_problem);

        backimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, NotificationActivity.class));
            }
        });
        reportProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, ReportProblemActivity.class));
            }
        });
    }
}
