package com.hb.yiqikan.replica;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final String APPLICATION_ID = "com.talnetra.wzzc";
    public static final int VERSION_CODE = 40;
    public static final String VERSION_NAME = "3.10";
    public static final boolean DEBUG = false;
    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String app_channel = "zw";
    public static final String BD_APP_ID = "YOUR_BD_APP_ID";
    public static final String BD_SPLASH_SLOT_ID = "YOUR_BD_SPLASH_SLOT_ID";
    public static final String BD_BID_SPLASH_SLOT_ID = "YOUR_BD_BID_SPLASH_SLOT_ID";
    public static final String BD_REWARD_SLOT_ID = "YOUR_BD_REWARD_SLOT_ID";
    public static final String BD_BID_REWARD_SLOT_ID = "YOUR_BD_BID_REWARD_SLOT_ID";
    public static final String BD_FEED_SLOT_ID = "YOUR_BD_FEED_SLOT_ID";
    public static final String BD_BID_FEED_SLOT_ID = "YOUR_BD_BID_FEED_SLOT_ID";
    public static final String BD_INTERSTITIAL_SLOT_ID = "YOUR_BD_INTERSTITIAL_SLOT_ID";
    public static final String BD_BID_INTERSTITIAL_SLOT_ID = "YOUR_BD_BID_INTERSTITIAL_SLOT_ID";
    public static final String BD_BANNER_SLOT_ID = "";
    public static final String KS_APP_ID = "YOUR_KS_APP_ID";
    public static final String KS_SPLASH_SLOT_ID = "YOUR_KS_SPLASH_SLOT_ID";
    public static final String KS_BID_SPLASH_SLOT_ID = "YOUR_KS_BID_SPLASH_SLOT_ID";
    public static final String KS_REWARD_SLOT_ID = "YOUR_KS_REWARD_SLOT_ID";
    public static final String KS_BID_REWARD_SLOT_ID = "YOUR_KS_BID_REWARD_SLOT_ID";
    public static final String KS_FEED_SLOT_ID = "YOUR_KS_FEED_SLOT_ID";
    public static final String KS_BID_FEED_SLOT_ID = "YOUR_KS_BID_FEED_SLOT_ID";
    public static final String KS_INTERSTITIAL_SLOT_ID = "YOUR_KS_INTERSTITIAL_SLOT_ID";
    public static final String KS_BID_INTERSTITIAL_SLOT_ID = "YOUR_KS_BID_INTERSTITIAL_SLOT_ID";
    public static final String KS_BANNER_SLOT_ID = "YOUR_KS_BANNER_SLOT_ID";
    public static final boolean ANALYTICS_ENABLED = true;
    public static final String package_tag = "xinghuodianshi";
    public static final String DIRECT_AD_SELECTION = "bidding";
    public static final String DIRECT_AD_PRIORITY = "bd-first";
}
