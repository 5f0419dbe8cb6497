/*
 * Reads a system property through reflection and, when it equals "1", stores the pixel size of the
 * platform's notch height dimension as the fringe size.
 */
package com.pridenor.fringe;

import android.content.Context;
import android.util.Log;

class FringeXiaoMi extends FringeBase {
    @Override
    public void Init(Context context) {
        try {
            Class SystemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
            String ret = (String) SystemProperties.getMethod("get", String.class).invoke(SystemProperties, "ro.miui.notch");
            // A null property value throws here and falls into the catch below.
            if (ret.compareTo("1") == 0) {
                // 系统属性表明有刘海
                int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
                // getIdentifier returns 0 when no such resource exists, so the size is then left
                // unchanged.
                if (resourceId > 0) {
                    fringeSize = context.getResources().getDimensionPixelSize(resourceId);
                }
            }
        } catch (Exception e) {
            Log.e("Fringe", e.toString());
        }

        Log.d("Fringe", "Size:" + fringeSize);
    }
}
