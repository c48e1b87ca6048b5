/*
 * Drives MainActivity under Robolectric, with a fresh activity for each test, built and idled in
 * openMain. Tabs, drawer items and tiles are clicked as views, and the result is read back from
 * the shadow's next started intent, so each tap is checked by the class it would open, with null
 * meaning nothing started. promptFor pauses and resumes the same activity to make the main screen
 * check the clipboard, then advances 700 ms of looper time to catch the prompt. The clipboard test
 * follows an accepted Douyin prompt into TiktokActivity and waits there for the parse result.
 */
package com.dorvarex.devilfishtoolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import apistub.ApiStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 2-4 and 11: the tabs and their tiles, the drawer, the clipboard prompt, the about screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The controller is kept so promptFor can pause and resume this same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Idling lets work posted during setup finish before any test looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView page(int tab) {
        ViewPager pager = main.findViewById(R.id.v_page);
        // Switching without smooth scroll, then idling, lets the pager attach the page's fragment,
        // so getView below is not null.
        pager.setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentAdapter.getItem returns the fragment from its list, the same instance the pager
        // shows.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(tab).getView().findViewById(R.id.rv_menu);
    }

    private Class<?> tap(RecyclerView tiles, int position) throws ClassNotFoundException {
        // findViewHolderForAdapterPosition only finds positions already laid out.
        tiles.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Returns null when the click started nothing, as with the last tile on the first tab.
        return started == null ? null : Class.forName(started.getComponent().getClassName());
    }

    @Test
    public void tabsShowTheirTilesAndTilesOpenTheirTools() throws Exception {
        TabLayout tabs = main.findViewById(R.id.tb_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("实用", tabs.getTabAt(3).getText().toString());

        RecyclerView all = page(0);
        // There are seven entries: positions 0 to 5 open the tools in the order of the array
        // below, and position 6 only shows the more-tools toast.
        assertEquals(7, all.getAdapter().getItemCount());
        // The banner spans both columns; the tiles below it take one each.
        assertTrue(all.getChildAt(0).getWidth() > 2 * all.getChildAt(1).getWidth() - 50);
        Class<?>[] tools = {TiktokActivity.class, BiliBiliActivity.class, QRCodeActivity.class,
                UrlGenerateActivity.class, IdCardActivity.class, RubbishActivity.class};
        for (int i = 0; i < tools.length; i++) {
            assertEquals(tools[i], tap(all, i));
        }
        assertEquals(null, tap(all, 6));
        assertEquals("更多工具开发中...", ShadowToast.getTextOfLatestToast());

        // Each other tab is checked through a single tile: the first tile of tab 1 and of tab 2,
        // and the third of tab 3's four.
        assertEquals(TiktokActivity.class, tap(page(1), 0));
        assertEquals(RubbishActivity.class, tap(page(2), 0));
        RecyclerView practical = page(3);
        assertEquals(4, practical.getAdapter().getItemCount());
        assertEquals(IdCardActivity.class, tap(practical, 2));
    }

    @Test
    public void drawerOpensAtTheEndAndEachItemStartsItsJob() throws Exception {
        DrawerLayout drawer = main.findViewById(R.id.mDrawerLayout);
        // The menu button opens the drawer from the end side.
        main.findViewById(R.id.ib_menu).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.END));

        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.dorvarex.devilfishtoolkit"));

        // The three mail items are checked in order against the subjects below: remove-ad uses
        // "广告", and send and feedback both use "反馈".
        int[] mails = {R.id.nav_remove_ad, R.id.nav_send, R.id.mun_feedback};
        String[] subjects = {"广告", "反馈", "反馈"};
        for (int i = 0; i < mails.length; i++) {
            nav.getMenu().performIdentifierAction(mails[i], 0);
            Intent mail = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            // getSchemeSpecificPart decodes percent escapes, so the Chinese subject can be matched
            // as plain text.
            assertTrue(mail.getData().getSchemeSpecificPart().contains("?subject=" + subjects[i] + "&body="));
        }

        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        settle(drawer);
        // Picking the about item closes the drawer as well as starting AboutActivity.
        assertTrue(!drawer.isDrawerOpen(Gravity.END));
        Activity about = Screens.open(shadowOf(main).getNextStartedActivity());
        assertEquals(AboutActivity.class, about.getClass());
        List<String> texts = new ArrayList<>();
        Screens.collectTexts(about.getWindow().getDecorView(), texts);
        // assertEquals checks the exact visible texts and their order.
        assertEquals(List.of("DevilFish工具箱", "版本 1.5"), texts);
    }

    /** Nothing draws here, so the drawer's slide is moved on by hand once its time is up. */
    private static void settle(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll applies the settled drawer position, and the idle after it runs whatever
        // that posts.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts a text on the clipboard, comes back to the main screen and accepts its prompt. */
    private Intent promptFor(String clip) {
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(clip);
        // The reset stops a dialog from an earlier promptFor call from being taken for the new
        // one.
        ShadowAlertDialog.reset();
        controller.pause().resume();
        // 700 ms of looper time runs the clipboard check and the work it delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        android.app.AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // No prompt appears for text that matches neither share form, as in the last case of the
        // clipboard test.
        if (prompt == null) {
            return null;
        }
        // When the prompt shows, the clipboard's first item already holds no text.
        assertEquals(null, clipboard.getPrimaryClip().getItemAt(0).getText());
        prompt.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void clipboardShareTextsOfferTheirParser() throws Exception {
        // From the Douyin share text only the link is passed on, ending at its trailing slash
        // before the space.
        Intent douyin = promptFor("7.43 复制打开抖音，看看【海边的日落】 https://v.douyin.com/iRNBho5/ 复制此链接，打开Dou音搜索，直接观看视频！");
        assertEquals("https://v.douyin.com/iRNBho5/", douyin.getStringExtra("url"));
        // ApiStandIn is started before the Tiktok screen opens, because that screen parses as soon
        // as it is created.
        ApiStandIn.start();
        Activity tiktok = Screens.open(douyin);
        assertEquals(TiktokActivity.class, tiktok.getClass());
        // waitFor is needed because the parse result comes back from a worker thread through the
        // handler.
        Screens.waitFor(() -> tiktok.findViewById(R.id.rl_video_info).isShown());
        assertEquals("海边的日落延时摄影", Screens.text(tiktok, R.id.tv_video_title));
        assertTrue(Screens.text(tiktok, R.id.et_original_url).endsWith("/video/iRNBho5.mp4"));

        // A link at the very end, or none: the link is passed on, or else the whole text.
        assertEquals("https://v.douyin.com/x", promptFor("打开Dou音搜索 https://v.douyin.com/x").getStringExtra("url"));
        assertEquals("复制此链接，打开Dou音搜索", promptFor("复制此链接，打开Dou音搜索").getStringExtra("url"));

        // Bilibili share text is sent to BiliBiliActivity, with the b23.tv link as its url.
        Intent bilibili = promptFor("【十分钟学会做红烧肉-哔哩哔哩】 https://b23.tv/BV1xx411c7mD");
        assertEquals(BiliBiliActivity.class.getName(), bilibili.getComponent().getClassName());
        assertEquals("https://b23.tv/BV1xx411c7mD", bilibili.getStringExtra("url"));

        // A plain link with no share wording brings no prompt, so promptFor returns null.
        assertEquals(null, promptFor("今天天气不错 https://example.com"));
    }
}
