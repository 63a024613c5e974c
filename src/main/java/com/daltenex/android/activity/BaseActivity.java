package com.daltenex.android.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's plain screens.
 */
public class BaseActivity extends AppCompatActivity {
}
