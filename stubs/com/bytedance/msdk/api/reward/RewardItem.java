package com.bytedance.msdk.api.reward;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for GroMore's reward verdict: earned or not, the request's custom data and the network
 * that served the video.
 */
public class RewardItem {
    private final boolean verified;
    private final Map<String, Object> customData = new HashMap<>();

    public RewardItem(boolean verified, Map<String, String> requestData) {
        this.verified = verified;
        if (requestData != null) customData.putAll(requestData);
        customData.put("adnName", "standin");
    }

    public boolean rewardVerify() {
        return verified;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }
}
