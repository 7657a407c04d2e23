/*
 * Holds one Home section's title and its item list as given; the list reference is stored, not
 * copied.
 */
package com.talnetra.wzzc.bean;

import java.util.List;

/** One Home section: its title and items. */
public class HomeBean {
    private String title;
    private List<ListBean> list;

    public HomeBean(String title, List<ListBean> list) {
        this.title = title;
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public List<ListBean> getList() {
        return list;
    }
}
