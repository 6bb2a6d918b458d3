/*
 * Acts as one process-wide bridge between the mini app runtime and the hosting application. Each
 * interface method forwards either to a sub-option object read from a HostOptions instance or to a
 * separately supplied HostDelegate. The host installs both through setProviders, which always
 * replaces the delegate but keeps the current options when handed null. Where a sub-option may be
 * absent (feature, scene, native component, request, share dialog, ad manager, service factory,
 * launch service, feature service, event handler), the method checks for null and falls back to a
 * superclass default, a fixed value or null; the other sub-options are called without a check. The
 * network wrappers turn exceptions and null results into response objects carrying a message, and
 * most of them report elapsed time to NetMonitor.
 */
package com.tt.miniapphost.delegate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bytedance.bdp.CaptureHelper;
import com.bytedance.bdp.CaptureKit;
import com.bytedance.bdp.CaptureKitService;
import com.bytedance.bdp.CaptureSession;
import com.bytedance.bdp.DialogListener;
import com.bytedance.bdp.EventHandler;
import com.bytedance.bdp.FeatureCallback;
import com.bytedance.bdp.FeatureExtension;
import com.bytedance.bdp.FeatureService;
import com.bytedance.bdp.HostAppInfo;
import com.bytedance.bdp.HostChannel;
import com.bytedance.bdp.HostEvent;
import com.bytedance.bdp.HostMessage;
import com.bytedance.bdp.HostPlatform;
import com.bytedance.bdp.HostRequest;
import com.bytedance.bdp.HostService;
import com.bytedance.bdp.LaunchService;
import com.bytedance.bdp.LogConfig;
import com.bytedance.bdp.NativeComponentController;
import com.bytedance.bdp.NativeComponentView;
import com.bytedance.bdp.NetConfig;
import com.bytedance.bdp.PermissionConfig;
import com.bytedance.bdp.SceneConfig;
import com.bytedance.bdp.ServiceFactory;
import com.bytedance.bdp.SettingsListener;
import com.bytedance.bdp.ShareChannelConfig;
import com.bytedance.bdp.UiCallbacks;
import com.bytedance.bdp.serviceapi.ad.AdRequestService;
import com.tt.delegate.HostDelegate;
import com.tt.delegate.ImageRequest;
import com.tt.frontendapiinterface.InvokeCallback;
import com.tt.miniapp.MiniAppManager;
import com.tt.miniapp.R;
import com.tt.miniapp.component.nativeview.NativeComponent;
import com.tt.miniapp.msg.HostPageMsg;
import com.tt.miniapp.msg.HostResultMsg;
import com.tt.miniapp.msg.HostViewMsg;
import com.tt.miniapp.permission.model.PermissionItem;
import com.tt.miniapp.plugin.panga.annotation.Inject;
import com.tt.miniapp.titlemenu.item.IMenuItem;
import com.tt.miniapp.view.webcore.ComponentContainer;
import com.tt.miniapp.view.webcore.ComponentWebView;
import com.tt.miniapp.view.webcore.NestWebView;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.HostPlugin;
import com.tt.miniapphost.NetMonitor;
import com.tt.miniapphost.entity.ActivityResultEntity;
import com.tt.miniapphost.entity.CaptureResult;
import com.tt.miniapphost.entity.DisableStateEntity;
import com.tt.miniapphost.entity.HostInfo;
import com.tt.miniapphost.entity.UiStyleEntity;
import com.tt.miniapphost.process.handler.AsyncHostDataHandler;
import com.tt.miniapphost.process.handler.SyncHostDataHandler;
import com.tt.miniapphost.util.DebugUtil;
import com.tt.miniapphost.util.ResUtil;
import com.tt.miniapphost.util.TimeMeter;
import com.tt.option.BaseHostFeatureOptions;
import com.tt.option.HostDepend;
import com.tt.option.HostOptions;
import com.tt.option.ad.AdComponent;
import com.tt.option.ad.AdLoader;
import com.tt.option.ad.AdPresenter;
import com.tt.option.ad.AdType;
import com.tt.option.ad.HostAdManager;
import com.tt.option.net.DownloadListener;
import com.tt.option.net.DownloadRequest;
import com.tt.option.net.DownloadResponse;
import com.tt.option.net.NetRequest;
import com.tt.option.net.NetResponse;
import com.tt.option.net.NetTask;
import com.tt.option.share.ShareCallback;
import com.tt.option.share.ShareInfoModel;
import com.tt.option.share.ShareTypeSelector;
import com.tt.option.share.config.ShareConfig;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extending BaseHostFeatureOptions supplies the defaults that many feature getters below fall back
 * to through super when no feature options are configured.
 */
@com.tt.miniapp.plugin.panga.annotation.Runtime
public class HostAppDelegate extends BaseHostFeatureOptions implements HostDelegate, HostDepend {

    /**
     * Holder idiom: the JVM initializes this nested class only when getInstance first touches it,
     * so the single instance is built lazily and once, with no explicit locking.
     */
    static class SingletonHolder {
        static HostAppDelegate INSTANCE = new HostAppDelegate();
    }

    /**
     * Callers get the same object before and after setProviders runs, so its behaviour changes
     * once the host installs its providers.
     */
    public static HostAppDelegate getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Target for the calls not covered by options: host info, share dialog and share type, image
     * loading, image preview, host activity start, and share and image results. It is null until
     * setProviders runs, so those calls throw a NullPointerException before then.
     */
    private HostDelegate delegate = null;
    /**
     * Starts as an empty HostOptions so option-backed calls have an object to query before the
     * host configures anything; setProviders only ever replaces it with a non-null value.
     */
    private HostOptions options = new HostOptions();


