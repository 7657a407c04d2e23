/*
 * Read-only model with no setters, so it keeps the values it was filled with. Each DataBean is one
 * code, and its tag places it under a tab.
 */
package com.talnetra.wzzc.bean;

import java.util.List;

/** assets/nl.json: the pinch-face codes, each under one tab's tag. */
public class PinchFaceBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * settingTitle and settingId are the name and the code a tab lists, and userCount is its use
     * count.
     */
    public static class DataBean {
        private String tag;
        private String pic1;
        private int userCount;
        private String settingTitle;
        private String settingId;

        public String getTag() {
            return tag;
        }

        public String getPic1() {
            return pic1;
        }

        public int getUserCount() {
            return userCount;
        }

        public String getSettingTitle() {
            return settingTitle;
        }

        public String getSettingId() {
            return settingId;
        }
    }
}
