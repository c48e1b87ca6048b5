package com.dorvarex.devilfishtoolkit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import apistub.ApiStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The inputs the tool screens refuse, and answers that are no result: each ends in a toast. */
@RunWith(RobolectricTestRunner.class)
public class ToolErrorPathsTest {

    @Before
    public void startApi() throws Exception {
        ApiStandIn.start();
    }

    /** Opens the screen, types the input, taps the button and waits for the toast it gives. */
    private static void expectToast(Class<? extends Activity> screen, int field, int button, String input,
            String toast) throws Exception {
        Activity activity = Screens.open(new Intent(RuntimeEnvironment.getApplication(), screen));
        ShadowToast.reset();
        Screens.type(activity, field, input);
        activity.findViewById(button).performClick();
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(input, toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoParsersRefuseEmptyAndNonHttpInputAndShowFailedParses() throws Exception {
        for (Class<? extends Activity> parser : java.util.List.of(BiliBiliActivity.class, TiktokActivity.class)) {
            expectToast(parser, R.id.et_video_url, R.id.tv_analysis, "", "请输入视频链接地址");
            expectToast(parser, R.id.et_video_url, R.id.tv_analysis, "b23.tv/BV1xx411c7mD", "请输入正确的视频链接地址");
        }
        // An answer whose code isn't 1: a video the API doesn't know, and a link with no id.
        expectToast(BiliBiliActivity.class, R.id.et_video_url, R.id.tv_analysis, "https://b23.tv/BV1zz999z9zZ", "解析失败,请重试");
        expectToast(TiktokActivity.class, R.id.et_video_url, R.id.tv_analysis, "https://www.douyin.com/", "解析失败,请重试");
    }

    @Test
    public void shortLinkRefusesEmptyAndNonHttpInputAndCopyBeforeGenerate() throws Exception {
        expectToast(UrlGenerateActivity.class, R.id.et_url, R.id.tv_generate, "", "请输入URL链接地址");
        expectToast(UrlGenerateActivity.class, R.id.et_url, R.id.tv_generate, "www.example.com", "请输入正确的URL链接地址");
        expectToast(UrlGenerateActivity.class, R.id.et_url, R.id.tv_copy, "https://www.example.com", "请先生成短URL");
    }

    @Test
    public void lookupsRefuseEmptyInputAndShowFailedAnswers() throws Exception {
        expectToast(QRCodeActivity.class, R.id.et_content, R.id.bnt_generate, "", "请输入内容");
        expectToast(IdCardActivity.class, R.id.et_id_number, R.id.tv_search, "", "请输入身份证号码");
        // The check character of this number is wrong.
        expectToast(IdCardActivity.class, R.id.et_id_number, R.id.tv_search, "110105199001021239", "查询失败,请重试");
        expectToast(RubbishActivity.class, R.id.et_goods, R.id.tv_search, "", "请输入物品名称");
        expectToast(RubbishActivity.class, R.id.et_goods, R.id.tv_search, "月球岩石", "查询失败,请重试");
    }

    @Test
    public void noServerReachableShowsEachScreensFailure() throws Exception {
        String api = System.getProperty(ApiStandIn.PROPERTY);
        System.setProperty(ApiStandIn.PROPERTY, "http://127.0.0.1:1");
        try {
            expectToast(BiliBiliActivity.class, R.id.et_video_url, R.id.tv_analysis, "https://b23.tv/BV1xx411c7mD", "解析失败,请重试");
            expectToast(TiktokActivity.class, R.id.et_video_url, R.id.tv_analysis, "https://v.douyin.com/iRNBho5/", "解析失败,请重试");
            expectToast(QRCodeActivity.class, R.id.et_content, R.id.bnt_generate, "hello", "生成失败,请重试");
            expectToast(UrlGenerateActivity.class, R.id.et_url, R.id.tv_generate, "https://www.example.com", "生成失败,请重试");
            expectToast(IdCardActivity.class, R.id.et_id_number, R.id.tv_search, "110105199001021238", "查询失败,请重试");
            expectToast(RubbishActivity.class, R.id.et_goods, R.id.tv_search, "电池", "查询失败,请重试");
        } finally {
            System.setProperty(ApiStandIn.PROPERTY, api);
        }
    }
}
