package com.talnetra.wzzc.bean;

/** One item of the Function tab: image, title and description. */
public class FunctionBean {
    private int img;
    private String title;
    private String desc;

    public FunctionBean(int img, String title, String desc) {
        this.img = img;
        this.title = title;
        this.desc = desc;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
