package com.hb.yiqikan.replica;

import com.hb.yiqikan.replica.ads.Ads;

/**
 * Supplies the optional test host for Ads; this build never provides one.
 */
final class DevAdHost {
    /** No test host in this build. */
    static Ads.TestHost create(ReplicaApp application) {
        return null;
    }
}
