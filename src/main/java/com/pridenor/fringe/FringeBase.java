/*
 * Base type holding the single fringe size that each subclass's Init fills in.
 */
package com.pridenor.fringe;

import android.content.Context;

public abstract class FringeBase {
  protected float fringeSize;

  public abstract void Init(Context context);
  public float GetFringeSize() {
    return fringeSize;
  }
}
