/*
 * Splash screen with no layout of its own. It styles the status bar, and then a new thread posts
 * straight back to the UI thread. That posted task starts MainActivity and finishes this screen,
 * so Back does not return here.
 */
package com.dorvarex.devilfishtoolkit;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * @description 启动页界面
 */
public class LunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .init();
        new Thread(() -> runOnUiThread(() -> {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        })).start();
    }
}
