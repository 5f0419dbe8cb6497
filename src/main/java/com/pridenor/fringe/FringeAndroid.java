/*
 * Reads the display cutout of the given activity's window and stores the left safe inset as the
 * fringe size, falling back to the right inset, while the top and bottom insets are only logged.
 */
package com.pridenor.fringe;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.DisplayCutout;

public class FringeAndroid extends FringeBase
{
    @Override
    public void Init(Context context)
    {
        GetFringeInfo(context);
    }

    private void GetFringeInfo(Context activity)
    {
        try {
            // The context must be an Activity whose decor view is attached; otherwise the cast or
            // null insets throw, the error is logged, and fringeSize keeps its current value.
            DisplayCutout displayCutout = ((Activity) activity).getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (displayCutout != null) {
                Log.d("Fringe", displayCutout.getSafeInsetLeft() + ":" + displayCutout.getSafeInsetRight() + ":" + displayCutout.getSafeInsetTop() + ":" + displayCutout.getSafeInsetBottom());
                // Left wins when both sides are nonzero; with left 0 and right 90 the size becomes
                // 90.
                if (displayCutout.getSafeInsetLeft() > 0) {
                    fringeSize = displayCutout.getSafeInsetLeft();
                } else if (displayCutout.getSafeInsetRight() > 0) {
                    fringeSize = displayCutout.getSafeInsetRight();
                }
            }
        } catch (Exception e) {
            Log.e("Fringe", e.toString());
        }
    }
}
