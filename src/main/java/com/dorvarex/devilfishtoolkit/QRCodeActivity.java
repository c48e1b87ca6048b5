/*
 * Turns typed text into a QR code image fetched from a web service and lets the user save that
 * image to storage. generate sends the trimmed, URL-encoded text on a new thread, and
 * updateOnMainUi hands the outcome to the main-looper handler as message 0 with the body or
 * message 1 on failure. The handler parses the reply and keeps the returned image address in
 * qrCodeUrl, which Glide displays and which saving later reads. Saving checks the write-storage
 * permission, then loads the image as a bitmap, writes it through FileUtils and shows an
 * interstitial ad.
 */
package com.dorvarex.devilfishtoolkit;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.gyf.immersionbar.ImmersionBar;
import com.dorvarex.devilfishtoolkit.net.OkHttpUtil;
import com.dorvarex.devilfishtoolkit.utils.FileUtils;
import com.dorvarex.devilfishtoolkit.utils.InterstitialAdManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

public class QRCodeActivity extends BaseActivity implements View.OnClickListener{
    private ImageButton mBackView;
    private TextView mTitle;

    private EditText mContent;
    private Button mGenerate;
    private Button mSave;

    private ImageView mQrView;
    private AdView mAdView;

    /**
     * Created in initSDK during onCreate and shown only after a bitmap has been handed to
     * FileUtils.
     */
    private InterstitialAdManager mInterstitialAdManager;

    /**
     * Set only by the handler when a reply has code 1; null until a code has been generated, and
     * overwritten by each later one.
     */
    private String qrCodeUrl;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // An answer that comes after the screen is gone is dropped: Glide refuses a destroyed
            // activity.
            if (isDestroyed()) {
                return;
            }
            // what 0 carries the raw body; what 1 means the request threw, so there is nothing to
            // parse.
            if (msg.what == 0) {
                String jsonData = msg.obj.toString();
                // An empty body cannot be parsed as JSON, so it is reported as a failure before
                // new JSONObject would throw.
                if (jsonData.isEmpty()){
                    showError();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // Only code 1 counts as success; any other code, or a missing key that makes
                    // getInt throw, ends in the failure toast.
                    if (jsonObject.getInt("code") == 1) {
                        // data is read as a string and parsed again; org.json's getString also
                        // returns a nested object as its JSON text, so both forms parse.
                        JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                        qrCodeUrl = dataObject.getString("qrCodeUrl");
                        // Loading through the image view's context ties the request to this
                        // activity.
                        Glide.with(mQrView.getContext())
                                .load(qrCodeUrl)
                                .into(mQrView);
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

    /**
     * Both storage permissions are requested together, but only WRITE_EXTERNAL_STORAGE is checked
     * before saving.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Tags the permission request so onRequestPermissionsResult can recognise its answer.
     */
    private static int REQUEST_PERMISSION_CODE = 1;


    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, QRCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        initView();
        initListener();
        setTitle("二维码");
        initSDK();
    }

    private void initSDK() {
        // Built here so the manager exists before any save can show the ad.
        mInterstitialAdManager = new InterstitialAdManager(this, "ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner loads with a default request, independent of the interstitial.
        mAdView.loadAd(adRequest);
    }

    private void initView() {
        mBackView = findViewById(R.id.ib_back);
        mTitle = findViewById(R.id.tv_title);

        mGenerate = findViewById(R.id.bnt_generate);
        mSave = findViewById(R.id.btn_save);
        mContent = findViewById(R.id.et_content);
        mQrView = findViewById(R.id.iv_qr);
        mAdView = findViewById(R.id.adView);
    }

    private void initListener() {
        mBackView.setOnClickListener(this);
        mGenerate.setOnClickListener(this);
        mSave.setOnClickListener(this);
    }

    private void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bnt_generate) {
            generate();
        }else if(v.getId() == R.id.btn_save) {
            // Saving goes through the permission check, which saves at once only when the
            // permission is already held or not checked.
            checkSelfPermission();
        }else if (v.getId() == R.id.ib_back) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are only logged; a grant does not start the save, so the user taps save again
        // afterwards.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                Log.i("MainActivity", "申请的权限为：" + permissions[i] + ",申请结果：" + grantResults[i]);
            }
        }
    }

    /**
     * 检查是否拥有指定的所有权限
     */
    private void checkSelfPermission() {
        // On API 21 and below no runtime check is made and saving starts at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                //先判断有没有权限 ，没有就在这里进行权限的申请
                ActivityCompat.requestPermissions(this,
                        PERMISSIONS_STORAGE,
                        REQUEST_PERMISSION_CODE);
            } else {
                //已经获取到存储权限，直接保存图片
                saveImgToLocal(this,qrCodeUrl);
            }
        } else {
            saveImgToLocal(this,qrCodeUrl);
        }
    }

    /**
     * Glide loads the image at url as a bitmap; the file is written and the ad shown only in
     * onResourceReady, so a load that never delivers a bitmap does neither.
     */
    private void saveImgToLocal(Context context,String url) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                        FileUtils.saveBitmap(context, resource);
                        mInterstitialAdManager.showAd();
                    }
                });
    }

    private void generate(){
        String content = mContent.getText().toString();
        // The content is sent trimmed, so whitespace-only input counts as empty.
        if (content.trim().isEmpty()) {
            Toast.makeText(this,"请输入内容",Toast.LENGTH_LONG).show();
            return;
        }
        // The network call runs off the main thread; its result reaches the views only through
        // mHandler.
        new Thread(() -> {
            try {
                    // The text is URL-encoded as UTF-8 so characters such as '&' or spaces stay
                    // inside the content parameter; the image is requested at size 500.
                    String json = OkHttpUtil.get("https://www.mxnzp.com/api/qrcode/create/single?content="+URLEncoder.encode(content.trim(), "UTF-8")+"&size=500&type=0");
                    updateOnMainUi(0, json);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, whether from encoding or the network, becomes message 1 with an
                // empty body.
                updateOnMainUi(1, "");
            }
        }).start();
    }

    private void updateOnMainUi(final int msgId, final String jsonData) {
        // Message.obtain reuses a pooled message; mHandler then runs handleMessage on the main
        // looper.
        Message msg = Message.obtain();
        msg.what = msgId;
        msg.obj = jsonData;
        mHandler.sendMessage(msg);
    }

    private void showError() {
        Toast.makeText(QRCodeActivity.this, "生成失败,请重试", Toast.LENGTH_LONG).show();
    }
}
