/*
 * Shows a guide on how to get a video link; the parse screen's get-link button opens it. onCreate
 * inflates the layout and styles the status bar. It then calls initView before setTitle, because
 * setTitle writes into the TextView that initView finds.
 */
package com.dorvarex.devilfishtoolkit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * @description 教程界面
 */
public class BiliBiliStepActivity extends AppCompatActivity {
    private ImageButton mBackView;
    private TextView mTitle;

    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, BiliBiliStepActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bilibili_step);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();

        initView();
        setTitle(getString(R.string.get_bilibili_video_link));
    }

    private void initView() {
        mBackView = findViewById(R.id.ib_back);
        mTitle = findViewById(R.id.tv_title);
        // The back button only closes this screen, which returns to the screen that started it.
        mBackView.setOnClickListener(v -> finish());
    }

    /**
     * A String argument selects this private overload over Activity.setTitle(CharSequence), so the
     * text goes into the custom title view.
     */
    private void setTitle(String title) {
        mTitle.setText(title);
    }

}
