/*
 * Reads eCPM prices from ad objects of the Baidu and KS SDKs and reports auction wins, losses and
 * abandonment back to the SDK that served each ad. Every entry point checks its inputs first, then
 * reports through Callback with a status and reason such as "rejected"/"invalid_price" or
 * "invoked"/"sdk_call". For Baidu, the SDK answers later through a BiddingListener, and
 * BaiduResult turns that answer into a single "validated" or "rejected" report that follows
 * "invoked". SDK exceptions and linkage errors become 0 prices or "sdk_exception" rejections
 * instead of propagating.
 */
package com.hb.yiqikan.replica.ads;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.HashMap;
import java.util.LinkedHashMap;

final class BiddingSignals {
    interface Callback {
        void result(String status, String reason);
    }

    private BiddingSignals() {
    }

    /**
     * Baidu objects expose the price as text, which goes through parsePrice. KS objects give a
     * number. Any other object gives 0.
     */
    static long price(Object loadedAd) {
        try {
            if (loadedAd instanceof RewardVideoAd) return parsePrice(((RewardVideoAd) loadedAd).getECPMLevel());
            if (loadedAd instanceof ExpressInterstitialAd) return parsePrice(((ExpressInterstitialAd) loadedAd).getECPMLevel());
            if (loadedAd instanceof SplashAd) return parsePrice(((SplashAd) loadedAd).getECPMLevel());
            if (loadedAd instanceof ExpressResponse) return parsePrice(((ExpressResponse) loadedAd).getECPMLevel());

            long ecpm = 0L;
            if (loadedAd instanceof KsRewardVideoAd) ecpm = ((KsRewardVideoAd) loadedAd).getECPM();
            else if (loadedAd instanceof KsInterstitialAd) ecpm = ((KsInterstitialAd) loadedAd).getECPM();
            else if (loadedAd instanceof KsSplashScreenAd) ecpm = ((KsSplashScreenAd) loadedAd).getECPM();
            else if (loadedAd instanceof KsFeedAd) ecpm = ((KsFeedAd) loadedAd).getECPM();
            else return 0L;
            // KS prices outside 1..Integer.MAX_VALUE count as no price.
            return validPrice(ecpm) ? ecpm : 0L;
        } catch (RuntimeException | LinkageError ignored) {
            // Also covers SDK classes that cannot be linked at runtime.
            return 0L;
        }
    }

    /**
     * Accepts only decimal digits after trimming, so signs, decimal points or any other character
     * give 0, as do zero and values above Integer.MAX_VALUE. For example, " 1250 " gives 1250 and
     * "12.5" gives 0.
     */
    static long parsePrice(String value) {
        if (value == null) return 0L;
        String text = value.trim();
        if (text.isEmpty()) return 0L;
        long parsed = 0L;
        for (int i = 0; i < text.length(); i++) {
            char character = text.charAt(i);
            if (character < '0' || character > '9') return 0L;
            parsed = parsed * 10L + (character - '0');
            // Checking after every digit keeps the running value from overflowing long, because it
            // never exceeds Integer.MAX_VALUE before the next multiply.
            if (parsed > Integer.MAX_VALUE) return 0L;
        }
        return parsed > 0L ? parsed : 0L;
    }

