/*
 * Shows the about screen from its layout, with a white status bar and dark status icons.
 * launchActivity starts it from another activity, which stays below it in the back stack.
 */
package com.dorvarex.devilfishtoolkit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * @description 关于界面
 */
public class AboutActivity extends AppCompatActivity {

    public static void launchActivity(Activity activity) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }
}
