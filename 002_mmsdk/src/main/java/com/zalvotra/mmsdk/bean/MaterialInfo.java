/*
 * Plain data holder for one ad's material: image and video addresses, text, landing, download and
 * deep link targets, and app details such as package, name, publisher, version and policy pages.
 * Every field starts as null and changes only through its setter, and toString renders all
 * fourteen fields for logging.
 */
package com.zalvotra.mmsdk.bean;

public class MaterialInfo {
    /**
     * The explicit null defaults mean a field that was never set reads back as null, so callers
     * must check each getter result before use.
     */
    private String imgUrl = null;
    private String videoUrl = null;
    private String desc = null;
    private String title = null;
    private String landingUrl = null;
    private String downloadUrl = null;
    private String deepLink = null;
    private String pkgName = null;
    private String appName = null;
    private String publisher = null;
    private String appVersion = null;
    private String privacyUrl = null;
    private String permissionUrl = null;
    private String descUrl = null;

    /**
     * Getters return the stored reference directly; an unset field yields null rather than an
     * empty string.
     */
    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescUrl() {
        return descUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Setters accept any value, including null or empty strings, with no checks, and return void,
     * so unlike the processor beans they cannot be chained.
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescUrl(String descUrl) {
        this.descUrl = descUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setPermissionUrl(String permissionUrl) {
        this.permissionUrl = permissionUrl;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Builds the text by plain concatenation in field order, wrapping each value in single quotes
     * without escaping; a null field prints as the word null. For example, with only title set to
     * A, the result begins MaterialInfo{imgUrl='null', videoUrl='null', desc='null', title='A'.
     */
    public String toString() {
        return "MaterialInfo{imgUrl='" + this.imgUrl + '\'' + ", videoUrl='" + this.videoUrl + '\'' + ", desc='" + this.desc + '\'' + ", title='" + this.title + '\'' + ", landingUrl='" + this.landingUrl + '\'' + ", downloadUrl='" + this.downloadUrl + '\'' + ", deepLink='" + this.deepLink + '\'' + ", pkgName='" + this.pkgName + '\'' + ", appName='" + this.appName + '\'' + ", publisher='" + this.publisher + '\'' + ", appVersion='" + this.appVersion + '\'' + ", privacyUrl='" + this.privacyUrl + '\'' + ", permissionUrl='" + this.permissionUrl + '\'' + ", descUrl='" + this.descUrl + '\'' + '}';
    }
}
