/*
 * Describes the body of an ad request: protocol version, app details, network and location
 * details, and a list of ad slot entries. Lombok @Data generates getters, setters, equals,
 * hashCode and toString for each class, so callers fill the bean through setters, or through the
 * ImpInfoBean constructor, before it is serialized.
 */
package com.hb.madouvideo.bean;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
public class RequetBodyBean {

    /**
     * 协议版本
     */
    private String protocolVersion;

    /**
     * 应用信息
     */
    private AppInfoBean appInfo;


    /**
     * 网络信息
     */
    private NetworkBean networkInfo;


    private GeoInfoBean geoInfo;

    /**
     * 广告位相关信息
     */
    private List<ImpInfoBean> impInfo;

    @Data
    public static class AppInfoBean {
        /**
         * 应用id
         */
        private String appId;
        /**
         * app名称
         */
        private String name;
        /**
         * 包名
         */
        private String packageName;
    }

    /**
     * The Long wrappers below stay null when unset, unlike the primitive ints of ImpInfoBean.
     */
    @Data
    public static class NetworkInfoBean {

        /**
         * ip地址
         */
        private String ip;

        /**
         * 设备MAC地址
         */
        private String mac;

        /**
         * 设备MAC地址的md5值
         */
        private String macMd5;

        /**
         * 联网类型
         */
        private Long connectionType;

        /**
         * 运营商
         */
        private Long operatorType;
    }

    /**
     * 地理位置对象
     */
    @Data
    public static class GeoInfoBean {
    }

    /**
     * 广告posid相关信息
     */
    @Data
    @NoArgsConstructor
    public static class ImpInfoBean {
        /**
         * 广告条数
         */
        private int adNum;

        /**
         * 广告位id
         */
        private long posId;
        /**
         * 广告类型
         */
        private int action;


        /**
         * 默认1
         */
        private int pageScene = 1;
        /**
         * 默认100
         */
        private int subPageScene = 100;

        /**
         * Sets every field, so the caller's pageScene and subPageScene replace the 1 and 100
         * defaults, which only the no-argument constructor keeps. Parameter order differs from
         * field order: posId comes fourth, after the two scene values.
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
