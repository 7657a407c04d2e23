/*
 * Holds one response payload as a tree of mutable value objects. The top-level DataBean carries
 * status, cookie and paging fields plus a list of ImpAdInfoBean entries, and each entry nests
 * photo, video, cover, author and advertising beans. No class here contains logic. Lombok's @Data
 * generates the getters, setters, equals, hashCode, toString and constructor for every class, so
 * instances are filled through setters and read back through getters. Reference fields stay null
 * and primitive fields stay 0 or false until set, so each level must be null-checked before
 * descending.
 */
package com.hb.madouvideo.bean;

import java.util.List;

import lombok.Data;

@Data
public class DataBean {
    private long llsid;
    private int result;
    private String errorMsg;
    private String cookie;
    /**
     * For a primitive boolean, Lombok names the getter isHasMore() rather than getHasMore(), while
     * the setter stays setHasMore(boolean).
     */
    private boolean hasMore;
    /**
     * This list is null until set, not empty, and each ImpAdInfoBean inside it may in turn hold
     * null sub-beans.
     */
    private List<ImpAdInfoBean> impAdInfo;
    private ExtraBean extra;
    /**
     * Because the field is typed Object, the getter returns whatever was stored, and callers must
     * test and cast it themselves. The generated equals, hashCode and toString delegate to that
     * object's own methods.
     */
    private Object entryInfo;
    private String requestSessionData;
    private PageInfoBean pageInfo;

    /**
     * This class has two fields named photoAd with different types: ImpAdInfoBean.PhotoAdBean here
     * and PhotoInfoBean.PhotoAdBean under photoInfo. Their fields match, but the classes are
     * unrelated, so one cannot be assigned to the other without copying field by field.
     */
    @Data
    public static class ImpAdInfoBean {
        private long posId;
        private int type;
        private int contentType;
        private int contentSourceType;
        private PhotoInfoBean photoInfo;
        /**
         * The getter is isNeedHide(), following the primitive-boolean rule.
         */
        private boolean needHide;
        private PhotoAdBean photoAd;
        private List<AdInfoBean> adInfo;

        /**
         * Groups four sub-beans that are set independently, so any of baseInfo, videoInfo,
         * coverInfo, authorInfo or photoAd can be null while the others are present.
         */
        @Data
        public static class PhotoInfoBean {
            private BaseInfoBean baseInfo;
            private VideoInfoBean videoInfo;
            private CoverInfoBean coverInfo;
            private AuthorInfoBean authorInfo;
            private PhotoAdBean photoAd;

            @Data
            public static class BaseInfoBean {
                private long photoId;
                private int contentSourceType;
                private String title;
                private int waterMarkPosition;
                private String recoExt;
                private int likeCount;
                private int commentCount;
                private int viewCount;
                private String actionUrl;
                private long createTime;
                private String videoDesc;
                private int videoUrlCacheTime;
                private int industryFirstLevelId;
                private long publishTimestamp;
                private String photoIdStr;
            }

            /**
             * The pixel dimensions are int and the four ratio fields are double. No method here
             * relates the ratios to the pixel values.
             */
            @Data
            public static class VideoInfoBean {
                private String videoUrl;
                private String firstFrame;
                private int duration;
                /**
                 * An int holds at most 2147483647, so larger values cannot be stored in this
                 * field.
                 */
                private int size;
                private int width;
                private int height;
                private double leftRatio;
                private double topRatio;
                private double widthRatio;
                private double heightRatio;
            }

            @Data
            public static class CoverInfoBean {
                private String coverUrl;
                private int width;
                private int height;
                private String blurBackgroundUrl;
            }

            @Data
            public static class AuthorInfoBean {
                private long authorId;
                private String authorName;
                private String authorGender;
                private String authorIcon;
                private String authorIconGuide;
                private String kwaiId;
                private String authorEid;
            }

            /**
             * Eight of the nine fields are primitive booleans with is-prefixed getters, such as
             * isRequestPatchAd(). The ninth is the int requestAdWidgetWithPosition.
             */
            @Data
            public static class PhotoAdBean {
                private boolean requestPatchAd;
                private boolean requestPatchEc;
                private boolean requestRewardContentAd;
                /**
                 * Being the one int among boolean flags, this field has the getter
                 * getRequestAdWidgetWithPosition() and reads 0 when unset.
                 */
                private int requestAdWidgetWithPosition;
                private boolean requestWidgetAd;
                private boolean requestBannerAd;
                private boolean requestDynamicRewardAd;
                private boolean requestAggregateAd;
                private boolean requestInsertScreenAd;
            }
        }

        /**
         * Has the same nine fields as PhotoInfoBean.PhotoAdBean, but it is a separate type. equals
         * between an instance of each returns false even when every field matches, because
         * Lombok's equals checks the class.
         */
        @Data
        public static class PhotoAdBean {
            private boolean requestPatchAd;
            private boolean requestPatchEc;
            private boolean requestRewardContentAd;
            private int requestAdWidgetWithPosition;
            private boolean requestWidgetAd;
            private boolean requestBannerAd;
            private boolean requestDynamicRewardAd;
            private boolean requestAggregateAd;
            private boolean requestInsertScreenAd;
        }

        @Data
        public static class AdInfoBean {
            /**
             * Both this list and the url list inside each AdTrackInfoBean are null until set, so
             * walking to a URL needs two null checks.
             */
            private List<AdTrackInfoBean> adTrackInfo;
            private AdConversionInfoBean adConversionInfo;
            private AdBaseInfoBean adBaseInfo;
            private AdMaterialInfoBean adMaterialInfo;
            private AdvertiserInfoBean advertiserInfo;
            private AdStyleInfoBean adStyleInfo;
            private AdPreloadInfoBean adPreloadInfo;
            private DownloadSafeInfoBean downloadSafeInfo;
            private int ocpcActionType;
            private AdRewardInfoBean adRewardInfo;
            private AdStyleConfInfoBean adStyleConfInfo;