    /**
     * Feature getters of this shape use the host's answer when feature options exist and otherwise
     * the BaseHostFeatureOptions default, so a host that sets no feature options gets the stock
     * behaviour.
     */
    @Override
    public boolean isTitleBarCustomizable() {
        if (options.featureOptions() != null) {
            return options.featureOptions().isTitleBarCustomizable();
        }
        return super.isTitleBarCustomizable();
    }

    /**
     * Passes through with no null check, so it relies on options.logOptions() returning an object.
     */
    @Override
    public LogConfig.Uploader getLogUploader() {
        return options.logOptions().getLogUploader();
    }

    /**
     * Lets callers learn ahead of invokeFeature whether that call will reach a host service or
     * answer at once with the -2 result.
     */
    public boolean hasFeatureService(){
        return options.featureService() != null;
    }

    /**
     * The network configuration comes straight from netOptions; nothing is cached here, so each
     * call asks the host again.
     */
    @Override
    public NetConfig getNetConfig() {
        return options.netOptions().getNetConfig();
    }

    /**
     * Show and hide are separate, independent calls to uiOptions; this class keeps no record of
     * whether a loading indicator is up.
     */
    @Override
    public void showHostLoading() {
        options.uiOptions().showHostLoading();
    }

    @Override
    public void hideHostLoading() {
        options.uiOptions().hideHostLoading();
    }

    @Override
    public PermissionConfig getPermissionConfig() {
        return options.permissionOptions().getPermissionConfig();
    }

    /**
     * The refresh result is not returned here, so callers read the new state back through
     * getPermissionConfig or the permission getters below.
     */
    @Override
    public void refreshPermissions() {
        options.permissionOptions().refreshPermissions();
    }

    @Override
    public ShareConfig getShareConfig() {
        return options.shareOptions().getShareConfig();
    }

    @Override
    public ShareChannelConfig getShareChannelConfig() {
        return options.shareOptions().getShareChannelConfig();
    }

    @Override
    public ShareInfoModel getDefaultShareInfo() {
        return options.shareOptions().getDefaultShareInfo();
    }

    /**
     * Ad setup is skipped silently when the host supplies no ad manager; the ad factory and query
     * methods below treat that case the same way, returning null or false.
     */
    @Override
    public void initAds() {
        HostAdManager adManager = options.adManager();
        if (adManager != null) {
            adManager.initAds();
        }
    }

    @Override
    public boolean isSwipeBackEnabled() {
        if (options.featureOptions() != null) {
            return options.featureOptions().isSwipeBackEnabled();
        }
        return super.isSwipeBackEnabled();
    }

    @Override
    public String getHostName() {
        return options.hostInfoOptions().getHostName();
    }

    @Override
    public String getHostVersion() {
        return options.hostInfoOptions().getHostVersion();
    }

    /**
     * Release is forwarded only when scene options exist; otherwise the call does nothing.
     */
    @Override
    public void onRelease() {
        if (options.sceneOptions() != null) {
            options.sceneOptions().onRelease();
        }
    }

    /**
     * The dialog is created by the host and returned unchanged, so showing and dismissing it is
     * left to the caller.
     */
    @Override
    public Dialog createLoadingDialog(Activity activity, String message) {
        return options.uiOptions().createLoadingDialog(activity, message);

    }

    @Override
    public Dialog createMultiChoiceDialog(Activity activity, Set<Integer> selected, LinkedHashMap<Integer, String> items, DialogListener listener, HashMap<String, String> extras) {
        return options.uiOptions().createMultiChoiceDialog(activity, selected, items, listener, extras);
    }

    @Override
    public CaptureSession createCaptureSession(Activity activity) {
        return options.captureOptions().createCaptureSession(activity);
    }


    @Override
    public HostChannel openChannel(Context context, String name) {
        return options.channelOptions().openChannel(context, name);
    }

    /**
     * Returns null when no service factory is configured and whatever the factory returns
     * otherwise, so null from here means no service could be made.
     */
    @Override
    public HostService createService(String name, String param, HostService.Listener listener) {
        ServiceFactory serviceFactory = options.serviceFactory();

        HostService service = null;
        if (serviceFactory != null) {
            service = serviceFactory.createService(name, param, listener);
        }

        return service;

    }

    /**
     * Null without native component options, the same answer createComponentView and
     * createComponentController give in that case.
     */
    @Override
    public NativeComponent createNativeComponent(String type, int viewId, int webViewId, ComponentContainer container, ComponentWebView webView, InvokeCallback callback) {
        if (options.nativeComponentOptions() != null) {
            return options.nativeComponentOptions().createNativeComponent(type, viewId, webViewId, container, webView, callback);
        }
        return null;
    }

    /**
     * Null here means no disable state is known for the scene; callers also get null when feature
     * options are missing.
     */
    @Override
    public DisableStateEntity getDisableState(int scene) {
        DisableStateEntity disableStateEntity = null;
        if (options.featureOptions() != null) {
            disableStateEntity = options.featureOptions().getDisableState(scene);
        }
        return disableStateEntity;
    }

    /**
     * Goes through getDelegate(), so it throws a NullPointerException if no delegate has been
     * installed yet.
     */
    @Override
    public HostInfo getHostInfo() {
        return getDelegate().getHostInfo();
    }

    @Override
    public UiStyleEntity getUiStyle(String name) {
        return options.uiOptions().getUiStyle(name);
    }

    /**
     * The request code, result code and intent from an activity result are handed to the capture
     * options, which build the CaptureResult.
     */
    @Override
    public CaptureResult parseCaptureResult(int reqCode, int resultCode, Intent data) {
        return options.captureOptions().parseCaptureResult(reqCode, resultCode, data);

    }

