/*
 * Chooses one fringe implementation, runs its Init with the given context, and serves the
 * resulting size through a static getter. On API 28 and newer the platform cutout reader is always
 * used, and older devices are matched by a substring of the upper-cased manufacturer name.
 */
package com.pridenor.fringe;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class FringeManager {

  private static FringeBase fringe;

  public static void Init(Context context) {
    // Cleared first so a repeated Init on an unmatched device does not keep a previous
    // implementation.
    fringe = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      fringe = new FringeAndroid();
    } else {
      String phoneUpperModel = Build.MANUFACTURER.toUpperCase();
      Log.d("Notch", "phoneUpperModel:" + phoneUpperModel);
      if (phoneUpperModel.contains("HUAWEI")) {
        fringe = new FringeHuaWei();
      } else if (phoneUpperModel.contains("XIAOMI")) {
        fringe = new FringeXiaoMi();
      } else if (phoneUpperModel.contains("OPPO")) {
        fringe = new FringeOPPO();
      } else if (phoneUpperModel.contains("VIVO")) {
        fringe = new FringeVIVO();
      }
    }

    if (fringe != null) {
      fringe.Init(context);
      Log.d("Fringe", "init:" + fringe.toString());
    } else {
      Log.d("Fringe", "init:fringe is null");
    }
  }

  public static float GetFringeSize() {
    // Returns zero before Init has run or when no implementation matched the device.
    if (fringe == null) {
      return 0;
    }
    return fringe.GetFringeSize();
  }
}
