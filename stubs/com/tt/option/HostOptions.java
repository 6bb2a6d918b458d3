package com.tt.option;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bytedance.bdp.CaptureHelper;
import com.bytedance.bdp.CaptureSession;
import com.bytedance.bdp.DialogListener;
import com.bytedance.bdp.EventHandler;
import com.bytedance.bdp.FeatureService;
import com.bytedance.bdp.HostAppInfo;
import com.bytedance.bdp.HostChannel;
import com.bytedance.bdp.HostMessage;
import com.bytedance.bdp.HostPlatform;
import com.bytedance.bdp.HostRequest;
import com.bytedance.bdp.LaunchService;
import com.bytedance.bdp.LogConfig;
import com.bytedance.bdp.NativeComponentController;
import com.bytedance.bdp.NativeComponentView;
import com.bytedance.bdp.NetConfig;
import com.bytedance.bdp.PermissionConfig;
import com.bytedance.bdp.SceneConfig;
import com.bytedance.bdp.ServiceFactory;
import com.bytedance.bdp.ShareChannelConfig;
import com.bytedance.bdp.UiCallbacks;
import com.tt.frontendapiinterface.InvokeCallback;
import com.tt.miniapp.component.nativeview.NativeComponent;
import com.tt.miniapp.msg.HostResultMsg;
import com.tt.miniapp.permission.model.PermissionItem;
import com.tt.miniapp.titlemenu.item.IMenuItem;
import com.tt.miniapp.view.webcore.ComponentContainer;
import com.tt.miniapp.view.webcore.ComponentWebView;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.HostPlugin;
import com.tt.miniapphost.entity.CaptureResult;
import com.tt.miniapphost.entity.UiStyleEntity;
import com.tt.miniapphost.process.handler.AsyncHostDataHandler;
import com.tt.miniapphost.process.handler.SyncHostDataHandler;
import com.tt.option.ad.HostAdManager;
import com.tt.option.net.DownloadListener;
import com.tt.option.net.DownloadRequest;
import com.tt.option.net.DownloadResponse;
import com.tt.option.net.NetRequest;
import com.tt.option.net.NetResponse;
import com.tt.option.net.NetTask;
import com.tt.option.share.ShareCallback;
import com.tt.option.share.ShareInfoModel;
import com.tt.option.share.config.ShareConfig;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the mini-app SDK's host options: one provider a group of what the host does. Each
 * accessor gives null here; a host overrides those of the groups it provides.
 */
public class HostOptions {

    public BaseHostFeatureOptions featureOptions() {
        return null;
    }

    public LogOptions logOptions() {
        return null;
    }

    public NetOptions netOptions() {
        return null;
    }

    public UiOptions uiOptions() {
        return null;
    }

    public PermissionOptions permissionOptions() {
        return null;
    }

    public ShareOptions shareOptions() {
        return null;
    }

    public HostAdManager adManager() {
        return null;
    }

    public HostInfoOptions hostInfoOptions() {
        return null;
    }

    public SceneOptions sceneOptions() {
        return null;
    }

    public CaptureOptions captureOptions() {
        return null;
    }

    public ChannelOptions channelOptions() {
        return null;
    }

    public ServiceFactory serviceFactory() {
        return null;
    }

    public NativeComponentOptions nativeComponentOptions() {
        return null;
    }

    public PluginOptions pluginOptions() {
        return null;
    }

    public MenuOptions menuOptions() {
        return null;
    }

    public LaunchService launchService() {
        return null;
    }

    public HostActionOptions hostActionOptions() {
        return null;
    }

    public ShareDialogOptions shareDialogOptions() {
        return null;
    }

    public FeatureService featureService() {
        return null;
    }

    public MessageOptions messageOptions() {
        return null;
    }

    public RequestOptions requestOptions() {
        return null;
    }

    public LocaleOptions localeOptions() {
        return null;
    }

    public EventHandler eventHandler() {
        return null;
    }

    public StringOptions stringOptions() {
        return null;
    }

    public HostDataOptions hostDataOptions() {
        return null;
    }

    public AppInfoOptions appInfoOptions() {
        return null;
    }

    public PlatformOptions platformOptions() {
        return null;
    }

    public interface LogOptions {
        LogConfig.Uploader getLogUploader();

        AppBrandLogger.ILogger getLogger();
    }

    public interface NetOptions {
        NetConfig getNetConfig();

        DownloadResponse download(DownloadRequest request, DownloadListener.Callback callback);

        NetResponse doRequest(NetRequest request);

        NetResponse doPostRequest(NetRequest request);

        NetResponse doGetRequest(NetRequest request);

        NetResponse doRawRequest(NetRequest request);

        NetResponse doSyncRequest(NetRequest request);

        NetTask createNetTask(NetTask.Config config);

        NetRequest convertRequest(NetRequest request);
    }

    public interface UiOptions {
        void showHostLoading();

        void hideHostLoading();

        Dialog createLoadingDialog(Activity activity, String message);

        Dialog createMultiChoiceDialog(Activity activity, Set<Integer> selected, LinkedHashMap<Integer, String> items, DialogListener listener, HashMap<String, String> extras);

        UiStyleEntity getUiStyle(String name);

        void processVideo(Activity activity, String filePath, int removeFileEnable, int wmVideoMaxDuration, int saveVideoEnable, int compressEnable, int minCompressDuration, int exportTranscodeType, UiCallbacks.VideoCallback<String> micProcessor);

        void cropImage(Activity activity, String cropPath, int quality, List<String> pickMode, UiCallbacks.CropCallback<String> cb);

        void chooseVideo(Activity activity, String maxDuration, UiCallbacks.DurationCallback callback);

