package com.talnetra.wzzc;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad slots and ad state shared by the splash, the reward and interstitial helpers and the gates.
 * MyApplication fills the id lists; the positions pick the id the next load uses.
 */
public class Constant {
    public static List<Long> KsRewardId = new ArrayList<>();
    public static List<Long> KsScreenId = new ArrayList<>();
    public static int rewardPosition = 0;
    public static int screenPosition = 0;
    /** True while an interstitial is loaded: ScreenUtil sets it on load and clears it on a load error. */
    public static boolean isScreenLoad = false;
    public static String BaiduAppId = "YOUR_BAIDU_APP_ID";
}
