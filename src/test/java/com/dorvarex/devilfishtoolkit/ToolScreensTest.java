package com.dorvarex.devilfishtoolkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apistub.ApiStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Arrays;

/** Jobs 5-10: each tool screen, opened as the app opens it, against the web API's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {
    private Context app;

    @Before
    public void startApi() throws Exception {
        ApiStandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    private <T extends Activity> T open(Class<T> screen) throws Exception {
        return Screens.open(new Intent(app, screen));
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        return String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    private Activity nextScreen(Activity from) throws Exception {
        return Screens.open(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void bilibiliParsesTheLinkItIsOpenedWithCopiesAndShowsSteps() throws Exception {
        Intent intent = new Intent(app, BiliBiliActivity.class).putExtra("url", "https://b23.tv/BV1xx411c7mD");
        BiliBiliActivity screen = Screens.open(intent);
        Screens.waitFor(() -> screen.findViewById(R.id.rl_video_info).getVisibility() == View.VISIBLE);
        assertEquals("十分钟学会做红烧肉", Screens.text(screen, R.id.tv_video_title));
        // The result shows on screen: the banner below it, which has no ad, takes no room.
        assertTrue(screen.findViewById(R.id.tv_video_title).getGlobalVisibleRect(new Rect()));
        assertEquals("清晰度: 720P 高清", Screens.text(screen, R.id.tv_definition));
        assertEquals("视频尺寸: 1280*720", Screens.text(screen, R.id.tv_size));
        assertEquals("视频时长: 10:05", Screens.text(screen, R.id.tv_time));
        String url = Screens.text(screen, R.id.et_original_url);
        assertTrue(url.endsWith("/video/BV1xx411c7mD.mp4"));

        // Without the storage permission, download asks for it and copies nothing.
        screen.findViewById(R.id.tv_download).performClick();
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.tv_download).performClick();
        assertEquals(url, clipboard());

        screen.findViewById(R.id.tv_get_url).performClick();
        Activity steps = nextScreen(screen);
        assertEquals("获取哔哩哔哩视频链接", Screens.text(steps, R.id.tv_title));
    }

    @Test
    public void bilibiliOffersAShareTextFoundOnResume() throws Exception {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setText("【一首老歌的新剪辑-哔哩哔哩】 https://www.bilibili.com/video/BV1GJ411x7h7?keyword=新剪辑");
        BiliBiliActivity screen = open(BiliBiliActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> screen.findViewById(R.id.rl_video_info).getVisibility() == View.VISIBLE);
        assertEquals("https://www.bilibili.com/video/BV1GJ411x7h7?keyword=新剪辑", Screens.text(screen, R.id.et_video_url));
        assertEquals("【官方MV】一首老歌的新剪辑", Screens.text(screen, R.id.tv_video_title));
    }

    @Test
    public void tiktokParsesCopiesAndShowsSteps() throws Exception {
        TiktokActivity screen = open(TiktokActivity.class);
        Screens.type(screen, R.id.et_video_url, "https://v.douyin.com/Jm8Xk2a/");
        screen.findViewById(R.id.tv_analysis).performClick();
        Screens.waitFor(() -> screen.findViewById(R.id.rl_video_info).getVisibility() == View.VISIBLE);
        assertEquals("小猫第一次见到雪", Screens.text(screen, R.id.tv_video_title));
        String url = Screens.text(screen, R.id.et_original_url);
        assertTrue(url.endsWith("/video/Jm8Xk2a.mp4"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.tv_download).performClick();
        assertEquals(url, clipboard());
        screen.findViewById(R.id.tv_get_url).performClick();
        assertEquals("获取抖音视频链接", Screens.text(nextScreen(screen), R.id.tv_title));
    }

    /**
     * SDK 35's insertImage(path) decodes the file through ImageDecoder, which Robolectric's
     * default graphics can't do for a file; this decodes it with BitmapFactory, as SDK 28 did.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowImagesMedia {
        @Implementation
        protected static String insertImage(ContentResolver cr, String imagePath, String name, String description)
                throws FileNotFoundException {
            return MediaStore.Images.Media.insertImage(cr, BitmapFactory.decodeFile(imagePath), name, description);
        }
    }

    @Test
    @Config(shadows = ShadowImagesMedia.class)
    public void qrCodeShowsTheImageAndSavesItAsPng() throws Exception {
        QRCodeActivity screen = open(QRCodeActivity.class);
        Screens.type(screen, R.id.et_content, "你好 DevilFish");
        screen.findViewById(R.id.bnt_generate).performClick();
        ImageView qr = screen.findViewById(R.id.iv_qr);
        Screens.waitFor(() -> qr.getDrawable() != null);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.btn_save).performClick();
        File pictures = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Screens.waitFor(() -> pictures.list((dir, name) -> name.endsWith("qrcode.png")).length == 1);
        File saved = pictures.listFiles((dir, name) -> name.endsWith("qrcode.png"))[0];
        byte[] head = Arrays.copyOf(Files.readAllBytes(saved.toPath()), 4);
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head);
        assertEquals("保存成功，请您到 相册/图库 中查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortLinkIsGeneratedThenCopied() throws Exception {
        UrlGenerateActivity screen = open(UrlGenerateActivity.class);
        Screens.type(screen, R.id.et_url, "https://zh.wikipedia.org/wiki/垃圾分类");
        screen.findViewById(R.id.tv_generate).performClick();
        Screens.waitFor(() -> !Screens.text(screen, R.id.et_short_url).isEmpty());
        String shortUrl = Screens.text(screen, R.id.et_short_url);
        assertTrue(shortUrl.startsWith(System.getProperty(ApiStandIn.PROPERTY) + "/s/"));

        screen.findViewById(R.id.tv_copy).performClick();
        assertEquals(shortUrl, clipboard());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the button, leaves the screen at once, then lets the answer come back to it. */
    private void leaveBeforeTheAnswer(Class<? extends Activity> screen, int field, String input, int button)
            throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        Screens.type(controller.get(), field, input);
        controller.get().findViewById(button).performClick();
        controller.get().findViewById(R.id.ib_back).performClick();
        controller.pause().stop().destroy();
        // A progress dialog goes with its screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
        long end = System.currentTimeMillis() + 20_000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leavingBeforeTheAnswerArrivesIsQuiet() throws Exception {
        leaveBeforeTheAnswer(QRCodeActivity.class, R.id.et_content, "hello", R.id.bnt_generate);
        leaveBeforeTheAnswer(BiliBiliActivity.class, R.id.et_video_url, "https://b23.tv/BV1xx411c7mD", R.id.tv_analysis);
        leaveBeforeTheAnswer(TiktokActivity.class, R.id.et_video_url, "https://v.douyin.com/iRNBho5/", R.id.tv_analysis);
    }

    @Test
    public void idCardShowsBirthdayHomeAndGender() throws Exception {
        IdCardActivity screen = open(IdCardActivity.class);
        Screens.type(screen, R.id.et_id_number, "110105199001021238");
        screen.findViewById(R.id.tv_search).performClick();
        Screens.waitFor(() -> !Screens.text(screen, R.id.tv_gender).isEmpty());
        assertEquals("出生日期: 1990-01-02", Screens.text(screen, R.id.tv_birthday));
        assertEquals("归属地: 北京市朝阳区", Screens.text(screen, R.id.tv_home_location));
        assertEquals("性别: 男", Screens.text(screen, R.id.tv_gender));
    }

    @Test
    public void rubbishShowsTheTypeAndRelatedGoodsWithIcons() throws Exception {
        RubbishActivity screen = open(RubbishActivity.class);
        Screens.type(screen, R.id.et_goods, "塑料瓶");
        screen.findViewById(R.id.tv_search).performClick();
        Screens.waitFor(() -> screen.findViewById(R.id.ll_result).getVisibility() == View.VISIBLE);
        assertEquals("塑料瓶:可回收物", Screens.text(screen, R.id.tv_goods_type));

        RecyclerView related = screen.findViewById(R.id.rv_rubbish);
        shadowOf(Looper.getMainLooper()).idle();
        String[] names = {"玻璃瓶:可回收物", "塑料袋:干垃圾"};
        int[] icons = {R.mipmap.rub_4, R.mipmap.rub_3};
        assertEquals(2, related.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            View row = related.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_goods_name)).getText().toString());
            ImageView logo = row.findViewById(R.id.iv_logo);
            assertEquals(icons[i], shadowOf(logo.getDrawable()).getCreatedFromResId());
        }
    }
}
