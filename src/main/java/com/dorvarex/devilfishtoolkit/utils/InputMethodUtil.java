/*
 * Hides the soft keyboard for the window that holds the given view. It returns false when no input
 * method service is available; otherwise it returns the manager's own result.
 */
package com.dorvarex.devilfishtoolkit.utils;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * @description: 输入法工具类
 */
public class InputMethodUtil {
    public static boolean hideInputMethod(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (manager != null) {
            return manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            return false;
        }
    }
}
