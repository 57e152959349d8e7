/*
 * Shows the main layout and, when its start button is tapped, opens SettingsActivity.
 * BaseActivity's onCreate runs first through super.
 */
package com.welrobex.Teddybearlivewallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import unnamed.BaseActivity;

/**
 * The hub: its one button opens the theme picker.
 */
public class MainScreen extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs BaseActivity's onCreate, which sets AppContext, before the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        findViewById(R.id.button_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses MainScreen.this because a bare this would be the listener.
                startActivity(new Intent(MainScreen.this, SettingsActivity.class));
            }
        });
    }
}
