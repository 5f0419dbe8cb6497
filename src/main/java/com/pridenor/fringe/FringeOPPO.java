/*
 * Sets a fixed fringe size of 80 when the package manager reports a vendor screen feature,
 * otherwise leaving it at 0, and then logs the size.
 */
package com.pridenor.fringe;

import android.content.Context;
import android.util.Log;

class FringeOPPO extends FringeBase {
    @Override
    public void Init(Context context)
    {
        GetFringeInfo(context);
    }

    private void GetFringeInfo(Context activity)
    {
        try {
            boolean ret = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");

            if (ret) {
                fringeSize = 80;
            }
        } catch (Exception e) {
            Log.e("Fringe", e.toString());
        }

        Log.d("Fringe", "Size:" + fringeSize);
    }
}