    /**
     * Null when the host has no ad manager; createAdLoader, createAdPresenter and getAdRequester
     * follow the same pattern.
     */
    @Override
    public AdComponent createAdComponent(AdComponent.Params params) {
        HostAdManager adManager = options.adManager();
        AdComponent component = null;
        if (adManager != null) {
            component = adManager.createAdComponent(params);
        }

        return component;
    }


    @Override
    public AdLoader createAdLoader(AdLoader.Params params) {
        HostAdManager adManager = options.adManager();
        AdLoader loader = null;
        if (adManager != null) {
            loader = adManager.createAdLoader(params);
        }

        return loader;

    }

    @Override
    public AdPresenter createAdPresenter(AdPresenter.Params params) {
        HostAdManager adManager = options.adManager();
        AdPresenter ad = null;
        if (adManager != null) {
            ad = adManager.createAdPresenter(params);
        }

        return ad;

    }


    /**
     * Runs the host download and returns a response object rather than letting an Exception
     * escape; the caller always gets a DownloadResponse it can read a message from.
     */
    @Override
    public DownloadResponse download(DownloadRequest request, DownloadListener.Callback callback) {
        // The start time is taken before the host call, so the reported duration covers the whole
        // attempt, including time spent before an exception.
        long startTime = TimeMeter.currentMillis();
        DownloadResponse result;
        try {
            result = options.netOptions().download(request, callback);
        } catch (Exception e) {
            result = new DownloadResponse();
            result.setMessage(e.getClass() + ":" + e.getMessage());
            result.setThrowable(e);
            // In debug mode a toast shows the localized failure text followed by the exception
            // message; it goes through showToast and therefore through uiOptions.
            if (DebugUtil.isDebugMode()) {
                showToast(AppbrandContext.getInst().getApplicationContext(), null, AppbrandContext.getInst().getApplicationContext().getResources().getString(R.string.microapp_m_network_request_failed) + e.getMessage(), 0, null);
            }
        }
        // Covers a host that returns null without throwing, so this method does not return null.
        if (result == null) {
            result = new DownloadResponse();
            result.setMessage("unknown net error");
        }
        // Reported on success and on failure alike, with the final response; a start of 1000 and
        // an end of 1250 report 250 milliseconds.
        NetMonitor.report(request, result, TimeMeter.currentMillis() - startTime);
        return result;
    }

    /**
     * Same wrapping as download, for a generic request: exceptions and null results become a
     * NetResponse with a message, and the timing goes to NetMonitor.
     */
    @Override
    public NetResponse doRequest(NetRequest request) {
        long startTime = TimeMeter.currentMillis();
        NetResponse result;
        try {
            result = options.netOptions().doRequest(request);

        } catch (Exception e) {
            result = new NetResponse();
            result.setMessage(e.getClass() + ":" + e.getMessage());
            result.setThrowable(e);
            if (DebugUtil.isDebugMode()) {
                // The failure text is read through ResUtil here rather than through the context's
                // resources; both read the same string resource.
                showToast(AppbrandContext.getInst().getApplicationContext(), null, ResUtil.getString(R.string.microapp_m_network_request_failed) + e.getMessage(), 0, null);
            }
        }
        if (result == null) {
            result = new NetResponse();
            result.setMessage("unknown net error");
        }
        NetMonitor.report(request, result, TimeMeter.currentMillis() - startTime);

        return result;
    }

    /**
     * Unlike the request wrappers, no exception handling or reporting is applied, so whatever the
     * host returns or throws reaches the caller.
     */
    @Override
    public NetTask createNetTask(NetTask.Config config) {
        return options.netOptions().createNetTask(config);
    }

    /**
     * The def value is handed to whichever implementation answers, so without feature options the
     * superclass decides what comes back.
     */
    @Override
    public <T> T getHostValue(int scene, T def) {
        if (options.featureOptions() != null) {
            return options.featureOptions().getHostValue(scene, def);
        }
        return super.getHostValue(scene, def);
    }

    /**
     * The plugin list is built by the host for the given context; nothing here filters or caches
     * it.
     */
    @Override
    public List<HostPlugin> createPlugins(AppbrandContext context) {
        return options.pluginOptions().createPlugins(context);
    }

    /**
     * The host receives the candidate menu items and returns the list that is used, which may
     * differ from the input.
     */
    @Override
    public List<IMenuItem> filterMenuItems(List<IMenuItem> filterList) {
        return options.menuOptions().filterMenuItems(filterList);
    }

    /**
     * The default permission set is passed to the host, which returns the set to use for the given
     * key.
     */
    @Override
    public Set<PermissionItem> filterPermissions(String s, Set<PermissionItem> defaultPermissions) {
        return options.permissionOptions().filterPermissions(s, defaultPermissions);
    }

    /**
     * Null when no launch service is registered, the same way initService and preloadApp become
     * no-ops without one.
     */
    @Override
    public JSONObject getSchemaConfig(String code, String schemaKey, String defaultValue, boolean flushCache) {
        LaunchService launchService = options.launchService();
        if (launchService != null) {
            return launchService.getSchemaConfig(code, schemaKey, defaultValue, flushCache);
        }
        return null;
    }

    @Override
    public void onPermissionResult(int grantedResult, boolean param) {
        options.permissionOptions().onPermissionResult(grantedResult, param);
    }

    @Override
    public void pickContact(Activity activity, int requestCode, int contactField, int phoneMode) {
        options.hostActionOptions().pickContact(activity, requestCode, contactField, phoneMode);
    }

