package pelmevan.pelmevan

/**
 * 集中管理所有广告位 ID，改广告只改这一个文件。
 */
object AdSlots {
    // ─── 通用广告位 ID ─────────────────────────────────────────
    const val SPLASH_ID = "YOUR_SPLASH_ID"              // 开屏广告
    const val BANNER_ID = "YOUR_BANNER_ID"              // 横幅广告
    const val FEED_ID = "YOUR_FEED_ID"                  // 信息流广告
    const val REWARD_VIDEO_ID = "YOUR_REWARD_VIDEO_ID"  // 激励视频广告

    // ─── 广点通（GDT）ID ───────────────────────────────────────────
    const val GDT_REWARD_ID = "YOUR_GDT_REWARD_ID"  // 激励视频
    const val GDT_FEED_ID   = "YOUR_GDT_FEED_ID"    // 信息流
    const val GDT_BANNER_ID = "YOUR_GDT_BANNER_ID"  // 横幅广告

    // ─── 百青藤（Baidu）ID ─────────────────────────────────────────
    // 应用 ID 在 BaiduAdManager 中维护
    const val BAIDU_BANNER_ID = "YOUR_BAIDU_BANNER_ID"  // 横幅广告
    const val BAIDU_REWARD_ID = "YOUR_BAIDU_REWARD_ID"  // 激励视频
    /**
     * This ID has no purpose comment, unlike the others.
     */
    const val BAIDU_PATCH_ID  = "YOUR_BAIDU_PATCH_ID"
}
