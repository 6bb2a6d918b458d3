package com.bytedance.bdp.serviceapi.ad;

/** Stand-in for the mini-app SDK's ad request service. */
public interface AdRequestService {
    interface Requester {
    }
}