    /**
     * Starts capture with a listener built here, so the kit the host creates is handed to the
     * runtime's CaptureKitService; startCapture below takes a caller-supplied listener instead.
     */
    public void startCaptureWithKitReport(Activity activity, int requestCode, boolean watermaskRequired, boolean shouldRecord, CaptureHelper.ResultCallback callback) {
        options.captureOptions().startCapture(activity, requestCode, watermaskRequired, shouldRecord, callback, new CaptureHelper.KitListener() {
            @Override
            public void onKitCreated(CaptureKit kit) {
                // The service is looked up when the kit arrives, not when capture starts, so the
                // service manager must still be available at that point.
                MiniAppManager.getInst().getServiceManager().getService(CaptureKitService.class).onKitReady(kit);
            }
        });
    }

    /**
     * Plain pass-through: the caller's listener receives the kit, and nothing is reported to
     * CaptureKitService.
     */
    @Override
    public void startCapture(Activity activity, int reqCode, boolean watermaskRequired, boolean shouldRecord, CaptureHelper.ResultCallback cb, CaptureHelper.KitListener or) {
        options.captureOptions().startCapture(activity, reqCode, watermaskRequired, shouldRecord, cb, or);

    }

    @Override
    public void startCaptureForResult(Activity activity, int requestCode, boolean watermaskRequired, boolean shouldRecord, CaptureHelper.SimpleResultCallback callback) {
        options.captureOptions().startCaptureForResult(activity, requestCode, watermaskRequired, shouldRecord, callback);
    }

    /**
     * Without share dialog options nothing happens and the callback is not invoked;
     * hasShareService reports whether this path is live.
     */
    @Override
    public void showShareDialog(Activity activity, ShareInfoModel shareInfo, ShareCallback shareCallBack) {
        if (options.shareDialogOptions() == null) {
            return;
        }
        options.shareDialogOptions().showShareDialog(activity, shareInfo, shareCallBack);
    }

    @Override
    public void openShareDialog(Activity activity, ShareCallback shareCallBack) {
        // Goes through the delegate, not options, so it needs setProviders to have installed one.
        getDelegate().openShareDialog(activity, shareCallBack);
    }

    @Override
    public void processVideo(Activity activity, String filePath, int removeFileEnable, int wmVideoMaxDuration, int saveVideoEnable, int compressEnable, int minCompressDuration, int exportTranscodeType, UiCallbacks.VideoCallback<String> micProcessor) {
        options.uiOptions().processVideo(activity, filePath, removeFileEnable, wmVideoMaxDuration, saveVideoEnable, compressEnable, minCompressDuration, exportTranscodeType, micProcessor);
    }

    @Override
    public void cropImage(Activity activity, String cropPath, int quality, List<String> pickMode, UiCallbacks.CropCallback<String> cb) {
        options.uiOptions().cropImage(activity, cropPath, quality, pickMode, cb);
    }

    @Override
    public void chooseVideo(Activity activity, String maxDuration, UiCallbacks.DurationCallback callback) {
        options.uiOptions().chooseVideo(activity, maxDuration, callback);
    }

    @Override
    public void openCamera(Activity activity, String camera, String resolution, int maxDuration, int beautyShow, int filterShow, int stickerShow, int breakReset, int effectMaxDuration, int multiSegment, int cameraPosition, int timeLineWithAudio, UiCallbacks.CameraCallback<String> cb) {
        options.uiOptions().openCamera(activity, camera, resolution, maxDuration, beautyShow, filterShow, stickerShow, breakReset, effectMaxDuration, multiSegment, cameraPosition, timeLineWithAudio, cb);

    }

    @Override
    public void showTipDialog(Activity activity, String stickerId, String fileType, String content, boolean isShow, String type, String tipUrl, String tipId, String tipName, HostPlugin.Callback<Integer> tmpCallback) {
        options.uiOptions().showTipDialog(activity, stickerId, fileType, content, isShow, type, tipUrl, tipId, tipName, tmpCallback);
    }

    /**
     * With no feature service the callback is answered at once, on the calling thread, with code
     * -2 and a fixed message; the callback is dereferenced on that branch.
     */
    @Override
    public void invokeFeature(Activity activity, String data, String appId, boolean isSpecial, FeatureCallback callback) {
        FeatureService featureService = options.featureService();
        if (featureService != null) {
            featureService.invokeFeature(activity, data, appId, isSpecial, callback);
        } else {
            callback.onResult(-2, "feature is not supported in app");
        }
    }

    /**
     * The paths list and the progress array are passed through unchanged to uiOptions, which
     * decides how to use them.
     */
    @Override
    public void showMultiPicker(Activity activity, String extraParams, List<List<String>> paths, int[] progress, UiCallbacks.FileCallback fileProcessor) {
        options.uiOptions().showMultiPicker(activity, extraParams, paths, progress, fileProcessor);
    }

    @Override
    public void openImage(Activity activity, String path, boolean crop) {
        options.uiOptions().openImage(activity, path, crop);
    }

    @Override
    public void requestSubscribe(Activity activity, String appId, String[] tplIds, UiCallbacks.SubscribeCallback tplSubscribeCb) {
        options.uiOptions().requestSubscribe(activity, appId, tplIds, tplSubscribeCb);
    }

    /**
     * Wraps the URI and target view in an ImageRequest and sends it down the same delegate path as
     * loadImage, so it also needs a delegate installed.
     */
    public void loadImageInto(Context context, ImageView view, Uri uri) {
        ImageRequest request = new ImageRequest(uri).into(view);
        getDelegate().loadImage(context, request);
    }

    @Override
    public void loadImage(Context context, ImageRequest request) {
        getDelegate().loadImage(context, request);
    }

    /**
     * The network wrappers call this with the message as the third argument and 0 and null for the
     * last two; all five values go to uiOptions unchanged.
     */
    @Override
    public void showToast(Context context, String data, String tipUrl, long tmpId, String tplIds) {
        options.uiOptions().showToast(context, data, tipUrl, tmpId, tplIds);
    }