            /**
             * Pairs one int type with a list of URL strings, so several URLs can share a single
             * type value.
             */
            @Data
            public static class AdTrackInfoBean {
                private int type;
                private List<String> url;
            }

            /**
             * Holds seven independent URL strings and two nested beans. Nothing here chooses
             * between them, and any combination may be null.
             */
            @Data
            public static class AdConversionInfoBean {
                private String h5Url;
                private String deeplinkUrl;
                private String appDownloadUrl;
                private String marketUrl;
                private String playableUrl;
                private PlayableStyleInfoBean playableStyleInfo;
                private String kwaiLandingPageUrl;
                private SmallAppJumpInfoBean smallAppJumpInfo;

                @Data
                public static class PlayableStyleInfoBean {
                    private int playableOrientation;
                }

                @Data
                public static class SmallAppJumpInfoBean {
                    private String smallAppJumpUrl;
                    private String originId;
                    private String mediaSmallAppId;
                }
            }

            /**
             * creativeId and itemId are long, while accountId and appId are int and so are limited
             * to 2147483647.
             */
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
                private ApiExpParamBean apiExpParam;
                private String adActionBarColor;
                private String adMarkIcon;
                private String adGrayMarkIcon;
                private int adAttributeType;
                private String videoPlayedNS;
                private String appCategory;
                private String appDescription;
                /**
                 * appImageSize is a single AppImageSizeBean for the whole appImageUrl list, not
                 * one size per image.
                 */
                private List<String> appImageUrl;
                private AppImageSizeBean appImageSize;
                private int appId;
                private int iosAppId;
                private String appVersion;
                private int packageSize;
                private String corporationName;
                private long appUpdateTime;
                private int campaignType;
                private int adCacheSwitch;
                private int adCacheSecond;
                private String liveStreamId;
                private long itemId;
                private int itemType;

                @Data
                public static class ApiExpParamBean {
                    private int apiBreathLamp;
                    private String cluesUrl;
                    private int cluesPersonAuthorSwitch;
                    private int apiMisTouch;
                    private int apiAdTag;
                    private int cluesPersonAuthorCheckEnable;
                    private int cluesFormSwitch;
                }

                @Data
                public static class AppImageSizeBean {
                    private int width;
                    private int height;
                }
            }

            @Data
            public static class AdMaterialInfoBean {
                private int materialType;
                /**
                 * Each element carries its size twice, in materialSize and in videoWidth and
                 * videoHeight. The setters are independent, so nothing keeps the two pairs
                 * consistent.
                 */
                private List<MaterialFeatureBean> materialFeature;
                private boolean videoVoice;

                @Data
                public static class MaterialFeatureBean {
                    private String materialUrl;
                    private String coverUrl;
                    private MaterialSizeBean materialSize;
                    private int featureType;
                    private int videoDuration;
                    /**
                     * Stored separately from videoDuration, so setting one does not update the
                     * other.
                     */
                    private int videoDurationMs;
                    private String firstFrame;
                    private int videoWidth;
                    private int videoHeight;
                    private long photoId;
                    private int likeCount;
                    private int commentCount;
                    private int ruleId;
                    private String blurBackgroundUrl;
                    private int source;

                    @Data
                    public static class MaterialSizeBean {
                        private int width;
                        private int height;
                    }
                }
            }

            /**
             * accountId here is a separate int from AdBaseInfoBean.accountId, and the two are not
             * linked.
             */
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
                 * Untyped like entryInfo, so readers must test its runtime class before use.
                 */
                private Object brief;
                /**
                 * The getter is isFollowed() and the setter is setFollowed(boolean).
                 */
                private boolean followed;
            }

            /**
             * Four of the fields are plain Object and only adBrowseInfo is typed. toString prints
             * the Object fields through their own toString, so their output depends on what was
             * stored.
             */
            @Data
            public static class AdStyleInfoBean {
                private Object playDetailInfo;
                private Object playEndInfo;
                private Object feedAdInfo;
                private Object bannerAdInfo;
                private AdBrowseInfoBean adBrowseInfo;
                /**
                 * The getter is isSlideClick(), following the primitive-boolean rule.
                 */
                private boolean slideClick;

                @Data
                public static class AdBrowseInfoBean {
                    /**
                     * This field is an int rather than a boolean, so its getter is
                     * getEnableAdBrowse() and it can hold values other than 0 and 1.
                     */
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

            /**
             * Mixes four primitive boolean switches, which read false when unset, with strings and
             * a nested complianceInfo, which read null when unset.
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

            /**
             * All three fields are primitive ints, so an unset reward info reads as zeros rather
             * than null.
             */
            @Data
            public static class AdRewardInfoBean {
                private int skipShowTime;
                private int rewardTime;
                private int showLandingPage;
            }

            @Data
            public static class AdStyleConfInfoBean {
                private int fullScreenSkipShowTime;
                private int rewardSkipConfirmSwitch;
            }
        }
    }

    /**
     * Wraps a single host string, and the whole ExtraBean is null on DataBean until set.
     */
    @Data
    public static class ExtraBean {
        private String host;
    }

    /**
     * Both fields are primitive ints and read 0 when the page info was never populated.
     */
    @Data
    public static class PageInfoBean {
        private int pageType;
        private int contentStyle;
    }

}
