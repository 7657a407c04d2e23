/*
 * Holds configuration values: a base address, a tracking address and four independent logging
 * switches, each read and written through its own accessor.
 */
package com.zalvotra.mmsdk.bean;

public class WmConfigBean {
    /**
     * The defaults leave both addresses null and every logging switch off, so a bean built with
     * the no-argument constructor enables nothing until its setters run.
     */
    private String baseUrl = null;
    private boolean logType = false;
    private boolean logHttpType = false;
    private boolean logThreadType = false;
    private boolean logDetailedType = false;
    private String trackUrl = null;

    public WmConfigBean() {
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public String getTrackUrl() {
        return this.trackUrl;
    }

    public boolean isLogDetailedType() {
        return this.logDetailedType;
    }

    public boolean isLogHttpType() {
        return this.logHttpType;
    }

    public boolean isLogThreadType() {
        return this.logThreadType;
    }

    public boolean isLogType() {
        return this.logType;
    }

    /**
     * Setters return void and store values unchecked; a null or empty address is kept as given.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setLogDetailedType(boolean logDetailedType) {
        this.logDetailedType = logDetailedType;
    }

    public void setLogHttpType(boolean logHttpType) {
        this.logHttpType = logHttpType;
    }

    public void setLogThreadType(boolean logThreadType) {
        this.logThreadType = logThreadType;
    }

    public void setLogType(boolean logType) {
        this.logType = logType;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }
}
