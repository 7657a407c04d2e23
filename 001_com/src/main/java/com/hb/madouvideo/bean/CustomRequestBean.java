/*
 * Models a request whose top level holds a protocol version and app, device, network, geo and
 * impression sections. The impression section is a list, so one request can carry several entries.
 * Lombok @Data on each class generates getters, setters, equals, hashCode and toString.
 */
package com.hb.madouvideo.bean;

import java.util.List;

import lombok.Data;

@Data
public class CustomRequestBean {

    private String protocolVersion;
    private AppInfoBean appInfo;
    private CustomDeviceInfo deviceInfo;
    private NetworkInfoBean networkInfo;
    private GeoInfoBean geoInfo;
    private List<ImpInfoBean> impInfo;

    @Data
    public static class AppInfoBean {

        private String appId;
        private String name;
        private String packageName;

    }

    @Data
    public static class NetworkInfoBean {

        private String ip;
        private String mac;
        private String macMd5;
        private int connectionType;
        private int operatorType;

    }

    /**
     * Declares no fields, so its generated equals treats all instances as equal.
     */
    @Data
    public static class GeoInfoBean {


    }

    @Data
    public static class ImpInfoBean {

        private int adNum;
        private long posId;
        private int action;
        /**
         * Defaults of the no-argument form: scene 1 and sub-scene 100.
         */
        private int pageScene = 1;
        private int subPageScene = 100;

        /**
         * Leaves adNum, posId and action at zero.
         */
        public ImpInfoBean() {}

        /**
         * Parameters put both scenes before posId, not in field order.
         */
        public ImpInfoBean(int adNum, int pageScene, int subPageScene, long posId, int action) {
            this.adNum = adNum;
            this.pageScene = pageScene;
            this.subPageScene = subPageScene;
            this.posId = posId;
            this.action = action;
        }

    }
}