    /**
     * The second price must itself be valid and no higher than our price. For example, 800 against
     * a second price of 900 is rejected with invalid_second_price.
     */
    static void won(
            Object loadedAd,
            long ourPrice,
            long secondPrice,
            DirectSdk.Network competitor,
            long auctionId,
            Callback callback
    ) {
        DirectSdk.Network target = network(loadedAd);
        if (!valid(target, competitor, ourPrice, auctionId, callback)) return;
        if (!validPrice(secondPrice) || secondPrice > ourPrice) {
            emit(callback, "rejected", "invalid_second_price");
            return;
        }

        if (target == DirectSdk.Network.BAIDU) {
            // "invoked" is emitted before the SDK call because the listener may fire during the
            // call. BaiduResult holds such an early result until returned(), so "invoked" comes
            // first.
            LinkedHashMap<String, Object> info = baiduInfo(secondPrice, auctionId);
            BaiduResult result = new BaiduResult(callback);
            emit(callback, "invoked", "sdk_call");
            try {
                // valid() has already confirmed a Baidu ad, so the last branch can only be a
                // SplashAd.
                if (loadedAd instanceof RewardVideoAd) ((RewardVideoAd) loadedAd).biddingSuccess(info, result);
                else if (loadedAd instanceof ExpressInterstitialAd) ((ExpressInterstitialAd) loadedAd).biddingSuccess(info, result);
                else if (loadedAd instanceof ExpressResponse) ((ExpressResponse) loadedAd).biddingSuccess(info, result);
                else ((SplashAd) loadedAd).biddingSuccess(info, result);
            } catch (RuntimeException | LinkageError ignored) {
                // Marking the result failed drops any held or later listener result, so
                // "sdk_exception" is the only outcome reported.
                result.failed();
                emit(callback, "rejected", "sdk_exception");
                return;
            }
            result.returned();
            return;
        }

        try {
            // The KS call reports nothing back asynchronously, so "invoked" is emitted only after
            // it returns without throwing. The final branch can only be a KsSplashScreenAd.
            if (loadedAd instanceof KsRewardVideoAd) ((KsRewardVideoAd) loadedAd).setBidEcpm(ourPrice, secondPrice);
            else if (loadedAd instanceof KsInterstitialAd) ((KsInterstitialAd) loadedAd).setBidEcpm(ourPrice, secondPrice);
            else if (loadedAd instanceof KsFeedAd) ((KsFeedAd) loadedAd).setBidEcpm(ourPrice, secondPrice);
            else ((KsSplashScreenAd) loadedAd).setBidEcpm(ourPrice, secondPrice);
        } catch (RuntimeException | LinkageError ignored) {
            emit(callback, "rejected", "sdk_exception");
            return;
        }
        emit(callback, "invoked", "sdk_call");
    }

    static void lost(
            Object loadedAd,
            long lostPrice,
            DirectSdk.Network winner,
            long auctionId,
            boolean exposureStarted,
            boolean userDisclosed,
            Callback callback
    ) {
        DirectSdk.Network target = network(loadedAd);
        if (!valid(target, winner, lostPrice, auctionId, callback)) return;

        if (target == DirectSdk.Network.BAIDU) {
            LinkedHashMap<String, Object> info = baiduInfo(lostPrice, auctionId);
            // Loss reports add a fixed reason code and the exposure and disclosure flags as 1 or 0
            // on top of the common fields.
            info.put("reason", 203);
            info.put("is_s", exposureStarted ? 1 : 0);
            info.put("is_c", userDisclosed ? 1 : 0);
            BaiduResult result = new BaiduResult(callback);
            emit(callback, "invoked", "sdk_call");
            try {
                if (loadedAd instanceof RewardVideoAd) ((RewardVideoAd) loadedAd).biddingFail(info, result);
                else if (loadedAd instanceof ExpressInterstitialAd) ((ExpressInterstitialAd) loadedAd).biddingFail(info, result);
                else if (loadedAd instanceof ExpressResponse) ((ExpressResponse) loadedAd).biddingFail(info, result);
                else ((SplashAd) loadedAd).biddingFail(info, result);
            } catch (RuntimeException | LinkageError ignored) {
                result.failed();
                emit(callback, "rejected", "sdk_exception");
                return;
            }
            result.returned();
            return;
        }

        try {
            // The cast to int is lossless because valid() already limited lostPrice to
            // Integer.MAX_VALUE.
            AdExposureFailedReason reason = new AdExposureFailedReason()
                    .setWinEcpm((int) lostPrice)
                    .setAdnType(2)
                    .setAdnName("baidu");
            if (loadedAd instanceof KsRewardVideoAd) {
                ((KsRewardVideoAd) loadedAd).reportAdExposureFailed(2, reason);
            } else if (loadedAd instanceof KsInterstitialAd) {
                ((KsInterstitialAd) loadedAd).reportAdExposureFailed(2, reason);
            } else if (loadedAd instanceof KsFeedAd) {
                ((KsFeedAd) loadedAd).reportAdExposureFailed(2, reason);
            } else {
                ((KsSplashScreenAd) loadedAd).reportAdExposureFailed(2, reason);
            }
        } catch (RuntimeException | LinkageError ignored) {
            emit(callback, "rejected", "sdk_exception");
            return;
        }
        emit(callback, "invoked", "sdk_call");
    }

