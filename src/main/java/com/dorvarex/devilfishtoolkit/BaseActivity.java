/*
 * Base for screens with text input. On each touch-down it checks whether the focused view is an
 * EditText and the touch falls outside that view's bounds, and if so it asks InputMethodUtil to
 * hide the keyboard.
 */
package com.dorvarex.devilfishtoolkit;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvarex.devilfishtoolkit.utils.InputMethodUtil;

public class BaseActivity extends AppCompatActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                // When the helper returns true, the down event is consumed here and no view under
                // the finger receives it. Otherwise dispatch goes on as usual.
                if (InputMethodUtil.hideInputMethod(this, v)) {
                    return true;
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Edges count as outside because the tests are strict. With left 100 and width 200,
            // right is 300, so x 300 hides the keyboard and x 150 does not, as long as y is also
            // inside.
            return !(ev.getX() > left) || !(ev.getX() < right)
                    || !(ev.getY() > top) || !(ev.getY() < bottom);
        }
        return false;
    }
}
