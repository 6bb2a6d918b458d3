package com.sdk.ad.base.listener;

/** How an ad source draws into a view it is handed (AdSource.setViewListener); no adapter reads any yet. */
public class AdRenderParams {
}
