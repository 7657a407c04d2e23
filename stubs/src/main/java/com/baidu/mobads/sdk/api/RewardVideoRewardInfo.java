package com.baidu.mobads.sdk.api;

/** Stand-in for the reward a Baidu reward video states (the stand-in grants it as it is). */
public final class RewardVideoRewardInfo {
    private RewardVideoRewardInfo() {
    }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        public Builder setRewardType(int value) { return this; }
        public Builder setBasicReward(String value) { return this; }
        public Builder setBasicUnit(String value) { return this; }
        public Builder setAdvancedReward(String value) { return this; }
        public Builder setAdvancedUnit(String value) { return this; }
        public Builder setMultiple(String value) { return this; }
        public RewardVideoRewardInfo create() { return new RewardVideoRewardInfo(); }
    }
}
