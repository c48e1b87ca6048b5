/*
 * Shows the guide to getting a Douyin video link, opened by TiktokActivity's get-url button. It
 * sets the same white status bar with dark icons, sets its title, and closes on the back button.
 * It extends AppCompatActivity directly instead of BaseActivity.
 */
package com.dorvarex.devilfishtoolkit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * @description 抖音教程界面: the steps for obtaining a Douyin video link.
 */
public class TiktokStepActivity extends AppCompatActivity {

    public static void launchActivity(Context context) {
        context.startActivity(new Intent(context, TiktokStepActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiktok_step);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        findViewById(R.id.ib_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText("获取抖音视频链接");
    }
}
