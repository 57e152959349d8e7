package com.welrobex.Teddybearlivewallpaper;

import android.content.Intent;
import android.os.Bundle;

import unnamed.BaseActivity;
import unnamed.ReminderScheduler;

/**
 * The launcher. It starts the reminder chain and opens the main screen.
 */
public class SplashScreenActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReminderScheduler.scheduleNext(this);
        startActivity(new Intent(this, MainScreen.class));
        finish();
    }
}
