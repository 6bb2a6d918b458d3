/*
 * Base fragment that pairs page start and end statistics reports as the fragment resumes, pauses,
 * or changes its user-visible hint. The statsEntered flag makes repeated enters no-ops and lets
 * each enter be matched by at most one leave. A null or empty getStatsPageId() disables reporting
 * entirely. When shouldTrackStats() is true, resume and pause report only while the visible hint
 * is set, while hint changes themselves always report.
 */
package com.belrinex.cleanmaster.plugin.clean.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.appstore.log.LogUtils;
import com.qihoo.stat.StatHelper;

import java.util.Map;

public abstract class BaseFragment extends Fragment {

    private static String TAG = "BaseFragment";

    private boolean userVisible = false;
    private boolean statsEntered = false;

    private boolean inflated;


    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state is emptied here, so a subclass reading it after calling super.onCreate
        // sees an empty bundle.
        if (null != savedInstanceState) {
            savedInstanceState.clear();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call sets inflated and re-enters onCreateView with an inflater built from the
        // activity; that nested call sees inflated true and goes to the superclass. Subclasses
        // that override this method skip the whole mechanism.
        return inflated ? super.onCreateView(inflater, container, savedInstanceState) : createInflatedView(container, savedInstanceState);
    }

    private View createInflatedView(ViewGroup container, Bundle savedInstanceState) {
        inflated = true;
        return onCreateView(LayoutInflater.from(getActivity()), container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Equivalent to !shouldTrackStats() || userVisible.
        if ((shouldTrackStats() && userVisible) || (!shouldTrackStats())) {
            reportEnter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if ((shouldTrackStats() && userVisible) || (!shouldTrackStats())) {
            reportLeave();
        }
    }

    /**
     * 统计上报用户Fragment的停留路径
     *
     * @see #shouldTrackStats()
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is stored before reporting, so the debug log and later onResume and onPause
        // calls see the new value.
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            reportEnter();
        } else {
            reportLeave();
        }
    }


    /**
     * 是否只在用户可见时对该Fragment 进行统计
     *
     * @return true or false
     */
    protected abstract boolean shouldTrackStats();

    /**
     * 获取页码Id，为空时不统计
     */
    protected abstract String getStatsPageId();

    /**
     * 获取来源信息
     */
    protected String getStatsExtra() {
        return null;
    }


    /**
     * 上报用户Fragment 的进入事件
     */
    public void reportEnter() {
        // Repeated calls do nothing until reportLeave resets statsEntered.
        if (!statsEntered && !TextUtils.isEmpty(getStatsPageId())) {
            StatHelper.onPageStart(getStatsPageId());
            StatHelper.onEvent(getStatsPageId() + "_all_show", (Map) null);
            statsEntered = true;
            if (LogUtils.isDebug()) {
                LogUtils.log(TAG, "speedUp onEnter ... " + this + " isVisible: " + userVisible);
            }
        }
    }

    /**
     * 上报用户Fragment的离开事件
     */
    public void reportLeave() {
        // Does nothing unless a matching reportEnter ran first.
        if (statsEntered && !TextUtils.isEmpty(getStatsPageId())) {
            StatHelper.onPageEnd(getStatsPageId(), getStatsExtra());
            statsEntered = false;
            if (LogUtils.isDebug()) {
                LogUtils.log(TAG, "speedUp onLeave ... " + this + " isVisible: " + userVisible);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // On API 15 and below a marker entry is added so the saved bundle is never empty.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 /* 15 */) {
            outState.putString("BUG_FIX_4_0_3", "BUG_FIX_4_0_3");
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 根据ViewId 获取fragment的rootView中对应的View，rootView为空时返回null
     */
    protected <T extends View> T findView(int viewId) {
        // getView() is null before a view is created and after it is destroyed. The cast to T is
        // unchecked, so a mismatched type fails at the caller's assignment.
        if (getView() != null) {
            return getView().findViewById(viewId);
        }
        return null;
    }

}
