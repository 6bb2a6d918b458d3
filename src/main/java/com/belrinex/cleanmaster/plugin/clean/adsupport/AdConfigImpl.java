/*
 * Supplies the ad SDK with its configuration through the AdConfig interface. getAppConfigs builds
 * app-level entries through AppConfigFactory and skips null results. getAdSourceConfigs builds one
 * AdConfigManager entry per named ad slot, grouping the slots into blocks that share one Bundle of
 * size and type options. The remaining getters report package, version, channel and tag values,
 * reading the Context given at construction where they need it.
 */
package com.belrinex.cleanmaster.plugin.clean.adsupport;

import android.content.Context;
import android.os.Bundle;

import com.gardetro.common.AdViewUtils;
import com.belrinex.cleanmaster.plugin.clean.PluginConstants;
import com.qihoo.utils.ChannelUtils;
import com.sdk.ad.AppConfigFactory;
import com.sdk.ad.AdConfigManager;
import com.sdk.ad.base.config.AdSourceConfig;
import com.sdk.ad.base.config.AppConfig;
import com.sdk.ad.config.AdConfig;

import java.util.ArrayList;
import java.util.List;

public class AdConfigImpl implements AdConfig {

    /**
     * Read only by getPackageName, getChannel, getVersionTag and getPlatformTag.
     */
    private Context context;

    public AdConfigImpl(Context context) {
        this.context = context;
    }

    @Override
    public List<AppConfig> getAppConfigs() {
        // Entries keep creation order, with the "gro" config first.
        List<AppConfig> appConfigs = new ArrayList<AppConfig>();

        String appId;
        String appChannel;
        String appSecret;
        AppConfig appConfig;

        // These options go only to the first config; each later config gets its own empty Bundle.
        Bundle bundle = new Bundle();
        bundle.putBoolean("use_texture_view", false);
        bundle.putBoolean("allow_show_notify", false);
        bundle.putBoolean("allow_showpage_screenlock", false);
        bundle.putBoolean("support_multi_process", true);

        appId = "";
        appSecret = "";
        // A null return from the factory is skipped, so the list can hold fewer entries than the
        // calls made.
        appConfig = AppConfigFactory.createAppConfig("gro", appId, appSecret, false, false, bundle);
        if (appConfig != null)
            appConfigs.add(appConfig);

        appId = "";
        appSecret = "";
        appChannel = "";
        // The channel, id and secret locals are reassigned before each call, so each config is
        // built from the values set just above it.
        appConfig = AppConfigFactory.createAppConfig(appChannel, appId, appSecret, false, false, new Bundle());
        if (appConfig != null)
            appConfigs.add(appConfig);

        appId = "";
        appSecret = "";
        appChannel = "";
        appConfig = AppConfigFactory.createAppConfig(appChannel, appId, appSecret, false, false, new Bundle());
        if (appConfig != null)
            appConfigs.add(appConfig);

        appId = "";
        appSecret = "";
        appChannel = "";
        appConfig = AppConfigFactory.createAppConfig(appChannel, appId, appSecret, false, false, new Bundle());
        if (appConfig != null)
            appConfigs.add(appConfig);

        // the last config is added a second time
        if (appConfig != null)
            appConfigs.add(appConfig);
        // When all four factory calls return non-null, this list has five entries: the four
        // created plus the repeat.
        return appConfigs;
    }

