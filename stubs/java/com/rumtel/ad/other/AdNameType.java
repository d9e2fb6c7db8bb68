// Stand-in for the TogetherAd ad helper's network types (com.rumtel.ad.other.AdNameType).
package com.rumtel.ad.other;

public enum AdNameType {
    BAIDU("baidu"), CSJ("csj"), GDT("gdt"), KS("ks"), NO("no");

    private final String type;

    AdNameType(String type) {
        this.type = type;
    }

    /**
     * The name of this type in an ad config; "no" marks a slot that is switched off.
     */
    public String getType() {
        return type;
    }
}
