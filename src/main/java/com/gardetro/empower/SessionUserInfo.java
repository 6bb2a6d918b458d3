/*
 * Keeps one session user. It is loaded from the "empower_sdk" preferences on first use,
 * overwritten and saved by login, and read by the launcher and by AppLog setup.
 */
package com.gardetro.empower;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.pangolin.empower.appbrand.user.UserInfo;
import com.qihoo.utils.ContextHolder;

class SessionUserInfo extends UserInfo {

    private static SessionUserInfo instance;

    /**
     * Created on first call; the constructor reads preferences, so ContextHolder must already hold
     * a context.
     */
    public static SessionUserInfo getInstance() {
        if (instance == null) {
            instance = new SessionUserInfo();
        }
        return instance;
    }

    public SessionUserInfo() {
        SharedPreferences sharedPreferences = ContextHolder.getContext().getSharedPreferences("empower_sdk", Context.MODE_PRIVATE);
        // Keys that are absent read as null, so a first run is incomplete.
        this.sessionId = sharedPreferences.getString("session_id", null);
        this.userId = sharedPreferences.getString("user_id", null);
        this.nickName = sharedPreferences.getString("user_nickname", null);
        isLogin = !isIncomplete();
    }

    /**
     * Complete only when all three values are non-empty; "" counts as missing.
     */
    public boolean isIncomplete() {
        return TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(nickName);
    }

    private void save() {
        ContextHolder.getContext().getSharedPreferences("empower_sdk", Context.MODE_PRIVATE)
                .edit().putString("session_id", sessionId)
                .putString("user_id", userId)
                .putString("user_nickname", nickName)
                .apply();
    }

    /**
     * Overwrites the shared instance and saves it. For example, login("s", "", "n") stores the
     * values and leaves isLogin false.
     */
    static SessionUserInfo login(String sessionId, String userId, String nickname) {
        SessionUserInfo instance = getInstance();
        instance.sessionId = sessionId;
        instance.userId = userId;
        instance.nickName = nickname;
        instance.isLogin = !instance.isIncomplete();
        instance.save();
        return instance;
    }
}
