/*
 * Reports page start and end to PageStats for a fragment, pairing each start with one end through
 * the entered flag. The page counts as shown while resumed; if isNeedVisible() returns true, it
 * must also hold a true user-visible hint. setUserVisibleHint, onResume and onPause all funnel
 * into enter() and leave().
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen.content.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.appstore.log.LogUtils;
import com.qihoo.stat.PageStats;

public abstract class LazyFragment extends Fragment {

	private static String TAG = "BaseFragment";
	protected boolean entered = false;
	
    private boolean viewCreated;
    private boolean visible = false;
    
    protected abstract String getStatName();
    protected abstract boolean isNeedVisible();

    protected String getExtra() {
    	return null;
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared after super.onCreate has read it, so code reading this same Bundle afterwards
        // finds no entries.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
    }

    // The first call re-enters onCreateView with an inflater built from the fragment's context.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // viewCreated is never reset, so only the first call takes the inflateView path; every
        // later call goes straight to super with the given inflater.
        View view = viewCreated
                ? super.onCreateView(inflater, container, savedInstanceState)
                : inflateView(container, savedInstanceState);
        return view;
    }

    private View inflateView(ViewGroup container, Bundle savedInstanceState) {
        viewCreated = true;
        return onCreateView(LayoutInflater.from(getContext()), container, savedInstanceState);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Same as !isNeedVisible() || visible: the hint is consulted only when the subclass
        // requires it.
        if((isNeedVisible() && visible) || !isNeedVisible()) {
        	enter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if((isNeedVisible() && visible) || !isNeedVisible()) {
        	leave();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        // A hidden hint ends the page even while resumed; the entered guard keeps hint and
        // lifecycle calls from double counting.
        if (isVisibleToUser) {
            enter();
        } else {
            leave();
        }
    }
    
    public void enter() {
 
    	if(LogUtils.isDebug()) {			
			LogUtils.log(TAG, "speedUp onEnter " + this + " isVisible: " + visible);
		}
        // An empty or null stat name disables reporting; entered then stays false, so leave does
        // nothing either.
        if(!entered && !TextUtils.isEmpty(getStatName())) {   
        	PageStats.onPageStart(getStatName());
        	entered = true;

        	if(LogUtils.isDebug()) {			
    			LogUtils.log(TAG, "speedUp onEnter ... " + this + " isVisible: " + visible);
    		}
        }
    }

    public void leave() {
      
    	if(LogUtils.isDebug()) {			
			LogUtils.log(TAG, "speedUp onLeave " + this + " isVisible: " + visible);
		}
    	
        if(entered && !TextUtils.isEmpty(getStatName())) {
        	PageStats.onPageEnd(getStatName(), getExtra());
        	entered = false;
        	
        	if(LogUtils.isDebug()) {			
    			LogUtils.log(TAG, "speedUp onLeave ... " + this + " isVisible: " + visible);
    		}
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        
        // On API level 15 and below a marker entry is added before super saves, so the saved
        // bundle is never empty.
        if(Build.VERSION.SDK_INT <= 15){
        	outState.putString("BUG_FIX_4_0_3", "BUG_FIX_4_0_3");
        }
        
        super.onSaveInstanceState(outState);
    }

}
