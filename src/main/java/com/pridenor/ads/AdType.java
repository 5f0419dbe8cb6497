/*
 * Integer codes for ad kinds: Insert 0, Banner 1, Video 2, Native 3.
 */
package com.pridenor.ads;

public class AdType {
    public static int Banner = 1;
    public static int Video = 2;
    public static int Native = 3;
    public static int Insert = 0;
}
