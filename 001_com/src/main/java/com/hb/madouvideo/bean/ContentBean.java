/*
 * Holds a status and message plus a nested data object with one content string; Lombok @Data
 * generates the accessors.
 */
package com.hb.madouvideo.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class ContentBean implements Serializable {

    private String status;
    private String message;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private String content;

    }
}
