package com.belrinex.plugin.weather.event;

/**
 * Posted on the EventBus when the weather tab's feed footer reaches the top (expanded false) or
 * leaves it again (expanded true).
 */
public class FooterStateEvent {
    private final boolean expanded;

    public FooterStateEvent(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }
}
