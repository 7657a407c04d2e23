/*
 * Models one reward-ad result as a tree of mutable value classes. The top level carries status
 * fields and a list of impression slots, each slot lists ads, and each ad groups tracking,
 * conversion, base, material, advertiser, style, preload, reward, download-safety and style-config
 * parts in nested classes. No logic lives here: Lombok's @Data generates the accessors, equals,
 * hashCode and toString. With no final fields the generated constructor takes no arguments, so
 * each object starts empty and is filled afterwards through setters.
 */
package com.hb.madouvideo.bean;

import java.util.List;

import lombok.Data;

@Data
public class RewardBean {

    private long llsid;
    /**
     * Primitive fields like this default to 0 or false when never set, so an unset value cannot be
     * told apart from a real zero; reference fields such as errorMsg stay null instead.
     */
    private int result;
    private String errorMsg;
    private String cookie;
    /**
     * For a primitive boolean Lombok names the getter isHasMore rather than getHasMore, and does
     * the same for slideClick, videoVoice, followed and the boolean switches in
     * DownloadSafeInfoBean.
     */
    private boolean hasMore;
    /**
     * Null until set, so code walking from here down through adInfo must handle null as well as
     * empty lists at each List level.
     */
    private List<ImpAdInfoBean> impAdInfo;
    private ExtraBean extra;

    /**
     * Holds only a host string; being a static nested class, it can be created without a
     * RewardBean instance.
     */
    @Data
    public static class ExtraBean {
        private String host;
    }

    /**
     * One impression slot; type, adStyle and contentType are plain ints with no enum behind them,
     * so this class checks no range or meaning for them.
     */
    @Data
    public static class ImpAdInfoBean {
        private int type;
        private long posId;
        private List<AdInfoBean> adInfo;
        private int adStyle;
        private int contentType;

        /**
         * Groups every part of one ad; the generated equals and hashCode compare each nested part
         * in turn, so two ads are equal only when their whole subtrees match field by field.
         */
        @Data
        public static class AdInfoBean {
            private List<AdTrackInfoBean> adTrackInfo;
            private AdConversionInfoBean adConversionInfo;
            private AdBaseInfoBean adBaseInfo;
            private AdMaterialInfoBean adMaterialInfo;
            private AdvertiserInfoBean advertiserInfo;
            private AdStyleInfoBean adStyleInfo;
            private AdPreloadInfoBean adPreloadInfo;
            private AdRewardInfoBean adRewardInfo;
            private DownloadSafeInfoBean downloadSafeInfo;
            private int ocpcActionType;
            private AdStyleConfInfoBean adStyleConfInfo;

            /**
             * Pairs an int type with a list of URL strings; nothing here stops several entries
             * from sharing the same type.
             */
            @Data
            public static class AdTrackInfoBean {
                private int type;
                private List<String> url;
            }

            /**
             * Keeps several alternative target URLs side by side; any of them may be null, and
             * nothing in this class chooses between them.
             */
            @Data
            public static class AdConversionInfoBean {
                private String h5Url;
                private String deeplinkUrl;
                private String appDownloadUrl;
                private String marketUrl;
                private int h5Type;
                private String playableUrl;
                private PlayableStyleInfoBean playableStyleInfo;
                private String kwaiLandingPageUrl;
                private SmallAppJumpInfoBean smallAppJumpInfo;

                @Data
                public static class SmallAppJumpInfoBean {
                    private String smallAppJumpUrl;
                    private String originId;
                    private String mediaSmallAppId;
                }

                @Data
                public static class PlayableStyleInfoBean {
                    private int playableOrientation;
                }
            }

