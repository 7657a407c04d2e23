package com.baidu.mobads.sdk.api;

/** Stand-in for a Baidu request's options (the stand-in ads take any size). */
public final class RequestParameters {
    private RequestParameters() {
    }

    public static class Builder {
        public Builder confirmDownloading(boolean value) { return this; }
        public Builder setWidth(int value) { return this; }
        public Builder setHeight(int value) { return this; }
        public Builder downloadAppConfirmPolicy(int value) { return this; }
        public Builder setAdPlaceId(String value) { return this; }
        public RequestParameters build() { return new RequestParameters(); }
    }
}
