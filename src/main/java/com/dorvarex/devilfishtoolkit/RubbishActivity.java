/*
 * Looks up the waste category of a typed item and lists the recommendations the API returns with
 * it. Tapping search sends the item name from a background thread to the rubbish type API through
 * OkHttpUtil.get. updateOnMainUi then hands the outcome to mHandler, which runs on the main
 * looper, because views may only be touched there. The handler writes the name and type line,
 * refills the recommends list shared with ToolsAdapter, and reveals the result block, or else
 * shows the query-failed toast. initView has to run before initListener and before onCreate sets
 * the title, since both use the views it finds.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.gyf.immersionbar.ImmersionBar;
import com.dorvarex.devilfishtoolkit.adapter.ToolsAdapter;
import com.dorvarex.devilfishtoolkit.net.OkHttpUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 垃圾分类查询
 */
public class RubbishActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton mBackView;
    private TextView mTitle;
    private EditText mGoods;
    private TextView mSearch;
    private LinearLayout mResult;
    private TextView mGoodsType;
    private RecyclerView mRvRubbish;
    private AdView mAdView;
    /**
     * Passed to ToolsAdapter in initView. The handler clears and refills this same list in place,
     * then calls notifyDataSetChanged.
     */
    private final List<JSONObject> recommends = new ArrayList<>();
    private ToolsAdapter mToolsAdapter;

    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, RubbishActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rubbish);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        initView();
        initListener();
        mTitle.setText("垃圾分类查询");
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    private void initView() {
        mBackView = findViewById(R.id.ib_back);
        mTitle = findViewById(R.id.tv_title);
        mGoods = findViewById(R.id.et_goods);
        mSearch = findViewById(R.id.tv_search);
        mResult = findViewById(R.id.ll_result);
        mGoodsType = findViewById(R.id.tv_goods_type);
        mRvRubbish = findViewById(R.id.rv_rubbish);
        mAdView = findViewById(R.id.adView);
        // The adapter starts over the empty list; mResult stays hidden until the first successful
        // query.
        mToolsAdapter = new ToolsAdapter(this, recommends);
        mRvRubbish.setLayoutManager(new LinearLayoutManager(this));
        mRvRubbish.setAdapter(mToolsAdapter);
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
        // Trimming makes an input of only spaces count as empty, so it gets the toast and sends no
        // request.
        String name = mGoods.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, "请输入物品名称", Toast.LENGTH_LONG).show();
            return;
        }
        // The request runs off the main thread because Android throws NetworkOnMainThreadException
        // for network calls made on it.
        new Thread(() -> {
            try {
                // URLEncoder turns a space into "+" and each non-ASCII character into
                // percent-escaped UTF-8 bytes. An error HTTP status throws from OkHttpUtil.get and
                // ends in the catch below.
                String s = OkHttpUtil.get("https://www.mxnzp.com/api/rubbish/type?name=" + URLEncoder.encode(name, "UTF-8"));
                updateOnMainUi(0, s);
            } catch (Exception e) {
                e.printStackTrace();
                // The empty body with what 1 is never parsed, because the handler returns before
                // reaching the JSON step.
                updateOnMainUi(1, "");
            }
        }).start();
    }

    /**
     * what 0 carries the response body, and what 1 means the request threw.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showError();
                return;
            }
            try {
                // A body that is not a JSON object throws JSONException, which the catch below
                // turns into the same toast.
                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                // Only code 1 means success. Any other code shows the query-failed toast.
                if (jsonObject.getInt("code") == 1) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Shown as "name:type", the two fields joined by a colon.
                    mGoodsType.setText(data.getString("goodsName") + ":" + data.getString("goodsType"));
                    JSONArray list = data.getJSONArray("recommendList");
                    // Clearing first stops a second search from appending to the first one's
                    // recommendations.
                    recommends.clear();
                    for (int i = 0; i < list.length(); i++) {
                        recommends.add(list.getJSONObject(i));
                    }
                    mToolsAdapter.notifyDataSetChanged();
                    // A later failed query does not hide this block, so the previous result stays
                    // on screen under the toast.
                    mResult.setVisibility(View.VISIBLE);
                } else {
                    showError();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showError();
            }
        }
    };

    /**
     * Message.obtain takes a message from the pool. sendMessage may be called from the worker
     * thread and queues it for the main looper.
     */
    private void updateOnMainUi(int what, String s) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = s;
        mHandler.sendMessage(message);
    }

    private void showError() {
        Toast.makeText(this, getString(R.string.query_failed), Toast.LENGTH_LONG).show();
    }
}