        void openCamera(Activity activity, String camera, String resolution, int maxDuration, int beautyShow, int filterShow, int stickerShow, int breakReset, int effectMaxDuration, int multiSegment, int cameraPosition, int timeLineWithAudio, UiCallbacks.CameraCallback<String> cb);

        void showTipDialog(Activity activity, String stickerId, String fileType, String content, boolean isShow, String type, String tipUrl, String tipId, String tipName, HostPlugin.Callback<Integer> tmpCallback);

        void showMultiPicker(Activity activity, String extraParams, List<List<String>> paths, int[] progress, UiCallbacks.FileCallback fileProcessor);

        void openImage(Activity activity, String path, boolean crop);

        void requestSubscribe(Activity activity, String appId, String[] tplIds, UiCallbacks.SubscribeCallback tplSubscribeCb);

        void showToast(Context context, String data, String tipUrl, long tmpId, String tplIds);

        void hideToast(Context context);

        void showActionSheet(Context context, String string, String[] topicIds, HostPlugin.Callback<Integer> cb);

        void showHostDialog(Activity activity, String params);

        void showActivityTip(Activity activity, String params);
    }

    public interface PermissionOptions {
        PermissionConfig getPermissionConfig();

        void refreshPermissions();

        Set<PermissionItem> filterPermissions(String s, Set<PermissionItem> defaultPermissions);

        void onPermissionResult(int grantedResult, boolean param);

        void fillPermissionInfo(JSONObject params) throws JSONException;

        void fillPrivacyInfo(JSONObject params, int privacyScene, boolean isAnonymousSupported) throws JSONException;

        PermissionItem getPermissionByName(String name);

        PermissionItem getPermissionById(int grantedResult);

        List<PermissionItem> getAllPermissions();

        void onAppStatusChanged(int appStatus);
    }

    public interface ShareOptions {
        ShareConfig getShareConfig();

        ShareChannelConfig getShareChannelConfig();

        ShareInfoModel getDefaultShareInfo();

        boolean isShareEnabled(String appId, boolean needFoldAppbrand);
    }

    public interface ShareDialogOptions {
        void showShareDialog(Activity activity, ShareInfoModel shareInfo, ShareCallback shareCallBack);
    }

    public interface HostInfoOptions {
        String getHostName();

        String getHostVersion();
    }

    public interface SceneOptions {
        void onRelease();

        SceneConfig getSceneConfig(Context context);
    }

    public interface CaptureOptions {
        CaptureSession createCaptureSession(Activity activity);

        CaptureResult parseCaptureResult(int reqCode, int resultCode, Intent data);

        void startCapture(Activity activity, int reqCode, boolean watermaskRequired, boolean shouldRecord, CaptureHelper.ResultCallback cb, CaptureHelper.KitListener or);

        void startCaptureForResult(Activity activity, int requestCode, boolean watermaskRequired, boolean shouldRecord, CaptureHelper.SimpleResultCallback callback);

        boolean checkCaptureAvailable(Activity activity, CaptureHelper.AvailabilityCallback cb);
    }

    public interface ChannelOptions {
        HostChannel openChannel(Context context, String name);
    }

    public interface NativeComponentOptions {
        NativeComponent createNativeComponent(String type, int viewId, int webViewId, ComponentContainer container, ComponentWebView webView, InvokeCallback callback);

        boolean isComponentViewValid(View view);

        NativeComponentView createComponentView(Context context);

        boolean isComponentSupported(String convertedData);

        NativeComponentController createComponentController(Context context);

        boolean isComponentEnabled();
    }

    public interface PluginOptions {
        List<HostPlugin> createPlugins(AppbrandContext context);
    }

    public interface MenuOptions {
        List<IMenuItem> filterMenuItems(List<IMenuItem> filterList);

        List<Object> getMenuExtras();
    }

    public interface HostActionOptions {
        void pickContact(Activity activity, int requestCode, int contactField, int phoneMode);

        void openHostPage(Context context, String filter, String clearSavedData, boolean fullSize);

        boolean onHostActivityResult(int reqCode, int resultCode, Intent data, HostResultMsg.ResultCallback cb);

        boolean writeContact(Activity activity, int contactField, String value);

        boolean handleActivityAction(Activity activity, String params, String callbackId);

        boolean handleIntent(Context context, Intent intent);

        boolean handleContextAction(Context context, String params, String callbackId);

        boolean handleAppAction(Context context, String appId, boolean appsetIdDisable);

        boolean openActivityUrl(Activity activity, String params);

        boolean openContextUrl(Context context, String params);

        boolean openActivityPage(Activity activity, String params);

        boolean handleIntentResult(Context context, Intent intent);

        boolean openContextPage(Context context, String params);

        boolean handleContextCommand(Context context, String params);

        boolean handleContextText(Context context, String params);

        boolean isHostActionAvailable();

        boolean isHostActionEnabled();
    }

    public interface MessageOptions {
        void registerReceiver(String s, HostMessage.Receiver receiver);
    }

    public interface RequestOptions {
        boolean handleRequest(Activity activity, HostRequest request);
    }

    public interface LocaleOptions {
        boolean isLocaleSupported(Context context);

        Locale getLocale();

        String getLanguageTag();

        String getRegion();

        boolean isLocaleOverridden();

        String getLocaleName();
    }

    public interface StringOptions {
        String transform(String str);
    }

    public interface HostDataOptions {
        List<AsyncHostDataHandler> createAsyncHostDataHandlerList();

        List<SyncHostDataHandler> createSyncHostDataHandlerList();
    }

    public interface AppInfoOptions {
        HostAppInfo.Data getHostAppData();
    }

    public interface PlatformOptions {
        HostPlatform.Info getPlatformInfo();
    }
}
