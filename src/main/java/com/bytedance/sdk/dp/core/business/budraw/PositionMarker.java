package com.bytedance.sdk.dp.core.business.budraw;

/**
 * Where an ad, live or card item was taken out of the feed.
 */
class PositionMarker {
    static final int AD = 1;
    static final int LIVE = 2;
    static final int CARD = 3;
    final int kind;
    final int position;

    private PositionMarker(int kind, int position) {
        this.kind = kind;
        this.position = position;
    }

    static PositionMarker ofAd(int position) {
        return new PositionMarker(AD, position);
    }

    static PositionMarker ofLive(int position) {
        return new PositionMarker(LIVE, position);
    }

    static PositionMarker ofCard(int position) {
        return new PositionMarker(CARD, position);
    }
}
