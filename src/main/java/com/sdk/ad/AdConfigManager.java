/*
 * Holds the ad configuration for the process: a caller-supplied AdConfig, one AdConfigFactory per
 * provider name, and the source configs grouped by scene ID. AdManager.initSdk drives it in this
 * order: initConfigImpls fills the factory map, loadConfigs builds the request URL from app and
 * device data and hands it to ConfigLoader, and cacheSceneAds groups the provider's source
 * configs. setConfigProvider has to run before loadConfigs, because building the URL reads that
 * object without a null check. The URL of the last request is kept, so callers can later ask
 * ConfigLoader for the result stored under it.
 */
package com.sdk.ad;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.sdk.ad.base.SdkConfig;
import com.sdk.ad.base.config.AdSourceConfig;
import com.sdk.ad.base.config.AppConfig;
import com.sdk.ad.base.provider.AdConfigFactory;
import com.sdk.ad.base.util.ClassLoaderUtils;
import com.sdk.ad.bid.common.log.BidLog;
import com.sdk.ad.loader.ConfigLoader;
import com.sdk.ad.loader.ConfigResult;
import com.sdk.ad.settings.AdConfig;
import com.sdk.ad.settings.CacheSettings;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdConfigManager {

    private static AdConfigManager instance;

    /**
     * Supplies the app identity, the per-provider app configs, the source configs and the
     * test-mode flag. It is set by setConfigProvider and read by most methods here.
     */
    private AdConfig configProvider;
    /**
     * When present, these settings give the cache time passed to ConfigLoader and extra query text
     * appended to the URL. When null, cacheTime stays -1 and nothing is appended.
     */
    private CacheSettings cacheConfig;
    /**
     * The URL last built by loadConfigs; ConfigLoader results are looked up under this exact
     * string.
     */
    private String loadedConfigUrl;
    /**
     * Maps each scene ID to the source configs for that scene, in the order they were added.
     */
    private HashMap<String, List<AdSourceConfig>> sceneAdsMap = new HashMap<>();
    /**
     * Maps a provider name such as "csj" or "gdt" to the factory that builds that provider's
     * per-ad configs. Only providers whose factory could be created appear here.
     */
    private HashMap<String, AdConfigFactory> configImplMap = new HashMap<>();

    private AdConfigManager() {

    }

    /**
     * Creates the shared instance on the first call. The second null check inside the class lock
     * stops two threads that both passed the first check from each building one.
     */
    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置广告配置数据对象
     * @param configProvider
     */
    public void setConfigProvider(AdConfig configProvider) {
        this.configProvider = configProvider;
    }

    /**
     * 获取各广告商的AppId、AppKey等数据
     * @return
     */
    public List<AppConfig> getAppConfigs() {
        if (configProvider != null) {
            return configProvider.getAppConfigs();
        }
        // Returns null, not an empty list, when no provider has been set.
        return null;
    }

    /**
     * 创建各广告商对应的广告配置接口对象
     * @param appConfigs
     */
    public void initConfigImpls(List<AppConfig> appConfigs) {
        // Null or empty input leaves the map unchanged. A later entry with the same provider name
        // replaces the earlier factory.
        if (appConfigs != null && appConfigs.size() > 0) {
            for (int i = 0; i < appConfigs.size(); i++) {
                AppConfig appConfig = appConfigs.get(i);
                // Unknown names and failed reflection give null, which is skipped, so the map
                // never holds null values.
                AdConfigFactory configImpl = createConfigImpl(appConfig.getAdProvider());
                if (configImpl != null) {
                    configImplMap.put(appConfig.getAdProvider(), configImpl);
                }
            }
        }
    }

    /**
     * 加载广告渠道数据
     * @param context
     */
    public void loadConfigs(Context context) {
        long cacheTime = -1L;
        if (cacheConfig != null) {
            cacheTime = cacheConfig.getCacheTime();
        }
        // The URL is saved before load is called, so a lookup made while the request is in flight
        // already uses the right key.
        loadedConfigUrl = buildConfigUrl(context);
        ConfigLoader.getInstance(context).load(loadedConfigUrl, cacheTime);
    }

    /**
     * The URL the remote config was last requested from: ConfigLoader keeps its answer under it.
     * Null until loadConfigs runs.
     */
    public String getLoadedConfigUrl() {
        return loadedConfigUrl;
    }

    /**
     * 将广告渠道数据按场景ID分组，缓存到内存
     */
    public void cacheSceneAds() {
        // Does nothing when there is no provider or when it has no source configs.
        if (configProvider != null && configProvider.getSourceConfigs() != null && configProvider.getSourceConfigs().size() > 0) {
            List<AdSourceConfig> sourceConfigs = configProvider.getSourceConfigs();
            groupByScene(sourceConfigs);
        }
    }

    /**
     * 将广告渠道数据按场景ID分组
     * @param sourceConfigs
     */
    public void groupByScene(List<AdSourceConfig> sourceConfigs) {
        // Entries are appended to any list already in the map, which is never cleared here, so
        // grouping the same list twice puts every config in its scene twice. Example: configs with
        // scene IDs A, B, A give A → [first, third] and B → [second].
        for (int i = 0; i < sourceConfigs.size(); i++) {
            AdSourceConfig sourceConfig = sourceConfigs.get(i);
            List<AdSourceConfig> sceneSourceConfigList;
            if (sceneAdsMap.containsKey(sourceConfig.getSceneId())) {
                sceneSourceConfigList = sceneAdsMap.get(sourceConfig.getSceneId());
            } else {
                sceneSourceConfigList = new ArrayList<>();
            }
            sceneSourceConfigList.add(sourceConfig);
            // Putting back an existing list changes nothing; for a newly created list, this put is
            // what stores it.
            sceneAdsMap.put(sourceConfig.getSceneId(), sceneSourceConfigList);
        }
    }

    /**
     * 根据广告商名称，创建对应广告的配置对象
     * @param adProvider
     * @param sceneId
     * @param adId
     * @param bundle
     * @return
     */
    public AdSourceConfig createAdConfig(String adProvider, String sceneId, String adId, Bundle bundle) {
        // This is null when initConfigImpls never got a factory for the provider, for example
        // because the name is unknown or reflection failed.
        AdConfigFactory configImpl = configImplMap.get(adProvider);
        if (configImpl == null) {
            return null;
        }
        return configImpl.createAdConfig(sceneId, adId, bundle);
    }

    /**
     * 获取对应场景ID分组下的广告渠道数据
     * @param context
     * @param sceneId
     * @return
     */
    public List<AdSourceConfig> getSceneAdConfigs(Context context, String sceneId) {
        // Returns null, not an empty list, for a scene with no configs. The context argument is
        // not used.
        if (sceneAdsMap.containsKey(sceneId)) {
            return sceneAdsMap.get(sceneId);
        }
        return null;
    }

    /**
     * 获取广告渠道配置数据的加载状态，包括配置数据内容等
     * @param context
     * @param configUrl
     * @return
     */
    public ConfigResult getAdStatus(Context context, String configUrl) {
        // Passes straight through to ConfigLoader. AdManager supplies getLoadedConfigUrl as the
        // key.
        return ConfigLoader.getInstance(context).getConfig(configUrl);
    }

    /**
     * 根据广告商名称，创建对应的配置接口对象
     * @param adProvider
     * @return
     */
    private AdConfigFactory createConfigImpl(String adProvider) {
        // Each known provider name maps to a fixed class name that is loaded by reflection.
        // newInstance needs a public no-argument constructor. Any exception while creating the
        // object, including a failed cast to AdConfigFactory, is printed and turns into null.
        if ("csj".equals(adProvider)) {
            Class<?> csjConfigImplClass = ClassLoaderUtils.loadClass("com.sdk.ad.csj.CSJConfigImpl");
            try {
                AdConfigFactory configImpl = (AdConfigFactory) csjConfigImplClass.newInstance();
                return configImpl;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else if ("gdt".equals(adProvider)) {
            Class<?> gdtConfigImplClass = ClassLoaderUtils.loadClass("com.sdk.ad.gdt.GDTConfigImpl");
            try {
                AdConfigFactory configImpl = (AdConfigFactory) gdtConfigImplClass.newInstance();
                return configImpl;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else if ("baidu".equals(adProvider)) {
            Class<?> baiduConfigImplClass = ClassLoaderUtils.loadClass("com.sdk.ad.baidu.BaiduConfigImpl");
            try {
                AdConfigFactory configImpl = (AdConfigFactory) baiduConfigImplClass.newInstance();
                return configImpl;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else if ("searchad".equals(adProvider)) {
            Class<?> searchConfigImplClass = ClassLoaderUtils.loadClass("com.sdk.ad.searchad.SearchConfigImpl");
            try {
                AdConfigFactory configImpl = (AdConfigFactory) searchConfigImplClass.newInstance();
                return configImpl;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else if ("bid".equals(adProvider)) {
            Class<?> bidConfigImplClass = ClassLoaderUtils.loadClass("com.sdk.ad.bid.BIDConfigImpl");
            try {
                AdConfigFactory configImpl = (AdConfigFactory) bidConfigImplClass.newInstance();
                return configImpl;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else if ("gro".equals(adProvider)) {
            Class<?> groConfigImplClass = ClassLoaderUtils.loadClass("com.sdk.ad.gro.GROConfigImpl");
            try {
                AdConfigFactory configImpl = (AdConfigFactory) groConfigImplClass.newInstance();
                return configImpl;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        // Any other name, including null, yields null.
        return null;
    }

    /**
     * 构建广告渠道配置数据的请求接口地址和参数值
     * @param context
     * @return
     */
    private String buildConfigUrl(Context context) {
        //测试模式下使用测试服务器配置接口地址
        BidLog.setLogLevel(configProvider.isTestMode());
        // The same test-mode flag sets the BidLog level and picks the test host. The setting
        // "adconfig.url" points the request at another server instead.
        String baseUrl = System.getProperty("adconfig.url",
                configProvider.isTestMode() ? "https://test.adservice.example/adconfig" : "https://adservice.example/adconfig");
        // The query string built from app and device data is appended to the chosen host.
        return buildUrl(context, baseUrl);
    }

    /**
     * 构建不含服务器地址的广告渠道配置数据请求参数
     * @param context
     * @return
     */
    public String getConfigUrl(Context context) {
        // Builds the same query as the request URL but with an empty base, so the result starts
        // with "?pkg=". AdManager passes it to the searchad implementation. With no provider set,
        // it returns the full production address with only pkg instead.
        return buildUrl(context, "");
    }

    /**
     * 构建拼接广告渠道配置数据请求地址和请求参数
     * @param context
     * @param baseUrl
     * @return
     */
    private String buildUrl(Context context, String baseUrl) {
        // Without a provider, only the package name from the Context is sent, and the baseUrl
        // argument is ignored.
        if (configProvider == null) {
            StringBuffer url = new StringBuffer("https://adservice.example/adconfig");
            url.append("?pkg=").append(context.getPackageName());
            return url.toString();
        }
        // Parameters are appended in a fixed order: pkg comes first with "?", and every later one
        // uses "&".
        StringBuffer url = new StringBuffer();
        url.append(baseUrl);
        //包名
        url.append("?pkg=").append(configProvider.getPackageName());
        //操作系统版本
        url.append("&os=").append(Build.VERSION.SDK_INT);
        //应用版本号
        url.append("&vc=").append(configProvider.getVersionCode());
        //应用版本名称
        url.append("&v=").append(configProvider.getVersionName());
        // umid is sent only when the shared SdkConfig value is non-empty.
        if (!TextUtils.isEmpty(SdkConfig.umid)) {
            url.append("&umid=").append(SdkConfig.umid);
        }
        //操作系统版本名称
        try {
            // Free-text Build values are URL-encoded. UTF-8 is a charset every Java platform must
            // support, so these empty catch blocks are not reached in practice.
            String osVersionName = java.net.URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
            url.append("&os_version=").append(osVersionName);
        } catch (UnsupportedEncodingException e) {

        }
        //手机型号
        try {
            String md = java.net.URLEncoder.encode(Build.MODEL, "UTF-8");
            url.append("&md=").append(md);
        } catch (UnsupportedEncodingException e) {

        }
        //软件适配的CPU 1
        try {
            String ca1 = java.net.URLEncoder.encode(Build.CPU_ABI, "UTF-8");
            url.append("&ca1=").append(ca1);
        } catch (UnsupportedEncodingException e) {

        }
        //软件适配的CPU 2
        try {
            String ca2 = java.net.URLEncoder.encode(Build.CPU_ABI2, "UTF-8");
            url.append("&ca2=").append(ca2);
        } catch (UnsupportedEncodingException e) {

        }
        // m, m2 and ch are appended exactly as the provider returns them, without encoding.
        url.append("&m=").append(configProvider.getM());
        url.append("&m2=").append(configProvider.getM2());
        //渠道
        url.append("&ch=").append(configProvider.getChannel());
        //品牌
        try {
            url.append("&br=").append(java.net.URLEncoder.encode(Build.BRAND, "UTF-8"));
        } catch (UnsupportedEncodingException e) {

        }
        // Build.SERIAL is appended without encoding.
        url.append("&serialno=").append(Build.SERIAL);
        //广告SDK版本号
        url.append("&sdkvc=").append(140);
        //广告SDK版本名称
        url.append("&sdkvn=").append("1.4.0");
        if (cacheConfig != null) {
            // getExtraParams is appended as-is, so it needs its own leading "&" to keep the query
            // well formed.
            url.append(cacheConfig.getExtraParams());
        }

        return url.toString();
    }
}