            @Data
            public static class AdBaseInfoBean {
                private long creativeId;
                private int accountId;
                private int adSourceType;
                private String adDescription;
                private String adSourceDescription;
                private int adOperationType;
                private int taskType;
                private int adShowDuration;
                private String appIconUrl;
                private String appName;
                private String appPackageName;
                private int appScore;
                private String adActionDescription;
                private String installAppLabel;
                private String openAppLabel;
                private int industryFirstLevelId;
                private String showUrl;
                private String clickUrl;
                private String convUrl;
                private int enableSkipAd;
                private int skipSecond;
                private int ecpm;
                private String productName;
                private String appDownloadCountDesc;
                private String expParam;
                private String adActionBarColor;
                private int adAttributeType;
                private String videoPlayedNS;
                private String appCategory;
                private String appDescription;
                /**
                 * The wildcard List<?> fixes no element type, so elements read from it come back
                 * as Object and the reader must cast them.
                 */
                private List<?> appImageUrl;
                private AppImageSizeBean appImageSize;
                private int appId;
                private int iosAppId;
                private String appVersion;
                private int packageSize;
                private String corporationName;
                /**
                 * appUpdateTime and itemId are long while appId, packageSize and accountId are
                 * int; changing a field's type changes the generated getter's return type for
                 * every caller.
                 */
                private long appUpdateTime;
                private int campaignType;
                private int adCacheSwitch;
                private int adCacheSecond;
                private String liveStreamId;
                private long itemId;
                private int itemType;

                @Data
                public static class AppImageSizeBean {
                    private int width;
                    private int height;
                }
            }

            @Data
            public static class AdStyleInfoBean {
                /**
                 * These four Object fields accept any value, so the generated toString and equals
                 * depend on whatever runtime type was stored in them.
                 */
                private Object playDetailInfo;
                private Object playEndInfo;
                private Object feedAdInfo;
                private Object bannerAdInfo;
                private AdBrowseInfoBean adBrowseInfo;
                private boolean slideClick;

                @Data
                public static class AdBrowseInfoBean {
                    private int enableAdBrowse;
                    private int adBrowseDuration;
                }
            }

            @Data
            public static class AdPreloadInfoBean {
                private String preloadId;
                private int preloadType;
                private String preloadTips;
                private int validityPeriod;
            }

            @Data
            public static class AdRewardInfoBean {
                private int skipShowTime;
                private int rewardTime;
                private int showLandingPage;
            }

            @Data
            public static class AdMaterialInfoBean {
                private int materialType;
                private List<MaterialFeatureBean> materialFeature;
                private boolean videoVoice;

                @Data
                public static class MaterialFeatureBean {
                    private String materialUrl;
                    private String coverUrl;
                    private MaterialSizeBean materialSize;
                    private int featureType;
                    /**
                     * videoDuration and videoDurationMs are stored independently; nothing here
                     * keeps the two consistent.
                     */
                    private int videoDuration;
                    private int videoDurationMs;
                    private int videoWidth;
                    private int videoHeight;
                    private long photoId;
                    private int likeCount;
                    private int commentCount;
                    private int ruleId;
                    private int source;
                    @Data
                    public static class MaterialSizeBean {
                        private int width;
                        private int height;
                    }
                }
            }

            /**
             * Mixes String URLs, an int pop type and boolean switches; the switches default to
             * false and complianceInfo to null until set.
             */
            @Data
            public static class DownloadSafeInfoBean {
                private String permissionInfo;
                private String appPermissionInfoUrl;
                private String appPrivacyUrl;
                private int windowPopType;
                private String windowPopUrl;
                private String autoDownloadUrl;
                private boolean secWindowPopSwitch;
                private boolean secWindowPopNoWifiSwitch;
                private boolean downloadPauseEnable;
                private boolean webPageTipbarSwitch;
                private String webPageTipbarText;
                private ComplianceInfoBean complianceInfo;

                @Data
                public static class ComplianceInfoBean {
                    private int materialJumpType;
                    private int actionBarType;
                    private int describeBarType;
                    private int titleBarTextSwitch;
                }
            }

            @Data
            public static class AdStyleConfInfoBean {
                /**
                 * All four values are ints and default to 0 when unset, so a zero here may mean
                 * either an explicit zero or a missing value.
                 */
                private int fullScreenSkipShowTime;
                private int playableCloseSeconds;
                private int closeDelaySeconds;
                private int rewardSkipConfirmSwitch;
            }

            @Data
            public static class AdvertiserInfoBean {
                private long userId;
                private String userName;
                private String rawUserName;
                private int accountId;
                private String userGender;
                private String portraitUrl;
                private String adAuthorText;
                private String authorIconGuide;
                private int fansCount;
                /**
                 * Typed as Object, so brief can hold any structure and callers must check its
                 * runtime type before using it.
                 */
                private Object brief;
                private boolean followed;
            }
        }
    }
}