    @Override
    public List<AdSourceConfig> getAdSourceConfigs() {
        // Each block below assigns a new Bundle to `bundle` and passes that same instance to every
        // createAdConfig call in the block, so all slots in a block share its size and type
        // options. Reassigning `bundle` starts the next group.
        List<AdSourceConfig> adConfigs = new ArrayList<AdSourceConfig>();
        String csjHDSplashPosId;
        String csjFullVideoPosId, csjFullScreenVideoPosId;
        String csjFeedPosId, csjCardPosId;
        String csjInterstitialPosId;
        String csjRewardVideoPosId, csjStillVideoPosId;
        String csjSplashVideoPosId, csjDropWaterPosId;
        String csjDropWaterVideoPosId;

        String csjWifiSpeedUpPosId = "";
        String csjWifiAntiRubPosId = "";
        String csjWifiCoolingPosId = "";
        String csjWifiConnectSuccessPosId = "";
        String csjWifiSpeedTestPosId = "";
        String csjWifiSpeedUpHomeBannerPosId = "";
        String csjWifiAntiRubHomeBannerPosId = "";
        String csjWifiCoolingHomeBannerPosId = "";
        String csjWifiSpeedTestHomeBannerPosId = "";
        String csjMainDisPowerChargePosId = "";
        String csjCalendarPopPosId = "";
        String csjWeatherChargePopPosId = "";
        String csjWeatherWifiHomeBannerPosId = "";
        String csjWeatherWifiPosId = "";
        String csjWeatherHomeDesktopInterstitialPosId = "";
        String csjWeatherWifiRemindSecondLevelPosId = "";
        String csjWeatherVideoForecastPostId = "";
        String csjMainPosId = "";
        String csjWatchVideoBackVideoPosId = "";
        String csjWeatherForecastPosId = "";
        String csjPowerChargePosId = "";
        String csjVideoClearPosId = "";
        String csjWxClearPosId = "";
        String csjSavePowerPosId = "";
        String csjOnekeySpeedPosId = "";
        String csjInstallPopPosId = "";
        String csjUninstallPopPosId = "";
        String csjLowMemPopPosId = "";
        String csjCalendarPosId = "";
        String csjCleanResultPosId = "";
        String csjVirusResultPosId = "";

        String csjDropWaterFullScreenVideoPosId = "";

        // Every slot in this method uses this channel, the same string as the first app config in
        // getAppConfigs.
        String channel_tt = "gro";


        Bundle bundle;


        //开屏配置
        {
            // Splash options are 1080 by 1920 plus a splash_timeout of 5000.
            csjHDSplashPosId = "";
            bundle = new Bundle();
            bundle.putInt("ad_width", 1080);
            bundle.putInt("ad_height", 1920);
            bundle.putInt("splash_timeout", 5000);
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "splash_1", csjHDSplashPosId, bundle));