    @Override
    public void openHostPage(Context context, String filter, String clearSavedData, boolean fullSize) {
        options.hostActionOptions().openHostPage(context, filter, clearSavedData, fullSize);
    }

    /**
     * Does nothing when no launch service is registered, so the host settings listener is never
     * called in that case.
     */
    @Override
    public void initService(Context context, String meta, boolean syncDns, String extData, String map, String domainList, JSONArray webSocketParams, String tTNetLogPath, JSONObject httpdnsJs, long templateMaxCacheSizeMB, SettingsListener appbrandSettings) {
        LaunchService launchService = options.launchService();
        if (launchService != null) {
            launchService.initService(context, meta, syncDns, extData, map, domainList, webSocketParams, tTNetLogPath, httpdnsJs, templateMaxCacheSizeMB, appbrandSettings);
        }

    }

    @Override
    public void showActionSheet(Context context, String string, String[] topicIds, HostPlugin.Callback<Integer> cb) {
        options.uiOptions().showActionSheet(context, string, topicIds, cb);
    }

    /**
     * Without feature options the WebView is left untouched.
     */
    @Override
    public void configWebView(WebView view) {
        if (options.featureOptions() != null) {
            options.featureOptions().configWebView(view);
        }
    }

    /**
     * The delegate is always replaced, even with null, while a null options argument keeps the
     * current HostOptions; a call with (delegate, null) therefore leaves the empty default options
     * in place.
     */
    public void setProviders(HostDelegate delegate, HostOptions options) {
        this.delegate = delegate;
        if (options != null) {
            this.options = options;
        }
    }



    /**
     * The receiver is registered with the host's message options under the given key; this class
     * keeps no list of receivers.
     */
    @Override
    public void registerReceiver(String s, HostMessage.Receiver receiver) {
        options.messageOptions().registerReceiver(s, receiver);
    }

    /**
     * A no-op without feature options, so the preloader is not called in that case.
     */
    @Override
    public void preloadPage(String path, BaseHostFeatureOptions.Preloader preload) {
        if (options.featureOptions() != null) {
            options.featureOptions().preloadPage(path, preload);
        }
    }

    /**
     * Forwards every argument unchanged when a launch service exists; otherwise nothing is
     * preloaded.
     */
    @Override
    public void preloadApp(String appId, String initialUrl, long tmpId, String appInfo, String transitionAppInfoStr, String fromSchema, JSONArray preloadTasks, String appName, JSONObject launchFrom, boolean debugEnable, SettingsListener appbrandSettings) {
        LaunchService launchService = options.launchService();
        if (launchService != null) {
            launchService.preloadApp(appId, initialUrl, tmpId, appInfo, transitionAppInfoStr, fromSchema, preloadTasks, appName, launchFrom, debugEnable, appbrandSettings);
        }

    }

    /**
     * The host adds permission data into the caller's JSON object in place; a JSONException from
     * the host is passed on to the caller.
     */
    @Override
    public void fillPermissionInfo(JSONObject params) throws JSONException {
        options.permissionOptions().fillPermissionInfo(params);

    }

    /**
     * Writes privacy data into the given object for the scene, again in place, with JSONException
     * passed up.
     */
    @Override
    public void fillPrivacyInfo(JSONObject params, int privacyScene, boolean isAnonymousSupported) throws JSONException {
        options.permissionOptions().fillPrivacyInfo(params, privacyScene, isAnonymousSupported);
    }

    /**
     * The host's boolean answer is returned unchanged, and the callback is the host's to invoke.
     */
    @Override
    public boolean onHostActivityResult(int reqCode, int resultCode, Intent data, HostResultMsg.ResultCallback cb) {
        return options.hostActionOptions().onHostActivityResult(reqCode, resultCode, data, cb);
    }

    @Override
    public boolean writeContact(Activity activity, int contactField, String value) {
        return options.hostActionOptions().writeContact(activity, contactField, value);
    }

    @Override
    public boolean checkCaptureAvailable(Activity activity, CaptureHelper.AvailabilityCallback cb) {
        return options.captureOptions().checkCaptureAvailable(activity, cb);
    }

    /**
     * False when no request options are set, without touching the request.
     */
    @Override
    public boolean handleRequest(Activity activity, HostRequest request) {
        if (options.requestOptions() != null) {
            return options.requestOptions().handleRequest(activity, request);
        }
        return false;
    }


    /**
     * One of several delegate-backed calls; it needs an installed delegate like getHostInfo.
     */
    @Override
    public boolean selectShareType(Activity activity, ShareInfoModel shareInfo, ShareTypeSelector selector) {
        return getDelegate().selectShareType(activity, shareInfo, selector);
    }

    @Override
    public boolean handleActivityAction(Activity activity, String params, String callbackId) {
        return options.hostActionOptions().handleActivityAction(activity, params, callbackId);
    }

    @Override
    public boolean previewImages(Activity activity, String imageUrl, List<String> list, int index) {
        return getDelegate().previewImages(activity, imageUrl, list, index);
    }

    @Override
    public boolean startHostActivity(Activity activity, HashMap<String, Object> map) {
        return getDelegate().startHostActivity(activity, map);
    }

    @Override
    public boolean handleHostAction(Activity activity, JSONObject params, String name) {
        if (options.featureOptions() != null) {
            return options.featureOptions().handleHostAction(activity, params, name);
        }
        return false;
    }

    @Override
    public boolean isLocaleSupported(Context mContext) {
        return options.localeOptions().isLocaleSupported(mContext);
    }



    @Override
    public boolean handleIntent(Context context, Intent intent) {
        return options.hostActionOptions().handleIntent(context, intent);
    }

    @Override
    public boolean handleContextAction(Context context, String params, String callbackId) {
        return options.hostActionOptions().handleContextAction(context, params, callbackId);
    }

