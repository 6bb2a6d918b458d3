package com.bytedance.msdk.api.reward;

import java.util.Collections;
import java.util.Map;

/** Stand-in for GroMore's reward verdict: earned or not, and the network that served the video. */
public class RewardItem {
    private final boolean verified;

    public RewardItem(boolean verified) {
        this.verified = verified;
    }

    public boolean rewardVerify() {
        return verified;
    }

    public Map<String, Object> getCustomData() {
        return Collections.<String, Object>singletonMap("adnName", "standin");
    }
}
