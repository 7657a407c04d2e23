package com.talnetra.wzzc.bean;

/** One item of a Home section: its image and title. */
public class ListBean {
    private int img;
    private String title;

    public ListBean(int img, String title) {
        this.img = img;
        this.title = title;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }
}
