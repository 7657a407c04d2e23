/*
 * Holds ad scene-name constants and pure checks for where list native ads go and when a collection
 * tab or category change applies.
 */
package com.hb.yiqikan.replica.ads;

/** Raw-site ad placements independent of Android View/SDK lifecycles. */
public final class ReferenceAdScenes {
    public static final String HISTORY_LIST = "historyList";
    public static final String COLLECT_LIST = "collectList";
    public static final String PLAY_LIST_NATIVE = "playListNative";
    public static final String PLAY_DETAILS_NATIVE = "playDetailsNative";
    public static final String SETTING_NATIVE = "settingNative";
    public static final String DIALOG_NATIVE = "dialogNative";
    public static final String SELECT_BOTTOM = "selectBottom";
    public static final String SELECT_DIALOG_BOTTOM = "selectDialogBottom";
    public static final String MINE_BOTTOM = "video_mineBottom";
    public static final String GLOBAL_TIME = "video_globalTime";
    public static final String CLASS_TOP = "classTop";
    public static final String CLASS_TOP_LIST = "classTopList";
    public static final String CUSTOMER_INTERS = "customerInters";
    public static final String COLLECT_HISTORY_INTERS = "collectHistoryInters";
    public static final String DIALOG_CLOSE_INTERS = "dialogCloseInters";
    public static final String VIDEO_TAB_SWITCH_INTERS = "videoTabSwitchInters";
    public static final String VIDEO_SEARCH_INTERS = "videoSearchInters";

    private ReferenceAdScenes() { }

    /** Native ad after every 12th item and after the last one; position 0 only when there are none. */
    public static boolean filterNativeAfter(int adapterPosition, int firstWorkIndex) {
        // Example: with firstWorkIndex 30, positions 12, 24 and 30 get an ad and 0 does not; with
        // firstWorkIndex 0 only position 0 does; positions past firstWorkIndex never do.
        return adapterPosition == 0 && firstWorkIndex == 0
                || (adapterPosition > 0 && adapterPosition <= firstWorkIndex
                && (adapterPosition % 12 == 0 || adapterPosition == firstWorkIndex));
    }

    public static boolean collectionPage(String activeTab) {
        // Exact matches on three tab labels only; the literal-first equals makes a null tab false
        // rather than throwing.
        return "历史".equals(activeTab) || "观看历史".equals(activeTab) || "我的收藏".equals(activeTab);
    }

    public static String collectionNative(String activeTab) {
        // Returns COLLECT_LIST on those tabs and null on every other, including a null tab.
        return collectionPage(activeTab) ? COLLECT_LIST : null;
    }

    /** True when both category labels are known and differ. */
    public static boolean categoryChanged(String previous, String current) {
        // So the first category seen, with previous null, never counts as a change.
        return previous != null && current != null && !previous.equals(current);
    }
}