            // dust_full and water_full reuse the splash Bundle, so they get the same size and
            // timeout.
            csjDropWaterPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "dust_full", csjDropWaterPosId, bundle));

            csjRewardVideoPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "water_full", csjRewardVideoPosId, bundle));

        }


        //信息流广告
        bundle = new Bundle();
        // card_type 5 and ad_pos_type 9 are shared by the three slots in this block.
        bundle.putInt("card_type", 5);
        bundle.putInt("ad_pos_type", 9);
        {
            csjCardPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "", csjCardPosId, bundle));

            // Unlike its neighbours, this slot uses its slot name as the position id.
            csjMainDisPowerChargePosId = "dispower_charge";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "dispower_charge", csjMainDisPowerChargePosId, bundle));
            csjCalendarPopPosId = "calendar_pop";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "calendar_pop", csjCalendarPopPosId, bundle));

        }
        //信息流非模板
        bundle = new Bundle();
        bundle.putInt("ad_width", 600);
        bundle.putInt("ad_height", 0);
        bundle.putInt("ad_pos_type", 3);
        {
            csjMainPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "main_1", csjMainPosId, bundle));

            csjCalendarPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "main_calendar", csjCalendarPosId, bundle));

            csjCleanResultPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "clean_result", csjCleanResultPosId, bundle));

            csjVirusResultPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "antivirus_result", csjVirusResultPosId, bundle));

            csjWxClearPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "wx_clean", csjWxClearPosId, bundle));

            csjSavePowerPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "save_power", csjSavePowerPosId, bundle));

            csjOnekeySpeedPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "onekey_speed", csjOnekeySpeedPosId, bundle));


            csjInstallPopPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "uninstall_popup", csjInstallPopPosId, bundle));

            csjUninstallPopPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "lowmem_pop", csjUninstallPopPosId, bundle));

            csjLowMemPopPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "install_pop", csjLowMemPopPosId, bundle));




            csjWeatherForecastPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "", csjWeatherForecastPosId, bundle));

            csjVideoClearPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "video_clean", csjVideoClearPosId, bundle));

            csjPowerChargePosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "power_charge", csjPowerChargePosId, bundle));

            csjWeatherWifiHomeBannerPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "weather_main", csjWeatherWifiHomeBannerPosId, bundle));
            csjWatchVideoBackVideoPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "back_reward", csjWatchVideoBackVideoPosId, bundle));
            csjWeatherWifiRemindSecondLevelPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "weather_notice", csjWeatherWifiRemindSecondLevelPosId, bundle));
            csjMainPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "main_1", csjMainPosId, bundle));

            // The position id comes from PluginConstants rather than a literal, as it does again
            // for water_video.
            csjDropWaterFullScreenVideoPosId = PluginConstants.WATER_SMALL_POS_ID;
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "water_small", csjDropWaterFullScreenVideoPosId, bundle));

            // dust_small passes its id directly as a literal, without a local variable.
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "dust_small", "", bundle));

        }

        //wifi小banner配置
        bundle = new Bundle();
        // These wifi banners use a width of 300 with pos type 3.
        bundle.putInt("ad_width", 300);
        bundle.putInt("ad_height", 0);
        bundle.putInt("ad_pos_type", 3);
        {
            csjWifiSpeedUpPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "wifi_speedup_small", csjWifiSpeedUpPosId, bundle));

            csjWifiAntiRubPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "wifi_anti_rub_small", csjWifiAntiRubPosId, bundle));

            csjWifiCoolingPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "wifi_cooling_small", csjWifiCoolingPosId, bundle));

            csjWifiConnectSuccessPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "wifi_connect_success_small", csjWifiConnectSuccessPosId, bundle));

            csjWifiSpeedTestPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "wifi_speed_test_small", csjWifiSpeedTestPosId, bundle));

        }

        //wifi小banner配置2
        bundle = new Bundle();
        // Same values as the previous block but a separate Bundle instance, so the "_2" slots
        // don't share an object with the first banner group.
        bundle.putInt("ad_width", 300);
        bundle.putInt("ad_height", 0);
        bundle.putInt("ad_pos_type", 3);
        {
            csjWifiSpeedUpHomeBannerPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "wifi_speedup_small_2", csjWifiSpeedUpHomeBannerPosId, bundle));

            csjWifiAntiRubHomeBannerPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "wifi_anti_rub_small_2", csjWifiAntiRubHomeBannerPosId, bundle));

            csjWifiCoolingHomeBannerPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "wifi_cooling_small_2", csjWifiCoolingHomeBannerPosId, bundle));

            csjWifiSpeedTestHomeBannerPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "wifi_speed_test_small_2", csjWifiSpeedTestHomeBannerPosId, bundle));
        }

        //弹窗广告
        bundle = new Bundle();
        // Pop-up slots use the same 300-wide, pos-type-3 values in a Bundle of their own.
        bundle.putInt("ad_width", 300);
        bundle.putInt("ad_height", 0);
        bundle.putInt("ad_pos_type", 3);
        {
            csjWeatherVideoForecastPostId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "weather_video_forecast_pop", csjWeatherVideoForecastPostId, bundle));
            csjWeatherWifiPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "weather_forecast_pop", csjWeatherWifiPosId, bundle));
        }



        //天气广告
        bundle = new Bundle();
        // Only the width differs from the pop-up block: 288 instead of 300.
        bundle.putInt("ad_width", 288);
        bundle.putInt("ad_height", 0);
        bundle.putInt("ad_pos_type", 3);
        {
            csjWeatherChargePopPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "weather_wifi_remind_ad", csjWeatherChargePopPosId, bundle));
        }


        //激励视频广告
        bundle = new Bundle();
        bundle.putInt("ad_width", 1080);
        bundle.putInt("ad_height", 1920);
        bundle.putInt("reward_amount", 3);  // 3个
        // Reward slots use pos type 5 at 1080 by 1920, and small_app below shares this Bundle.
        bundle.putInt("ad_pos_type", 5);
        {
            csjFullScreenVideoPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "unlock_video", csjFullScreenVideoPosId, bundle));

            csjStillVideoPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "still_video", csjStillVideoPosId, bundle));

            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "small_app", "", bundle));
        }
        //信息流广告
        bundle = new Bundle();
        // ad_count 1 is set only here and in the interstitial block.
        bundle.putInt("ad_pos_type", 3);
        bundle.putInt("ad_width", 400);
        bundle.putInt("ad_height", 0);
        bundle.putInt("ad_count", 1);
        {
            //feed
            csjFeedPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "clean_result_feed", csjFeedPosId, bundle));
        }


        //插屏广告
        bundle = new Bundle();
        // Interstitials are pos type 7 with a fixed 400 by 300 size.
        bundle.putInt("ad_pos_type", 7);
        bundle.putInt("ad_width", 400);
        bundle.putInt("ad_height", 300);
        bundle.putInt("ad_count", 1);
        {
            csjInterstitialPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "main_interstitial", csjInterstitialPosId, bundle));

            csjWeatherHomeDesktopInterstitialPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "weather_desktop_interstitial_ad", csjWeatherHomeDesktopInterstitialPosId, bundle));
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "weather_wifi_remind_second_level_ad", csjWeatherWifiRemindSecondLevelPosId, bundle));
        }
        //开屏视频
        bundle = new Bundle();
        // This Bundle sets only a 500 by 500 size with no ad_pos_type key, and all four slots in
        // the block share it.
        bundle.putInt("ad_width", 500);
        bundle.putInt("ad_height", 500);
        {
            csjSplashVideoPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "main_splash_video", csjSplashVideoPosId, bundle));

        // Although not indented with its neighbours, this call sits inside the same block and uses
        // the 500 by 500 Bundle.
        csjFullVideoPosId = "";
        adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                "unlock_fullscreen_video", csjFullVideoPosId, bundle));

            csjDropWaterVideoPosId = "";
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "dust_video", csjDropWaterVideoPosId, bundle));
            // Reassigning the local here does not change the water_small entry, which already
            // received the earlier string value.
            csjDropWaterFullScreenVideoPosId = PluginConstants.WATER_VIDEO_POS_ID;
            adConfigs.add(AdConfigManager.getInstance().createAdConfig(channel_tt,
                    "water_video", csjDropWaterFullScreenVideoPosId, bundle));
        }
        // createAdConfig results are added exactly as returned, with no null filtering, in
        // creation order.
        return adConfigs;
    }


    @Override
    public String getPackageName() {
        // The package name is taken from the context passed to the constructor.
        return this.context.getPackageName();
    }

    @Override
    public boolean isTestMode() {
        // Always reports production mode to the SDK.
        return false;
    }

    @Override
    public int getVersionCode() {
        // The version code and name are fixed literals rather than values read from the package
        // manager, so 10810 and "1.8.10" must be changed together.
        return 10810;
    }

    @Override
    public String getVersionName() {
        return "1.8.10";
    }

    @Override
    public String getChannel() {
        // The channel is resolved at each call through ChannelUtils for the stored context.
        return ChannelUtils.getChannel(context);
    }



    @Override
    public String getVersionTag() {
        // Both tags are delegated to AdViewUtils using the same stored context.
        return AdViewUtils.getVersionTag(context);
    }

    @Override
    public String getPlatformTag() {
        return AdViewUtils.getPlatformTag(context);
    }
}
