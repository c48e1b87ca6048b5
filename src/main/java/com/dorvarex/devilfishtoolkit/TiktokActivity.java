/*
 * Turns a Douyin share link into its video address, cover and title. The link comes from the input
 * field, or from the "url" extra, which initData uses to parse as soon as the screen opens.
 * analysis checks the text, shows a progress dialog and, on a background thread, Base64-encodes
 * the link and calls the video API; updateOnMainUi passes the body to mHandler on the main looper.
 * On success the handler stores and shows the first video address and loads the cover. The
 * download button goes through the storage permission check and then copies that address to the
 * clipboard, and the get-url button opens TiktokStepActivity.
 */
package com.dorvarex.devilfishtoolkit;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.gyf.immersionbar.ImmersionBar;
import com.dorvarex.devilfishtoolkit.net.OkHttpUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * @description 抖音视频解析
 */
public class TiktokActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton mBackView;
    private TextView mTitle;
    private TextView mAnalysis;
    private EditText mVideoUrl;
    private View mVLine;
    private RelativeLayout mVideoInfo;
    private TextView mVideoTitle;
    private ImageView mVideoCover;
    private TextView mDownload;
    private EditText mOriginalUrl;
    private TextView mGetUrl;
    private ProgressDialog mProgressDialog;
    private AdView mAdView;
    /**
     * Each successful parse overwrites this with the first entry of data.list, and download copies
     * whatever it holds.
     */
    private String url;

    /**
     * Both storage permissions are requested together under REQUEST_PERMISSION_CODE, which is 1.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static int REQUEST_PERMISSION_CODE = 1;

    /**
     * A non-empty "url" extra makes initData fill the input field and start parsing at once.
     */
    public static void launchActivity(Context context, String url) {
        Intent intent = new Intent(context, TiktokActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void launchActivity(Context context) {
        context.startActivity(new Intent(context, TiktokActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiktok);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        initView();
        initListener();
        mTitle.setText("抖音视频解析");
        mAdView.loadAd(new AdRequest.Builder().build());
        // Runs after initView and initListener, because analysis reads mVideoUrl and shows a
        // dialog over this screen.
        initData();
    }

    private void initData() {
        String Url = getIntent().getStringExtra("url");
        // TextUtils.isEmpty covers both the null that the no-argument launchActivity leaves and an
        // empty extra.
        if (!TextUtils.isEmpty(Url)) {
            mVideoUrl.setText(Url);
            analysis();
        }
    }

    private void initView() {
        mBackView = findViewById(R.id.ib_back);
        mTitle = findViewById(R.id.tv_title);
        mAnalysis = findViewById(R.id.tv_analysis);
        mVideoUrl = findViewById(R.id.et_video_url);
        mVLine = findViewById(R.id.v_line);
        mVideoInfo = findViewById(R.id.rl_video_info);
        mVideoTitle = findViewById(R.id.tv_video_title);
        mVideoCover = findViewById(R.id.iv_cover);
        mOriginalUrl = findViewById(R.id.et_original_url);
        mDownload = findViewById(R.id.tv_download);
        mGetUrl = findViewById(R.id.tv_get_url);
        mAdView = findViewById(R.id.adView);
    }

    private void initListener() {
        mBackView.setOnClickListener(this);
        mAnalysis.setOnClickListener(this);
        mDownload.setOnClickListener(this);
        mGetUrl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        } else if (v.getId() == R.id.tv_analysis) {
            analysis();
        } else if (v.getId() == R.id.tv_download) {
            checkSelfPermission();
        } else if (v.getId() == R.id.tv_get_url) {
            TiktokStepActivity.launchActivity(this);
        }
    }

    private void checkSelfPermission() {
        // On API 22 and above with write permission not granted, the permission is requested and
        // download is not called from here. Otherwise the copy happens at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
        } else {
            download();
        }
    }

    /**
     * Copies the parsed video url to the clipboard. url is set only by a successful parse.
     */
    private void download() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.setText(url);
        Toast.makeText(this, getString(R.string.copy_success), Toast.LENGTH_LONG).show();
    }

    /**
     * Checks the input, then calls the parse API off the main thread. mHandler receives what 0
     * with the body, or what 1 on an exception.
     */
    private void analysis() {
        String str = mVideoUrl.getText().toString();
        if (str.isEmpty()) {
            Toast.makeText(this, getString(R.string.enter_video_link_address), Toast.LENGTH_LONG).show();
            return;
        }
        // The prefix test also accepts "https". The text is not trimmed, so a link typed with
        // leading spaces is rejected.
        if (!str.startsWith("http")) {
            Toast.makeText(this, getString(R.string.correct_video_link_address), Toast.LENGTH_LONG).show();
            return;
        }
        // The indeterminate dialog stays up until the handler dismisses it.
        mProgressDialog = ProgressDialog.show(this, "", getString(R.string.parsing), true);
        new Thread(() -> {
            try {
                // NO_WRAP keeps the Base64 text on one line. URLEncoder then escapes the "+", "/"
                // and "=" that Base64 can produce; "=" becomes "%3D", for example.
                String encoded = Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                String s = OkHttpUtil.get("https://www.mxnzp.com/api/douyin/video?url=" + URLEncoder.encode(encoded, "UTF-8"));
                updateOnMainUi(0, s);
            } catch (Exception e) {
                e.printStackTrace();
                updateOnMainUi(1, "");
            }
        }).start();
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before parsing, so the dialog closes on the success path and on both
            // failure paths.
            mProgressDialog.dismiss();
            // Catching Exception also covers an empty "list", whose getJSONObject(0) throws
            // JSONException, and any missing key.
            try {
                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                // Only code 1 means success. Anything else, a failed request included, shows
                // the failure toast.
                if (jsonObject.getInt("code") == 1) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Only the first entry of the list is used; any further entries are ignored.
                    url = data.getJSONArray("list").getJSONObject(0).getString("url");
                    mVLine.setVisibility(View.VISIBLE);
                    mVideoInfo.setVisibility(View.VISIBLE);
                    // Glide.with(activity) ties the image load to this activity's lifecycle.
                    Glide.with(TiktokActivity.this).load(data.getString("cover")).into(mVideoCover);
                    mVideoTitle.setText(data.getString("title"));
                    mOriginalUrl.setText(url);
                } else {
                    showError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showError();
            }
        }
    };

    /**
     * This is the same hand-off as in RubbishActivity: what 0 carries the body and what 1 carries
     * an empty string.
     */
    private void updateOnMainUi(int what, String s) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = s;
        mHandler.sendMessage(message);
    }

    private void showError() {
        Toast.makeText(this, getString(R.string.parse_failure), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // The dialog goes with the screen; a parse answer that comes later then dismisses nothing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
