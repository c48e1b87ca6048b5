/*
 * Takes a video share link and asks a web service to parse it. The link can be typed, passed in
 * the launching intent, or picked up from the clipboard on resume. analysis() checks the input and
 * runs the request on a new thread, and updateOnMainUi hands the reply to mHandler on the main
 * looper. mHandler parses the JSON, fills the video card and stores url and title. The download
 * button copies that stored url to the clipboard once the storage permission check passes. A
 * delayed clipboard scan after every resume clears matching share text and offers to parse it.
 */
package com.dorvarex.devilfishtoolkit;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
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
import android.util.Log;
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
import com.dorvarex.devilfishtoolkit.utils.InterstitialAdManager;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description B 站视频解析
 */
public class BiliBiliActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton mBackView;
    private TextView mTitle;
    private TextView mAnalysis;
    private EditText mVideoUrl;
    private View mVLine;
    private RelativeLayout mVideoInfo;
    private TextView mVideoTitle;
    private ImageView mVideoCover;
    private TextView mDefinition;
    private TextView mDownload;
    private TextView mVideoSize;
    private TextView mVideoTime;
    private EditText mOriginalUrl;
    /**
     * A new dialog is made by each analysis() call, and mHandler dismisses it when the reply or
     * the failure arrives. It is null until the first parse starts.
     */
    private ProgressDialog mProgressDialog;
    /**
     * The direct address from the first entry of the parsed list. Only a successful reply sets it,
     * and download() reads it, so it stays null until the first success.
     */
    private String url;
    private TextView mGetUrl;
    private InterstitialAdManager mInterstitialAdManager;
    private AdView mAdView;

    /**
     * Both permissions are requested together when write access is missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The same code is checked in onRequestPermissionsResult to pick out this request.
     */
    private static int REQUEST_PERMISSION_CODE = 1;
    private long referenceId;
    private String title;

    /**
     * Callers that already hold a link use this variant. initData reads the "url" extra and starts
     * parsing at once.
     */
    public static void launchActivity(Context context, String url) {
        Intent intent = new Intent(context, BiliBiliActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, BiliBiliActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bilibili);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // initView runs first because every later step reads the views it finds. initData runs
        // last, so a link from the intent is parsed only once views, listeners and ads are set up.
        initView();
        initListener();
        setTitle(getString(R.string.bilibili_video_analysis));
        initService();
        initBroadcastReceiver();
        initSDK();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String Url = intent.getStringExtra("url");
            // A missing or empty extra leaves the input as it is and starts no request.
            if (!TextUtils.isEmpty(Url)) {
                mVideoUrl.setText(Url);
                analysis();
            }
        }
    }

    private void initService() {

    }

    private void initBroadcastReceiver() {
    }

    private void initSDK() {
        mInterstitialAdManager = new InterstitialAdManager(this, "YOUR_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        // mAdView must already have been found by initView, or this call would throw on null.
        mAdView.loadAd(adRequest);
    }

    /**
     * A String argument selects this private overload over Activity.setTitle(CharSequence). So the
     * text goes into the title TextView, not the window title.
     */
    private void setTitle(String title) {
        mTitle.setText(title);
    }

    private void initView() {
        mBackView = findViewById(R.id.ib_back);
        mTitle = findViewById(R.id.tv_title);
        mAnalysis = findViewById(R.id.tv_analysis);
        mVideoUrl = findViewById(R.id.et_video_url);
        mVLine = findViewById(R.id.v_line);
        mVideoInfo = findViewById(R.id.rl_video_info);
        mVideoTitle = findViewById(R.id.tv_video_title);
        mVideoSize = findViewById(R.id.tv_size);
        mVideoCover = findViewById(R.id.iv_cover);
        mVideoTime = findViewById(R.id.tv_time);
        mDefinition = findViewById(R.id.tv_definition);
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
            BiliBiliStepActivity.launchActivity(this);
        }
    }

    private void checkSelfPermission() {
        // Above Lollipop the write permission is checked at runtime. When it is missing, only the
        // request is made on this path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(BiliBiliActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
            } else {
                download();
            }
        } else {
            download();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // Logs each requested permission with its result, pairing permissions[i] with
            // grantResults[i].
            for (int i = 0; i < permissions.length; i++) {
                Log.i("MainActivity", "申请的权限为：" + permissions[i] + ",申请结果：" + grantResults[i]);
            }
        }
    }

    private void download() {
        // Copies the url stored by the last successful parse to the clipboard and confirms with a
        // toast.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.setText(url);
        Toast.makeText(this, getString(R.string.copy_success), Toast.LENGTH_LONG).show();
    }

    private void analysis() {
        String str = mVideoUrl.getText().toString();
        // Empty text, or text not starting with "http" (for example "abc"), gets a toast and sends
        // no request.
        if (str.isEmpty()) {
            Toast.makeText(this, getString(R.string.enter_video_link_address), Toast.LENGTH_LONG).show();
            return;
        }
        if (!str.startsWith("http") && !str.startsWith("https")) {
            Toast.makeText(this, getString(R.string.correct_video_link_address), Toast.LENGTH_LONG).show();
            return;
        }
        // The dialog stays up until mHandler receives either message code.
        mProgressDialog = ProgressDialog.show(this, "", getString(R.string.parsing), true);
        // The request runs on a new thread. Its result reaches the views only through
        // updateOnMainUi, because views may be changed only on the main thread.
        new Thread(() -> {
            try {
                // NO_WRAP keeps the Base64 on one line; URLEncoder escapes its plus, slash and equals signs.
                String encoded = Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                String s = OkHttpUtil.get("https://www.mxnzp.com/api/bilibili/video?url=" + URLEncoder.encode(encoded, "UTF-8"));
                // Code 0 carries the response text. Code 1 carries an empty string after any
                // exception.
                updateOnMainUi(0, s);
            } catch (Exception e) {
                e.printStackTrace();
                updateOnMainUi(1, "");
            }
        }).start();
    }

    /**
     * This handler is bound to the main looper. Messages from the worker thread and the delayed
     * clipboard check therefore both run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                mProgressDialog.dismiss();
                String s = msg.obj.toString();
                if (s.isEmpty()) {
                    showError();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    // Only code 1 counts as success. Any other code shows the error toast.
                    if (code == 1) {
                        // getString returns the data value as JSON text, which is then parsed
                        // again into an object. This works whether data arrives as a nested object
                        // or as a JSON-encoded string.
                        String data = jsonObject.getString("data");
                        JSONObject jsonObj = new JSONObject(data);
                        title = jsonObj.getString("title");
                        String cover = jsonObj.getString("cover");
                        JSONArray list = jsonObj.getJSONArray("list");
                        // Only the first list entry is shown, and only the first value of its
                        // accept array is used for quality. An empty list throws and ends in the
                        // catch below.
                        JSONObject video = list.getJSONObject(0);
                        url = video.getString("url");
                        String accept = video.getString("accept"); //清晰度
                        JSONArray acceptArray = new JSONArray(accept);
                        String definition = acceptArray.getString(0);
                        String durationFormat = video.getString("durationFormat");  //视频时长
                        String width = video.getString("width");
                        String height = video.getString("height");
                        mVLine.setVisibility(View.VISIBLE);
                        mVideoInfo.setVisibility(View.VISIBLE);
                        Glide.with(BiliBiliActivity.this).load(cover).into(mVideoCover);
                        mVideoTitle.setText(title);
                        mOriginalUrl.setText(url);
                        mVideoTime.setText(getString(R.string.video_time) + durationFormat);
                        mDefinition.setText(getString(R.string.definition) + definition);
                        // The size is shown as width*height, for example 1920*1080.
                        mVideoSize.setText(getString(R.string.video_size) + width + "*" + height);
                    } else {
                        showError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showError();
                }
            } else if (msg.what == 1) {
                showError();
                mProgressDialog.dismiss();
            }
        }
    };

    private void updateOnMainUi(int what, String s) {
        // Message.obtain takes a message from the shared pool. what selects the branch in
        // mHandler, and obj holds the response text.
        Message message = Message.obtain();
        message.what = what;
        message.obj = s;
        mHandler.sendMessage(message);
    }

    private void showError() {
        Toast.makeText(this, getString(R.string.parse_failure), Toast.LENGTH_LONG).show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs after every return to this screen, so the clipboard is checked again each time.
        getCopyContent(this);
    }

    private void getCopyContent(Context context) {
        // Waits 700 ms on mHandler, so the check runs on the main thread after onResume has
        // returned.
        mHandler.postDelayed(() -> {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
            // Stops when there is no clip or the clip is not plain text. Only the first clip item
            // is read.
            if (clipboardManager == null || !clipboardManager.hasPrimaryClip() ||
                    !clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                return;
            }
            ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
            if (item.getText() == null) return;
            String clipboardString = item.getText().toString();
            // Only text containing the share marker -哔哩哔哩】 opens the dialog. Other clipboard text
            // is left alone.
            if (!TextUtils.isEmpty(clipboardString) && clipboardString.contains("-哔哩哔哩】")) {
                showCopy("哔哩哔哩", clipboardString, R.mipmap.blibli);
            }
        }, 700);
    }

    private void showCopy(String type, String message, int icon) {
        // Clears the clipboard before the dialog shows, so the same share text is not offered
        // again on the next resume.
        clearClipboard(this);
        new AlertDialog.Builder(this).setTitle(type).setMessage(message).setCancelable(false).setIcon(icon).setPositiveButton("开始解析", (dialogInterface, which) -> {
            if ("哔哩哔哩".equals(type)) {
                // Keeps the trimmed text after the last 】, so 【Name-哔哩哔哩】 LINK becomes LINK, which
                // is then parsed as if it had been typed.
                String str = message.substring(message.lastIndexOf("】") + 1).trim();
                mVideoUrl.setText(str);
                analysis();
            }
        }).setNegativeButton("取消", null).create().show();
    }


    /**
     * 设备清空剪贴板
     */
    public static void clearClipboard(Context c) {
        // Puts the current clip back and then sets null text. Any exception is swallowed, so
        // callers get no sign of failure.
        ClipboardManager mClipboard = (ClipboardManager) c.getSystemService(CLIPBOARD_SERVICE);
        if (mClipboard != null) {
            try {
                mClipboard.setPrimaryClip(mClipboard.getPrimaryClip());
                mClipboard.setText(null);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The clipboard check still to come is dropped, and the dialog goes with the screen; a parse
        // answer that comes later then dismisses nothing.
        mHandler.removeCallbacksAndMessages(null);
        // Still null if no parse was ever started.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
