package com.belrinex.plugin.weather.event;

/**
 * Posted on the EventBus by a city page as it scrolls: how dark the title bar over it should be
 * (0 to 1), and the page's tag, the same String object for every event of one page.
 */
public class TitleColorEvent {
    private final float alpha;
    private final String tag;

    public TitleColorEvent(float alpha, String tag) {
        this.alpha = alpha;
        this.tag = tag;
    }

    public float getAlpha() {
        return alpha;
    }

    public String getTag() {
        return tag;
    }
}
