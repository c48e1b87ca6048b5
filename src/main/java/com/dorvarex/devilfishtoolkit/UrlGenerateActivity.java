/*
 * Turns a long URL typed by the user into a short link through a remote HTTP API and lets the user
 * copy the result, with a banner ad and an interstitial ad around it. A tap on generate validates
 * the input and starts a worker thread for the request. The thread hands its outcome to a
 * main-looper Handler through updateOnMainUi. The Handler then parses the JSON reply and either
 * fills the short-URL field or shows the failure toast. Copy reads that field, so it succeeds only
 * after a generate call has written a result there, and it then shows the interstitial.
 */
package com.dorvarex.devilfishtoolkit;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.gyf.immersionbar.ImmersionBar;
import com.dorvarex.devilfishtoolkit.net.OkHttpUtil;
import com.dorvarex.devilfishtoolkit.utils.InterstitialAdManager;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlGenerateActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtUrl;
    private EditText mEtShortUrl;
    private TextView mGenerate;
    private TextView mCopy;
    private ImageButton mBackView;
    private AdView mAdView;

    private InterstitialAdManager mInterstitialAdManager;

    /**
     * Bound to the main looper so handleMessage runs on the UI thread and may touch views. A what
     * of 0 carries the raw response body, 1 marks a failed request, and any other code is ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String result = msg.obj.toString();
                // An empty body counts as a failure and is not parsed.
                if (result.isEmpty()) {
                    showError();
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code 1 counts as success. Any other code, or a reply with no code, data
                    // or shortUrl, ends in the error toast, the missing keys through the catch
                    // below.
                    if (jsonObject.getInt("code") == 1) {
                        // getString returns the data value as text, so this parses whether the
                        // server sent data as a nested object or as a JSON string.
                        JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                        String shortUrl = dataObject.getString("shortUrl");
                        mEtShortUrl.setText(shortUrl);
                    } else {
                        showError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showError();
                }
            } else if (msg.what == 1) {
                showError();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url_generate);
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();

        // initView has to run first, because initListener and initSDK both call methods on
        // mAdView, which is found there.
        initView();
        initListener();
        initSDK();
    }

    public static void launchActivity(Context context) {
        context.startActivity(new Intent(context, UrlGenerateActivity.class));
    }

    /**
     * copy() dereferences mInterstitialAdManager, which is set only here, so this must run before
     * the user can tap copy.
     */
    private void initSDK() {
        //初始化插入广告
        mInterstitialAdManager = new InterstitialAdManager(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void initView() {
        mBackView = findViewById(R.id.ib_back);
        mEtUrl = findViewById(R.id.et_url);
        mEtShortUrl = findViewById(R.id.et_short_url);
        mGenerate = findViewById(R.id.tv_generate);
        mCopy = findViewById(R.id.tv_copy);
        mAdView = findViewById(R.id.adView);
    }

    private void initListener() {
        mGenerate.setOnClickListener(this);
        mCopy.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        // Each override only defers to the base AdListener, except onAdFailedToLoad, which also
        // logs the error message under the tag mAdView.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d("mAdView", loadAdError.getMessage());
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Each of the three views registered in initListener maps to one
        // branch.
        if (v.getId() == R.id.tv_generate) {
            generate();
        } else if (v.getId() == R.id.tv_copy) {
            copy();
        } else if (v.getId() == R.id.ib_back) {
            finish();
        }
    }

    //复制到剪切板
    private void copy() {
        String shortUrl = mEtShortUrl.getText().toString();
        // An empty field means no short URL has been generated yet, so nothing is copied and no ad
        // is shown.
        if (shortUrl.isEmpty()) {
            Toast.makeText(this, "请先生成短URL", Toast.LENGTH_LONG).show();
            return;
        }
        ClipboardManager clpMgr = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clpMgr.setText(shortUrl);
        Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
        // The interstitial is shown only after a successful copy.
        mInterstitialAdManager.showAd();
    }

    private void generate() {
        String url = mEtUrl.getText().toString();
        if (url.isEmpty()) {
            Toast.makeText(this, "请输入URL链接地址", Toast.LENGTH_LONG).show();
            return;
        }

        if (!url.startsWith("http") && !url.startsWith("https")) {
            Toast.makeText(this, "请输入正确的URL链接地址", Toast.LENGTH_LONG).show();
            return;
        }

        // The request runs off the main thread because Android forbids network calls on it. Any
        // exception from encoding or from the request posts flag 1 with empty data, which the
        // Handler turns into the error toast.
        new Thread(() -> {
            try {
                // The long URL is sent as UTF-8 bytes in Base64, on one line (NO_WRAP), and
                // URL-encoded so that its plus, slash and equals signs reach the server intact.
                String result = OkHttpUtil.get("https://www.mxnzp.com/api/shortlink/create?url=" + URLEncoder.encode(Base64.encodeToString(url.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "UTF-8"));
                updateOnMainUi(0, result);
            } catch (Exception e) {
                e.printStackTrace();
                updateOnMainUi(1, "");
            }
        }).start();
    }

    private void updateOnMainUi(int flag, String data) {
        // Message.obtain takes a Message from the shared pool instead of allocating one, and the
        // Handler receives it on the main thread.
        Message message = Message.obtain();
        message.what = flag;
        message.obj = data;
        mHandler.sendMessage(message);
    }

    private void showError() {
        Toast.makeText(this, "生成失败,请重试", Toast.LENGTH_LONG).show();
    }
}
