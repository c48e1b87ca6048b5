/*
 * Looks up an ID number through a web query and shows the birthday, home location and gender it
 * returns. search() sends the trimmed number on a new thread and shows an interstitial ad at once,
 * without waiting. updateOnMainUi passes the outcome to mHandler on the main looper, which parses
 * the JSON and fills the three text views. Code 0 carries the reply, and code 1 marks a failed
 * request.
 */
package com.dorvarex.devilfishtoolkit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.gyf.immersionbar.ImmersionBar;
import com.dorvarex.devilfishtoolkit.net.OkHttpUtil;
import com.dorvarex.devilfishtoolkit.utils.InterstitialAdManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 查询界面
 */
public class IdCardActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton mBackView;
    private TextView mTitle;
    private TextView mSearch;
    private EditText mIdNumber;
    private TextView mBirthday;
    private TextView mHomeLocation;
    private TextView mGender;
    private InterstitialAdManager mInterstitialAdManager;
    private AdView mAdView;

    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, IdCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        initView();
        initListener();
        setTitle(getString(R.string.id_card_attribution_information));
        initSDK();
    }

    private void initSDK() {
        // mAdView must already have been found by initView; onCreate keeps that order.
        mInterstitialAdManager = new InterstitialAdManager(this, "YOUR_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void initView() {
        mBackView = findViewById(R.id.ib_back);
        mTitle = findViewById(R.id.tv_title);
        mSearch = findViewById(R.id.tv_search);
        mIdNumber = findViewById(R.id.et_id_number);
        mBirthday = findViewById(R.id.tv_birthday);
        mHomeLocation = findViewById(R.id.tv_home_location);
        mGender = findViewById(R.id.tv_gender);
        mAdView = findViewById(R.id.adView);
    }

    private void setTitle(String title) {
        // Chosen over Activity.setTitle because the argument is a String, so the text goes into
        // the title TextView.
        mTitle.setText(title);
    }

    private void initListener() {
        mSearch.setOnClickListener(this);
        mBackView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            search();
        } else if (v.getId() == R.id.ib_back) {
            finish();
        }

    }

    private void search() {
        // The empty check uses the raw text, while the request uses the trimmed number. Input made
        // only of spaces therefore passes the check and sends an empty number.
        String idCard = mIdNumber.getText().toString();
        if (idCard.isEmpty()) {
            Toast.makeText(this, getString(R.string.enter_ID_card_number), Toast.LENGTH_LONG).show();
            return;
        }
        new Thread(() -> {
            try {
                String s = OkHttpUtil.get("https://www.mxnzp.com/api/idcard/search?idcard=" + idCard.trim());
                updateOnMainUi(0, s);
            } catch (Exception e) {
                e.printStackTrace();
                updateOnMainUi(1, "");
            }
        }).start();
        // Called right after the thread starts, so the ad can appear before the reply arrives.
        mInterstitialAdManager.showAd();
    }

    /**
     * Bound to the main looper, so results from the worker thread update the views on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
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
                        String data = jsonObject.getString("data");
                        JSONObject jsonObj = new JSONObject(data);
                        String address = jsonObj.getString("address");
                        String birthday = jsonObj.getString("birthday");
                        String sex = jsonObj.getString("sex");
                        // The year and month markers become dashes and the day marker is dropped,
                        // so 1990年01月02日 becomes 1990-01-02.
                        mBirthday.setText(getString(R.string.birthday) + birthday.replace("年", "-").replace("月", "-").replace("日", ""));
                        mHomeLocation.setText(getString(R.string.home_location) + address);
                        mGender.setText(getString(R.string.gender) + sex);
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

    private void updateOnMainUi(int what, String s) {
        // Message.obtain reuses a pooled message. what picks the branch in mHandler, and obj
        // carries the reply text.
        Message message = Message.obtain();
        message.what = what;
        message.obj = s;
        mHandler.sendMessage(message);
    }

    private void showError() {
        Toast.makeText(this, getString(R.string.query_failed), Toast.LENGTH_LONG).show();
    }
}
