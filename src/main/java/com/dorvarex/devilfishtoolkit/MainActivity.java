/*
 * Hosts the home screen: a tab strip over four fragment pages, a side drawer whose items start
 * sharing, mail composing or the about screen, and a clipboard check that runs each time the
 * screen resumes. onCreate must bind the views in initView before initListener and initViewPage
 * use them. On resume a task is posted to the main-thread handler with a 700 ms delay. If the
 * clipboard then holds plain text containing one of two markers, the clipboard is emptied and a
 * dialog offers to pass a link cut from that text to one of two parsing screens.
 */
package com.dorvarex.devilfishtoolkit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.dorvarex.devilfishtoolkit.adapter.FragmentAdapter;
import com.dorvarex.devilfishtoolkit.fragment.AllFragment;
import com.dorvarex.devilfishtoolkit.fragment.NormalFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {
    private ImageButton mMenu;
    private  NavigationView mNavigationView;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mLlMoreView;
    private LinearLayout mMoreToolsView;
    private RelativeLayout mTikTok;

    private ViewPager mHomePage;
    private TabLayout mTabLayout;
    /**
     * Filled in the same order as mTitle, one fragment per tab title.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> mTitle = new ArrayList<>();
    /**
     * Main-looper handler that carries the delayed clipboard checks; onDestroy clears every
     * callback it still holds.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Sets a white status bar with dark icons so they stay readable against it.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        // initView fills the view fields that initListener and initViewPage dereference, so it has
        // to run first.
        initView();
        initListener();
        initViewPage();
    }

    private void initViewPage(){
        mTitle.add("全部");
        mTitle.add("视频");
        mTitle.add("生活");
        mTitle.add("实用");


        // The key given to each fragment is separate from the displayed title; AllFragment serves
        // only the first tab, and the other three share NormalFragment with different keys.
        fragments.add(AllFragment.newInstance("ALL"));
        fragments.add(NormalFragment.newInstance("VIDEO"));
        fragments.add(NormalFragment.newInstance("LIFT"));
        fragments.add(NormalFragment.newInstance("PRACTICAL"));

        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, mTitle);
        mHomePage.setAdapter(fragmentAdapter);
        // Binding after the adapter is set lets the TabLayout build one tab per page from the
        // adapter's page titles.
        mTabLayout.setupWithViewPager(mHomePage);

    }

    private void initView() {
        mLlMoreView = findViewById(R.id.ll_more);
        mMoreToolsView = findViewById(R.id.ll_more_tools);
        mTikTok = findViewById(R.id.rl_tiktok);

        mMenu = findViewById(R.id.ib_menu);
        mNavigationView = findViewById(R.id.nav_view);
        mDrawerLayout = findViewById(R.id.mDrawerLayout);

        mHomePage = findViewById(R.id.v_page);
        mTabLayout = findViewById(R.id.tb_layout);
    }

    private void initListener() {
        mMenu.setOnClickListener(this);
        mNavigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_menu) {
            // Opens the drawer attached at the end edge, which is the right side in left-to-right
            // layouts.
            mDrawerLayout.openDrawer(GravityCompat.END);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // An item id with no branch here still falls through to closing the drawer.
        if (item.getItemId() == R.id.nav_share) {
            share();
        } else if (item.getItemId() == R.id.nav_remove_ad) {
            sendEmail("广告","我希望能得到一个没有广告的下载链接！！！");
        } else if (item.getItemId() == R.id.nav_about) {
            AboutActivity.launchActivity(this);
        } else if (item.getItemId() == R.id.nav_send) {
            sendEmail("反馈","您想跟我们的团队说什么,请描述一下您的问题吧！！！");
        } else if (item.getItemId() == R.id.mun_feedback) {
            sendEmail("反馈","欢迎反馈请描述一下您的问题吧！！！");
        }
        mDrawerLayout.closeDrawers();
        // Returning false tells NavigationView not to mark the tapped item as selected, so no item
        // stays highlighted.
        return false;
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "来下载DevilFish工具箱吧!!!很有意思 https://play.google.com/store/apps/details?id=com.dorvarex.devilfishtoolkit");
        // createChooser always shows the app picker instead of reusing a default share target.
        startActivity(Intent.createChooser(intent, "分享"));
    }

    private void sendEmail(String title,String desc) {
        // Subject and body are percent-encoded so spaces, '&', '?' and non-Latin text cannot break
        // the mailto query; ACTION_SENDTO with a mailto URI limits handlers to mail apps.
        Uri uri = Uri.parse("mailto:feedback@devilfish.example" + "?subject=" + Uri.encode(title) + "&body=" + Uri.encode(desc));
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only on first launch.
        getCopyContent(this);
    }

    @Override
    protected void onDestroy() {
        // The clipboard check still to come is dropped, so no prompt opens on a finished screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void getCopyContent(Context context) {
        // The read is deferred 700 ms on the main thread instead of running inside onResume; the
        // task uses the context passed in, which is this activity.
        mHandler.postDelayed(() -> {
            ClipboardManager   clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
                //是否是文本数据
                ClipDescription primaryDescription = clipboardManager.getPrimaryClipDescription();
                if (primaryDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    //获取一条文本数据
                    ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
                    if (item.getText() != null) {
                        String clipboardString = item.getText().toString();
                        if (!TextUtils.isEmpty(clipboardString)) {
                            // The markers are tested in order, so text containing both is treated
                            // as the first kind, and text containing neither opens nothing.
                            if (clipboardString.contains("打开Dou音搜索")) {
                                showCopy("抖音",clipboardString,R.mipmap.tiktok);
                            }else if (clipboardString.contains("-哔哩哔哩】")) {
                                showCopy("哔哩哔哩",clipboardString,R.mipmap.blibli);
                            }
                        }
                    }
                }
            }
        }, 700);
    }

    private void  showCopy(String type,String content,int ico){
            // Emptying the clipboard before the dialog shows keeps the same text from being
            // offered again on the next resume, even if the dialog is cancelled.
            clearClipboard(this);
            AlertDialog alertDialog =new AlertDialog.Builder(this)
                    .setTitle(type)
                    .setMessage(content)
                    .setCancelable(false)
                    .setIcon(ico)
                    .setPositiveButton("前去解析", (dialog, which) -> {
                        // type is one of the two titles chosen in getCopyContent, so one branch
                        // runs per tap.
                        if ("抖音".equals(type)) {
                            // Everything from "https" up to the last 23 characters is passed on,
                            // trimmed; a link within those last 23 runs to the end of the text.
                            // Without "https" the whole text is passed on.
                            int start = content.indexOf("https");
                            int end = content.length() - 23;
                            // Example: a 60-character text with the link at index 10 gives end 37
                            // and passes characters 10 to 36; with the link at index 40, end 37 is
                            // not past it, so characters 40 to 59 are passed.
                            TiktokActivity.launchActivity(this, start < 0 ? content : content.substring(start, end > start ? end : content.length()).trim());
                        }
                        if ("哔哩哔哩".equals(type)) {
                            // Takes the text after the last '】'; with none, lastIndexOf gives -1,
                            // so the whole trimmed text is passed.
                            BiliBiliActivity.launchActivity(this,content.substring(content.lastIndexOf("】") + 1).trim());
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
            alertDialog.show();
    }


   /**
    * Static so any context can use it; an exception from the clipboard calls is caught and
    * ignored.
    */
   public static void clearClipboard(Context mContext) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) return;
        try {
            ClipData clipData = cm.getPrimaryClip();
            cm.setPrimaryClip(clipData);
            // setText(null) leaves a primary clip whose text is null, which getCopyContent skips
            // because item.getText() returns null.
            cm.setText(null);
        } catch (Exception e) {
        }
    }
}
