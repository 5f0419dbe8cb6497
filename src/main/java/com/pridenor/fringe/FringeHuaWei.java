/*
 * Queries a vendor notch utility class by reflection and, when it reports a notch, stores the
 * second element of the returned two-int size array as the fringe size.
 */
package com.pridenor.fringe;

import android.content.Context;
import android.util.Log;

public class FringeHuaWei extends FringeBase {

    @Override
    public void Init(Context context)
    {
        try {
            Class HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            boolean ret = (Boolean) HwNotchSizeUtil.getMethod("hasNotchInScreen").invoke(HwNotchSizeUtil);

            if (ret) {
                int[] size = (int[]) HwNotchSizeUtil.getMethod("getNotchSize").invoke(HwNotchSizeUtil);
                if (size != null && size.length == 2) {
                    Log.d("Fringe", size[0] + ":" + size[1]);
                    fringeSize = size[1];
                }
            }
        } catch (Exception e) {
            Log.e("Fringe", e.toString());
        }
    }
}