    /**
     * Only KS ads support abandonment. No price or auction checks apply, and the exposure failure
     * is reported with code 0 and no reason.
     */
    static void abandoned(Object loadedAd, Callback callback) {
        if (network(loadedAd) != DirectSdk.Network.KS) {
            emit(callback, "rejected", "unsupported_ad");
            return;
        }
        try {
            if (loadedAd instanceof KsRewardVideoAd) {
                ((KsRewardVideoAd) loadedAd).reportAdExposureFailed(0, null);
            } else if (loadedAd instanceof KsInterstitialAd) {
                ((KsInterstitialAd) loadedAd).reportAdExposureFailed(0, null);
            } else if (loadedAd instanceof KsFeedAd) {
                ((KsFeedAd) loadedAd).reportAdExposureFailed(0, null);
            } else {
                ((KsSplashScreenAd) loadedAd).reportAdExposureFailed(0, null);
            }
        } catch (RuntimeException | LinkageError ignored) {
            emit(callback, "rejected", "sdk_exception");
            return;
        }
        emit(callback, "invoked", "sdk_call");
    }

    /**
     * Puts the price as an int, which is lossless after validPrice, and passes the auction id as
     * "ad_time" alongside fixed codes. A LinkedHashMap keeps the insertion order.
     */
    private static LinkedHashMap<String, Object> baiduInfo(long price, long auctionId) {
        LinkedHashMap<String, Object> info = new LinkedHashMap<>();
        info.put("ecpm", (int) price);
        info.put("adn", 3);
        info.put("ad_t", 7);
        info.put("ad_time", auctionId);
        info.put("bid_t", 3);
        return info;
    }

    /**
     * Checks run in order and the first failure names the reason. The auction id must have exactly
     * ten digits, so 999999999 gives invalid_epoch.
     */
    private static boolean valid(DirectSdk.Network target, DirectSdk.Network competitor, long price, long auctionId, Callback callback) {
        String code;
        if (target == null) code = "unsupported_ad";
        else if (competitor == null || target == competitor) code = "invalid_competitor";
        else if (!validPrice(price)) code = "invalid_price";
        else if (auctionId < 1_000_000_000L || auctionId > 9_999_999_999L) code = "invalid_epoch";
        else return true;
        emit(callback, "rejected", code);
        return false;
    }

    private static DirectSdk.Network network(Object loadedAd) {
        try {
            // KS types are tested first. Any other object, or a failure to link the SDK classes,
            // gives null.
            if (loadedAd instanceof KsRewardVideoAd || loadedAd instanceof KsInterstitialAd
                    || loadedAd instanceof KsSplashScreenAd || loadedAd instanceof KsFeedAd) {
                return DirectSdk.Network.KS;
            }
            if (loadedAd instanceof RewardVideoAd || loadedAd instanceof ExpressInterstitialAd
                    || loadedAd instanceof SplashAd || loadedAd instanceof ExpressResponse) {
                return DirectSdk.Network.BAIDU;
            }
        } catch (LinkageError ignored) {
            return null;
        }
        return null;
    }

    private static boolean validPrice(long value) {
        return value > 0L && value <= Integer.MAX_VALUE;
    }

    /**
     * A null callback silently discards the report.
     */
    private static void emit(Callback callback, String status, String reason) {
        if (callback == null) return;
        callback.result(status, reason);
    }

    // Holds a result that arrives before the SDK call returns and reports it only once afterwards.
    static final class BaiduResult implements BiddingListener {
        /**
         * failed is set when the SDK call threw, returned once it came back, delivered once a
         * result was emitted, and pending holds results seen before the return.
         */
        private final Callback callback;
        private boolean failed;
        private boolean returned;
        private boolean delivered;
        private Boolean pending;

        BaiduResult(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onBiddingResult(boolean success, String reason, HashMap<String, Object> info) {
            synchronized (this) {
                if (failed || delivered) return;
                if (!returned) {
                    // Several early results combine with AND, so true followed by false is held as
                    // false.
                    pending = pending == null ? success : pending && success;
                    return;
                }
                // delivered is claimed under the lock so only one caller emits, and the emit
                // itself runs outside the lock.
                delivered = true;
            }
            emit(callback, success ? "validated" : "rejected", "sdk_parameters");
        }

        void returned() {
            boolean deliver;
            Boolean result;
            synchronized (this) {
                // A second call, or any call after failed(), does nothing. With no early result,
                // the listener's later call does the delivery instead.
                if (failed || returned) return;
                returned = true;
                result = pending;
                deliver = result != null;
                if (deliver) delivered = true;
                pending = null;
            }
            if (deliver) emit(callback, result ? "validated" : "rejected", "sdk_parameters");
        }

        /**
         * After this, both the listener and returned() are ignored.
         */
        synchronized void failed() {
            failed = true;
            pending = null;
        }
    }
}