    @Override
    public boolean handleAppAction(Context context, String appId, boolean appsetIdDisable) {
        return options.hostActionOptions().handleAppAction(context, appId, appsetIdDisable);
    }

    /**
     * Defaults to true without native component options, so views count as valid;
     * isComponentSupported does the same, while isComponentEnabled defaults to false.
     */
    @Override
    public boolean isComponentViewValid(View view) {
        if (options.nativeComponentOptions() != null) {
            return options.nativeComponentOptions().isComponentViewValid(view);

        }
        return true;
    }

    /**
     * A missing event handler gives false without calling anything; otherwise the handler's answer
     * is returned.
     */
    @Override
    public boolean handleEvent(HostEvent.Params params) {
        EventHandler function = options.eventHandler();
        return function != null && function.handleEvent(params);
    }

    /**
     * False without an ad manager, so no ad type counts as supported.
     */
    @Override
    public boolean isAdSupported(AdType adType) {
        HostAdManager adManager = options.adManager();
        if (adManager != null) {
            return adManager.isAdSupported(adType);
        }
        return false;
    }

    /**
     * False without feature options, and the fetcher is not kept here.
     */
    @Override
    public boolean registerFetcher(BaseHostFeatureOptions.Fetcher fetcher) {
        if (options.featureOptions() != null) {
            return options.featureOptions().registerFetcher(fetcher);
        }
        return false;
    }

    @Override
    public boolean isShareEnabled(String appId, boolean needFoldAppbrand) {
        return options.shareOptions().isShareEnabled(appId, needFoldAppbrand);
    }

    /**
     * The three arguments are forwarded unchanged, to the superclass when no feature options
     * exist.
     */
    @Override
    public boolean shouldIntercept(boolean flag, String first, String second) {
        if (options.featureOptions() != null) {
            return options.featureOptions().shouldIntercept(flag, first, second);
        }
        return super.shouldIntercept(flag, first, second);
    }

    @Override
    public PermissionItem getPermissionByName(String name) {
        return options.permissionOptions().getPermissionByName(name);
    }

    @Override
    public void hideToast(Context context) {
        options.uiOptions().hideToast(context);
    }

    @Override
    public boolean handleShareResult(int reqCode, int resultCode, Intent data) {
        return getDelegate().handleShareResult(reqCode, resultCode, data);
    }

    @Override
    public boolean openActivityUrl(Activity activity, String params) {
        return options.hostActionOptions().openActivityUrl(activity, params);
    }

    @Override
    public boolean openContextUrl(Context context, String params) {
        return options.hostActionOptions().openContextUrl(context, params);
    }

    /**
     * Null without native component options.
     */
    @Override
    public NativeComponentView createComponentView(Context context) {
        if (options.nativeComponentOptions() != null) {
            return options.nativeComponentOptions().createComponentView(context);
        }
        return null;
    }

    @Override
    public AdRequestService.Requester getAdRequester() {
        HostAdManager adManager = options.adManager();
        AdRequestService.Requester requester = null;
        if (adManager != null) {
            requester = adManager.getAdRequester();
        }

        return requester;
    }

    @Override
    public HostViewMsg.Provider getViewMsgProvider(Activity activity) {
        if (options.featureOptions() != null) {
            return options.featureOptions().getViewMsgProvider(activity);
        }
        return null;
    }

    /**
     * Same wrapping as doRequest for a POST: exceptions and null results become a NetResponse with
     * a message, and the timing is reported.
     */
    @Override
    public NetResponse doPostRequest(NetRequest request) {
        long startTime = TimeMeter.currentMillis();
        NetResponse result;
        try {
            result = options.netOptions().doPostRequest(request);

        } catch (Exception e) {
            result = new NetResponse();
            result.setMessage(e.getClass() + ":" + e.getMessage());
            result.setThrowable(e);
            if (DebugUtil.isDebugMode()) {
                showToast(AppbrandContext.getInst().getApplicationContext(), null, ResUtil.getString(R.string.microapp_m_network_request_failed) + e.getMessage(), 0, null);
            }
        }
        if (result == null) {
            result = new NetResponse();
            result.setMessage("unknown net error");
        }
        NetMonitor.report(request, result, TimeMeter.currentMillis() - startTime);
        return result;
    }

    @Override
    public void onAppStatusChanged(int appStatus) {
        options.permissionOptions().onAppStatusChanged(appStatus);
    }


    @Override
    public boolean handleImageResult(int reqCode, int resultCode, Intent data) {
        return getDelegate().handleImageResult(reqCode, resultCode, data);
    }

    @Override
    public boolean openActivityPage(Activity activity, String params) {
        return options.hostActionOptions().openActivityPage(activity, params);
    }

    @Override
    public boolean handleIntentResult(Context context, Intent intent) {
        return options.hostActionOptions().handleIntentResult(context, intent);
    }

    @Override
    public boolean openContextPage(Context context, String params) {
        return options.hostActionOptions().openContextPage(context, params);
    }

    @Override
    public boolean isComponentSupported(String convertedData) {
        if (options.nativeComponentOptions() != null) {
            return options.nativeComponentOptions().isComponentSupported(convertedData);
        }

        return true;
    }

    /**
     * Without scene options a default SceneConfig is built from the given context on each call, so
     * this method does not return null on that path.
     */
    @Override
    public SceneConfig getSceneConfig(Context mContext) {
        if (options.sceneOptions() != null) {
            return options.sceneOptions().getSceneConfig(mContext);
        }
        return new SceneConfig.Builder(mContext).build();
    }

    /**
     * Forwards the string to stringOptions with no null check of its own.
     */
    @Override
    public String transform(String str) {
        return options.stringOptions().transform(str);
    }

