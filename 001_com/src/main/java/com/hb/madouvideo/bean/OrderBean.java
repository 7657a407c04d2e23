/*
 * Holds a parsed JSON reply as a status, a message and a data block. Gson fills the tree by field
 * name, Lombok @Data generates the accessors, and Serializable lets the whole object be passed
 * along intact.
 */
package com.hb.madouvideo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

@Data
public class OrderBean implements Serializable {

    private String status;
    private String message;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private KsBean ks;
        private KsBean jsb;
        /**
         * The JSON key "9xiu" begins with a digit, so it cannot be a Java field name, and the
         * annotation maps it onto this field instead.
         */
        @SerializedName("9xiu")
        private KsBean _$9xiu;
        private TouchBean touch;

        /**
         * One shape serves the ks, jsb and 9xiu entries, so all three keys carry the same three
         * strings.
         */
        @Data
        public static class KsBean implements Serializable {

            private String dp;
            private String apk;
            private String kouling;
        }

        @Data
        public static class TouchBean implements Serializable {

            /**
             * Primitive ints stay 0 when a key is absent from the reply.
             */
            private int video;
            private int banner;
            private int screen;
        }
    }
}
