package com.tt.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tt.miniapphost.entity.HostInfo;
import com.tt.option.share.ShareCallback;
import com.tt.option.share.ShareInfoModel;
import com.tt.option.share.ShareTypeSelector;

import java.util.HashMap;
import java.util.List;

/** Stand-in for the mini-app SDK's host delegate: what the host app does for a mini app. */
public interface HostDelegate {
    HostInfo getHostInfo();

    void openShareDialog(Activity activity, ShareCallback shareCallBack);

    void loadImage(Context context, ImageRequest request);

    boolean selectShareType(Activity activity, ShareInfoModel shareInfo, ShareTypeSelector selector);

    boolean previewImages(Activity activity, String imageUrl, List<String> list, int index);

    boolean startHostActivity(Activity activity, HashMap<String, Object> map);

    boolean handleShareResult(int reqCode, int resultCode, Intent data);

    boolean handleImageResult(int reqCode, int resultCode, Intent data);
}