    @Override
    public void showHostDialog(Activity activity, String params) {
        options.uiOptions().showHostDialog(activity, params);
    }

    @Override
    public NativeComponentController createComponentController(Context context) {
        if (options.nativeComponentOptions() != null) {
            return options.nativeComponentOptions().createComponentController(context);
        }
        return null;
    }

    @Override
    public HostPageMsg.Handler getPageMsgHandler(Activity activity) {
        if (options.featureOptions() != null) {
            return options.featureOptions().getPageMsgHandler(activity);
        }
        return null;
    }

    @Override
    public PermissionItem getPermissionById(int grantedResult) {
        return options.permissionOptions().getPermissionById(grantedResult);
    }

    /**
     * Returns a fresh empty ActivityResultEntity rather than null when feature options are
     * missing, so callers can read it without a null check.
     */
    @Override
    public ActivityResultEntity handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (options.featureOptions() != null) {
            return options.featureOptions().handleActivityResult(requestCode, resultCode, data);
        }
        return new ActivityResultEntity();
    }

    /**
     * Differs from the other request wrappers in two ways: it catches Throwable, so Errors from
     * the host are also turned into a NetResponse, and it sends nothing to NetMonitor, so no
     * timing is recorded.
     */
    @Override
    public NetResponse doSyncRequest(NetRequest request) {
        NetResponse result;
        try {
            result = options.netOptions().doSyncRequest(request);
        } catch (Throwable e) {
            result = new NetResponse();
            result.setMessage(e.getClass() + ":" + e.getMessage());
            result.setThrowable(e);
            if (DebugUtil.isDebugMode()) {
                showToast(AppbrandContext.getInst().getApplicationContext(), null, ResUtil.getString(R.string.microapp_m_network_request_failed) + e.getMessage(), 0, null);
            }
        }
        // As in the other wrappers, a null from the host becomes a response with the message
        // "unknown net error".
        if (result == null) {
            result = new NetResponse();
            result.setMessage("unknown net error");
        }

        return result;
    }

    /**
     * Locale data comes from localeOptions on each call; nothing is cached here.
     */
    @Override
    public Locale getLocale() {
        return options.localeOptions().getLocale();
    }

    @Override
    public void showActivityTip(Activity activity, String params) {
        options.uiOptions().showActivityTip(activity, params);
    }

    @Override
    public void onHostEvent(String event) {
        if (options.featureOptions() != null) {
            options.featureOptions().onHostEvent(event);
        }
    }

    @Override
    public boolean handleContextCommand(Context context, String params) {
        return options.hostActionOptions().handleContextCommand(context, params);
    }

    /**
     * Both handler lists are built by the host's data options on every call, so each call can
     * return a new list.
     */
    @Override
    public List<AsyncHostDataHandler> createAsyncHostDataHandlerList() {
        return options.hostDataOptions().createAsyncHostDataHandlerList();
    }

    @Override
    public List<SyncHostDataHandler> createSyncHostDataHandlerList() {
        return options.hostDataOptions().createSyncHostDataHandlerList();
    }

    /**
     * Without feature options the superclass creates the web view.
     */
    @Override
    public NestWebView createWebView(Context context) {
        if (options.featureOptions() != null) {
            return options.featureOptions().createWebView(context);
        }
        return super.createWebView(context);
    }

    /**
     * Same wrapping as download for a GET, reading the failure text through the context's
     * resources.
     */
    @Override
    public NetResponse doGetRequest(NetRequest request) {

        long startTime = TimeMeter.currentMillis();
        NetResponse result;
        try {
            result = options.netOptions().doGetRequest(request);
        } catch (Exception e) {
            result = new NetResponse();
            result.setMessage(e.getClass() + ":" + e.getMessage());
            result.setThrowable(e);
            if (DebugUtil.isDebugMode()) {
                showToast(AppbrandContext.getInst().getApplicationContext(), null, AppbrandContext.getInst().getApplicationContext().getResources().getString(R.string.microapp_m_network_request_failed) + e.getMessage(), 0, null);
            }
        }
        if (result == null) {
            result = new NetResponse();
            result.setMessage("unknown net error");
        }
        NetMonitor.report(request, result, TimeMeter.currentMillis() - startTime);
        return result;
    }

    @Override
    public String resolveString(String value) {
        if (options.featureOptions() != null) {
            return options.featureOptions().resolveString(value);
        }
        return super.resolveString(value);
    }

    @Override
    public List<PermissionItem> getAllPermissions() {
        return options.permissionOptions().getAllPermissions();
    }

    @Override
    public boolean canHandleActivity(Activity activity) {
        if (options.featureOptions() != null) {
            return options.featureOptions().canHandleActivity(activity);
        }
        return super.canHandleActivity(activity);
    }

    @Override
    public boolean handleContextText(Context context, String params) {
        return options.hostActionOptions().handleContextText(context, params);
    }

    /**
     * Same wrapping as the other timed request methods for a raw request.
     */
    @Override
    public NetResponse doRawRequest(NetRequest request) {
        long startTime = TimeMeter.currentMillis();
        NetResponse result;
        try {
            result = options.netOptions().doRawRequest(request);
        } catch (Exception e) {
            result = new NetResponse();
            result.setMessage(e.getClass() + ":" + e.getMessage());
            result.setThrowable(e);
            if (DebugUtil.isDebugMode()) {
                // The debug toast shows only the exception message; appending "" turns a null
                // message into the text "null" instead of passing null.
                showToast(AppbrandContext.getInst().getApplicationContext(), null, e.getMessage() + "", 0, null);
            }
        }
        if (result == null) {
            result = new NetResponse();
            result.setMessage("unknown net error");
        }
        NetMonitor.report(request, result, TimeMeter.currentMillis() - startTime);
        return result;
    }

    @Override
    public String getLanguageTag() {
        return options.localeOptions().getLanguageTag();
    }

    @Override
    public NetRequest convertRequest(NetRequest request) {
        return options.netOptions().convertRequest(request);
    }

    @Override
    public String getRegion() {
        return options.localeOptions().getRegion();
    }

    /**
     * False when no launch service is registered; otherwise the service's own readiness is
     * returned.
     */
    @Override
    public boolean isLaunchServiceReady() {
        LaunchService launchService = options.launchService();
        return launchService != null && launchService.isReady();
    }

    /**
     * Defaults to false without native component options.
     */
    @Override
    public boolean isComponentEnabled() {
        if (options.nativeComponentOptions() != null) {
            return options.nativeComponentOptions().isComponentEnabled();
        }

        return false;
    }

    /**
     * Returns the installed delegate or null; the delegate-backed methods here all go through this
     * getter rather than reading the field.
     */
    @Inject
    public HostDelegate getDelegate() {
        return this.delegate;
    }

    @Override
    public List<Object> getMenuExtras() {
        return options.menuOptions().getMenuExtras();
    }

    /**
     * Null when no feature options exist.
     */
    @Override
    public JSONObject getHostConfig() {
        if (options.featureOptions() != null) {
            return options.featureOptions().getHostConfig();
        }
        return null;
    }

    /**
     * Falls back to 3000 milliseconds, three seconds, without feature options; unlike most feature
     * getters here it does not consult the superclass.
     */
    @Override
    public long getWaitTimeMillis() {
        if (options.featureOptions() != null) {
            return options.featureOptions().getWaitTimeMillis();
        }
        return 3000;
    }

    /**
     * Forwarded with no null check, like the other host-action calls.
     */
    @Override
    public boolean isHostActionAvailable() {
        return options.hostActionOptions().isHostActionAvailable();
    }



    @Override
    public boolean isWebViewReuseEnabled() {
        if (options.featureOptions() != null) {
            return options.featureOptions().isWebViewReuseEnabled();
        }
        return super.isWebViewReuseEnabled();
    }

    @Override
    public FeatureExtension getFeatureExtension() {
        if (options.featureOptions() != null) {
            return options.featureOptions().getFeatureExtension();
        }
        super.getFeatureExtension();
        return null;
    }

    @Override
    public BaseHostFeatureOptions.FeatureConfig getFeatureConfig() {
        if (options.featureOptions() != null) {
            return options.featureOptions().getFeatureConfig();
        }
        return super.getFeatureConfig();
    }

    @Override
    public boolean isLoadingViewEnabled() {
        if (options.featureOptions() != null) {
            return options.featureOptions().isLoadingViewEnabled();
        }
        return super.isLoadingViewEnabled();
    }

    @Override
    public boolean isFavoriteMenuEnabled() {
        if (options.featureOptions() != null) {
            return options.featureOptions().isFavoriteMenuEnabled();
        }
        return super.isFavoriteMenuEnabled();
    }

    @Override
    public boolean isShareMenuEnabled() {
        if (options.featureOptions() != null) {
            return options.featureOptions().isShareMenuEnabled();
        }
        return super.isShareMenuEnabled();
    }

    @Override
    public boolean isFeedbackMenuEnabled() {
        if (options.featureOptions() != null) {
            return options.featureOptions().isFeedbackMenuEnabled();
        }
        return super.isFeedbackMenuEnabled();
    }

    /**
     * True only when share dialog options exist, which is exactly when showShareDialog does
     * anything.
     */
    public boolean hasShareService(){
        return options.shareDialogOptions() != null;
    }

    /**
     * Forwarded to localeOptions with no null check, like getLocaleName, getLocale and getRegion.
     */
    @Override
    public boolean isLocaleOverridden() {
        return options.localeOptions().isLocaleOverridden();
    }

    @Override
    public boolean isCloseConfirmEnabled() {
        if (options.featureOptions() != null) {
            return options.featureOptions().isCloseConfirmEnabled();
        }
        return super.isCloseConfirmEnabled();
    }

    @Override
    public String getLocaleName() {
        return options.localeOptions().getLocaleName();
    }

    @Override
    public boolean isBackgroundAudioEnabled() {
        if (options.featureOptions() != null) {
            return options.featureOptions().isBackgroundAudioEnabled();
        }
        return super.isBackgroundAudioEnabled();
    }

    /**
     * The host app data comes straight from appInfoOptions on each call.
     */
    @Override
    public HostAppInfo.Data getHostAppData() {
        return options.appInfoOptions().getHostAppData();
    }

    @Override
    public boolean isRemoteDebugEnabled() {
        if (options.featureOptions() != null) {
            return options.featureOptions().isRemoteDebugEnabled();
        }
        return super.isRemoteDebugEnabled();
    }

    /**
     * Platform info is read from platformOptions with no fallback.
     */
    @Override
    public HostPlatform.Info getPlatformInfo() {
        return options.platformOptions().getPlatformInfo();
    }

    @Override
    public boolean isMoreMenuEnabled() {
        if (options.featureOptions() != null) {
            return options.featureOptions().isMoreMenuEnabled();
        }
        return super.isMoreMenuEnabled();
    }

    @Override
    public boolean isHostActionEnabled() {
        return options.hostActionOptions().isHostActionEnabled();
    }

    @Override
    public boolean isBackHomeEnabled() {
        if (options.featureOptions() != null) {
            return options.featureOptions().isBackHomeEnabled();
        }
        return super.isBackHomeEnabled();
    }

    /**
     * Passes through with no null check, like getLogUploader, so logOptions must be present.
     */
    @Override
    public AppBrandLogger.ILogger getLogger() {
        return options.logOptions().getLogger();
    }


}
