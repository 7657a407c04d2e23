/*
 * Tests the bid and reward rules with plain numeric times passed in, so no clock or device is
 * needed. BidSelection weighs two ad sources' quotes against a deadline and a quote expiry.
 * RewardSettlement pairs a reward callback with the ad's close.
 */
package com.hb.yiqikan.replica.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.hb.yiqikan.replica.ads.BidSelection.Outcome;
import com.hb.yiqikan.replica.ads.BidSelection.Source;
import com.hb.yiqikan.replica.ads.RewardSettlement.Decision;

import org.junit.Test;

/** The bidding and reward rules every ad job rests on. */
public class AdRulesTest {
    @Test
    public void bidWaitsForBothThenHigherPriceWinsAndATieGoesToBaidu() {
        // The argument is the deadline. In loaded the arguments are source, price, the time the
        // quote expires, and now.
        BidSelection bid = new BidSelection(5_000);
        assertEquals(Outcome.WAIT, bid.loaded(Source.KS, 90, 12_000, 100).outcome);
        // The loser's price is kept as runnerUpPrice.
        BidSelection.Decision won = bid.loaded(Source.BAIDU, 80, 12_000, 200);
        assertEquals(Source.KS, won.source);
        assertEquals(90, won.price);
        assertEquals(80, won.runnerUpPrice);
        // Once settled, a later load returns the same winner, even at a higher price.
        assertEquals(Source.KS, bid.loaded(Source.BAIDU, 500, 12_000, 300).source);
        BidSelection tie = new BidSelection(5_000);
        tie.loaded(Source.BAIDU, 80, 12_000, 100);
        // On equal prices Baidu wins, even when it loaded first.
        assertEquals(Source.BAIDU, tie.loaded(Source.KS, 80, 12_000, 100).source);
    }

    @Test
    public void bidSettlesAtTheDeadlineOnValidQuotesOnly() {
        BidSelection late = new BidSelection(5_000);
        late.loaded(Source.BAIDU, 100, 12_000, 100);
        // A lone quote waits until now reaches 5_000.
        assertEquals(Outcome.WAIT, late.poll(4_999).outcome);
        BidSelection.Decision alone = late.poll(5_000);
        assertEquals(Source.BAIDU, alone.source);
        // With no second quote the runner-up price is 0.
        assertEquals(0, alone.runnerUpPrice);
        BidSelection expired = new BidSelection(5_000);
        expired.loaded(Source.BAIDU, 100, 150, 100);
        // Baidu's quote expired at 150, before KS failed at 200, so no valid quote is left.
        assertEquals(Outcome.FALLBACK, expired.failed(Source.KS, 200).outcome);
        BidSelection dropped = new BidSelection(5_000);
        dropped.loaded(Source.BAIDU, 100, 12_000, 100);
        // Invalidating drops Baidu's quote, so KS wins alone at a price of 10.
        dropped.invalidate(Source.BAIDU, 150);
        assertEquals(Source.KS, dropped.loaded(Source.KS, 10, 12_000, 200).source);
        BidSelection cancelled = new BidSelection(5_000);
        assertEquals(Outcome.CANCELLED, cancelled.cancel().outcome);
        // Cancellation is final: a later load still reports CANCELLED.
        assertEquals(Outcome.CANCELLED, cancelled.loaded(Source.KS, 10, 12_000, 200).outcome);
    }

    @Test
    public void rewardCountsBeforeCloseOrWithinTheGrace() {
        RewardSettlement before = new RewardSettlement();
        before.reward(true, 100);
        // A reward before the close waits for the close.
        assertEquals(Decision.WAIT, before.decide(150));
        before.close(200);
        assertEquals(Decision.EARNED, before.decide(200));
        RewardSettlement after = new RewardSettlement();
        after.close(1_000);
        // A close with no reward yet waits.
        assertEquals(Decision.WAIT, after.decide(2_000));
        after.reward(true, 2_500);
        // A reward 1_500 after the close still counts, but 1_501 after is refused.
        assertEquals(Decision.EARNED, after.decide(2_500));
        RewardSettlement tooLate = new RewardSettlement();
        tooLate.close(1_000);
        assertFalse(tooLate.reward(true, 2_501));
        assertEquals(Decision.DENIED, tooLate.decide(2_501));
    }

    @Test
    public void rejectedOrFailedRewardIsNeverEarned() {
        RewardSettlement rejected = new RewardSettlement();
        rejected.reward(false, 100);
        // Once a rejection is recorded, a later accepted reward doesn't turn it into EARNED.
        rejected.reward(true, 150);
        rejected.close(200);
        assertEquals(Decision.DENIED, rejected.decide(200));
        RewardSettlement failed = new RewardSettlement();
        failed.fail();
        assertFalse(failed.reward(true, 100));
        failed.close(200);
        // After fail the reward is refused, and decide still answers WAIT, well past the grace.
        assertEquals(Decision.WAIT, failed.decide(5_000));
    }
}
