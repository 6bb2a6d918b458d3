package com.bytedance.pangolin.empower.appbrand.user;

/** Stand-in: the signed-in user the mini-game SDK opens games for. */
public class UserInfo {
    public String sessionId;
    public String userId;
    public String nickName;
    public boolean isLogin;
}
