package com.tt.option.ad;

import com.bytedance.bdp.serviceapi.ad.AdRequestService;

/** Stand-in for the mini-app SDK's host ad manager. */
public interface HostAdManager {
    void initAds();

    AdComponent createAdComponent(AdComponent.Params params);

    AdLoader createAdLoader(AdLoader.Params params);

    AdPresenter createAdPresenter(AdPresenter.Params params);

    boolean isAdSupported(AdType adType);

    AdRequestService.Requester getAdRequester();
}
