/*
 * Calls a vendor feature-query class by reflection with the notch flag and, when the feature is
 * supported, sets a fixed fringe size of 32.
 */
package com.pridenor.fringe;

import android.content.Context;
import android.util.Log;

class FringeVIVO extends FringeBase {
    public final static int VIVO_NOTCH = 0x00000020;//是否有刘海
    public final static int VIVO_FILLET = 0x00000008;//是否有圆角

    @Override
    public void Init(Context context)
    {
        try {
            Class FtFeature = context.getClassLoader().loadClass("android.util.FtFeature");
            boolean ret = (Boolean) FtFeature.getMethod("isFeatureSupport", int.class).invoke(FtFeature, VIVO_NOTCH);
            if (ret) {
                fringeSize = 32;
            }
        } catch (Exception e) {
            Log.e("Fringe", e.toString());
        }
        Log.d("Fringe", "Size:" + fringeSize);
    }
}
