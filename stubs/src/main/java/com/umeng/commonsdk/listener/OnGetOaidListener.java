package com.umeng.commonsdk.listener;

/** Stand-in for Umeng's OAID callback. */
public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
