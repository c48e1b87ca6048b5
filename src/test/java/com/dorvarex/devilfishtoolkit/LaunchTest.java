/*
 * The launcher intent is resolved through the package manager rather than by naming a class, so
 * the test follows whatever the manifest declares. Screens.open builds each activity with its
 * intent. The launcher screen must already be finishing, and the intent it started is opened in
 * turn.
 */
package com.dorvarex.devilfishtoolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import apistub.ApiStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start, as README's start command runs it: Android creates MyApplication from the
 * manifest and opens the manifest's launcher activity, which hands on to MainActivity. Prints the
 * screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void startOpensMainScreen() throws Exception {
        System.out.println("web API stand-in: " + ApiStandIn.start());
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity lunch = Screens.open(launch);
        assertTrue(lunch instanceof LunchActivity);
        // isFinishing shows that the launcher screen does not stay behind MainActivity.
        assertTrue(lunch.isFinishing());

        Activity main = Screens.open(shadowOf(lunch).getNextStartedActivity());
        assertEquals(MainActivity.class, main.getClass());
        List<String> texts = new ArrayList<>();
        Screens.collectTexts(main.getWindow().getDecorView(), texts);
        System.out.println("screen: " + main.getClass().getSimpleName());
        System.out.println("texts: " + String.join(" | ", texts));
        // containsAll ignores order and extra texts; only visible, non-empty TextViews were
        // collected.
        assertTrue(texts.containsAll(List.of("全部", "视频", "生活", "实用", "抖音视频解析", "哔哩哔哩视频解析")));
    }
}
