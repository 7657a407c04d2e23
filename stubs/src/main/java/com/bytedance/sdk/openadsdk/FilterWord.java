package com.bytedance.sdk.openadsdk;

/** Stand-in for a Pangle dislike reason. */
public class FilterWord {
    private final String name;

    FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
