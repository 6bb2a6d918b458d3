/*
 * Keeps the persistent weather notification filled in. Once the notification service is bound, it
 * collects location, weather, air quality, lunar calendar and icon data from the cache, the
 * network and EventBus into one shared Bundle, then pushes that Bundle to the service. Every
 * writer locks on the Bundle and then calls notifyUpdate, which queues run on one background
 * thread to send the current Bundle through the remote interface. Nothing is sent before
 * onServiceConnected sets that interface, and pushes after a disconnect are dropped. An hourly
 * periodic task repeats the location and weather load.
 */
package com.belrinex.cleanmaster.plugin.clean.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gardetro.cleanmaster.utils.StatsReporter;
import com.gardetro.storage.Prefs;
import com.qihoo.utils.ContextUtils;
import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;
import com.belrinex.cleanmaster.plugin.clean.a.RemoteService;
import com.belrinex.cleanmaster.plugin.clean.utils.LocationHelper;
import com.belrinex.plugin.weather.event.CityChangedEvent;
import com.belrinex.plugin.weather.model.CityCacheEntry;
import com.belrinex.plugin.weather.model.LocationInfo;
import com.belrinex.plugin.weather.model.LocationPackage;
import com.belrinex.plugin.weather.model.WeatherInfo;
import com.belrinex.plugin.weather.model.WeatherInfoPackage;
import com.belrinex.plugin.weather.model.WeatherRepository;
import com.belrinex.plugin.weather.model.calendar.CalendarInfo;
import com.belrinex.plugin.weather.model.calendar.CalendarInfoPackage;
import com.belrinex.plugin.weather.setting.city.CitySpHelper;
import com.belrinex.plugin.weather.workmanager.WorkRequestBuilder;
import com.belrinex.plugin.weather.workmanager.WorkScheduler;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import com.belrinex.plugin.weather.model.Callback;
import retrofit2.Response;

/**
 * One instance, held in InstanceHolder, acts as the service connection, the EventBus subscriber
 * and the executor task.
 */
public class WeatherNotificationManager implements ServiceConnection, Runnable {

    /**
     * A single thread runs pushes in submission order, so two pushes never reach the service at
     * the same time and callers never wait on the remote call.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Null until the service connects and again after it disconnects; run copies it to a local
     * first, so a reset during a push does not affect that call.
     */
    private RemoteService remoteService;

    /**
     * Accumulated notification state keyed by name, and also the lock for every read and write.
     * Entries are overwritten but never removed, so each value stays until new data replaces it.
     */
    private final Bundle extras = new Bundle();

    /**
     * The launcher receiver is registered before the preference check, so it exists even when the
     * persistent notification is off; the preference counts as on if it was never set. On API 26
     * and later the service starts as a foreground service, and it is then bound with the
     * singleton as the connection. Any exception is printed and startup stops.
     */
    public static void start() {
        try {
            final Context context = CleanPluginApplication.getAppContext();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.belrinex.weather.action.LAUNCHER");
            context.registerReceiver(new LauncherActionReceiver(), intentFilter);

            boolean longNoticationEnabled = (Boolean) Prefs.get(context, "SP_LONG_NOTICATION", Boolean.valueOf(true));
            if (!longNoticationEnabled) {
                return;
            }

            Intent it = new Intent("com.belrinex.weather.action.PERSISTENT_NOTIFICATION");
            it.setPackage(context.getPackageName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(it);
            } else {
                context.startService(it);
            }
            context.bindService(it, WeatherNotificationManager.getInstance(), Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static WeatherNotificationManager getInstance() {
        return WeatherNotificationManager.InstanceHolder.instance;
    }

    private WeatherNotificationManager() {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            remoteService = RemoteService.RemoteServiceStub.asInterface(service);

            EventBus.getDefault().register(this);

            scheduleWork();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows cached weather first, which also starts a live load through its finally block, then
     * schedules loadLocation hourly under the tag NotificationWorker.
     */
    private void scheduleWork() {
        loadCachedWeather();
        WorkScheduler.getInstance().schedule(new WorkRequestBuilder()
                .setTag("NotificationWorker")
                .setInterval(DateUtils.HOUR_IN_MILLIS)
                .setPeriodic(true)
                .setTask(this::loadLocation));
    }

    /**
     * Receives every posted object and acts only on CityChangedEvent, on the main thread in
     * posting order. Events this class posted from loadWeather are skipped, so its own update is
     * not applied twice. Events without weather, or arriving when no named city is selected, are
     * dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventMainThread(Object object) {
        if (object instanceof CityChangedEvent) {
            CityChangedEvent event = (CityChangedEvent) object;
            // 非当前通知栏产生的事件
            if (event.source == WeatherNotificationManager.class) {
                return;
            }

            if (event.weatherInfo == null) {
                return;
            }

            CitySpHelper.SpCityBean bean = CitySpHelper.getSelectedCity();
            if (bean == null || TextUtils.isEmpty(bean.getName())) {
                return;
            }

            synchronized (extras) {
                extras.putString("LOCATION", bean.getName());
            }
            updateWeather(event.weatherInfo);
        }
    }

    /**
     * Fills the notification from stored weather before any network result arrives. The cached
     * entry is applied only if it is a WeatherInfoPackage with weather and WEATHER_INFO is still
     * absent, so a live update already in place is not overwritten. loadLocation runs in the
     * finally block on every path, including no city, no cache file or an exception.
     */
    private void loadCachedWeather() {
        try {
            CitySpHelper.SpCityBean bean = CitySpHelper.getSelectedCity();
            if (bean == null) {
                return;
            }

            String cityCode = bean.getCityCode();
            if (bean.getName() != null) {
                synchronized (extras) {
                    extras.putString("LOCATION", bean.getName());
                }
            }

            File cacheFile = WeatherRepository.getWeatherCacheFile(cityCode);
            if (!cacheFile.exists()) {
                return;
            }

            WeatherRepository.loadWeatherInfo(cityCode, new WeatherRepository.Callback() {
                @Override
                public void onSuccess(CityCacheEntry weatherInfoPackage) {
                    synchronized (extras) {
                        if (weatherInfoPackage instanceof WeatherInfoPackage) {
                            if (!extras.containsKey("WEATHER_INFO")) {
                                if (((WeatherInfoPackage) weatherInfoPackage).getWeatherInfo() != null) {
                                    Calendar calendar = Calendar.getInstance();
                                    updateWeather(((WeatherInfoPackage) weatherInfoPackage).getWeatherInfo());
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {

        } finally {
            loadLocation();
        }
    }

    /**
     * The periodic work is not cancelled here; its pushes simply have no interface to go to.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        remoteService = null;

        EventBus.getDefault().unregister(this);
    }

    /**
     * 加载日历信息
     */
    private void loadCalendar() {
        // Calendar.MONTH is zero-based, so one is added: a March date requests month 3.
        Calendar c = Calendar.getInstance();
        WeatherRepository.getInstance().fetchCalendarInfo(
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        CalendarInfoPackage cip = (CalendarInfoPackage) response.body();
                        if (cip == null || cip.getCalendarInfo() == null) {
                            return;
                        }

                        // Only the current lunar entry's getChineseEar value is used. A missing
                        // body, calendar or entry, or a failed call, leaves the earlier value in
                        // place.
                        CalendarInfo.LunarInfo lunarInfo = cip.getCalendarInfo().getCurrent();
                        if (lunarInfo != null) {
                            String ear = lunarInfo.getChineseEar();
                            updateChineseEar(ear);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                    }
                });
    }

    /**
     * 加载当前位置
     */
    private void loadLocation() {
        // Each pass refreshes the lunar calendar, so the hourly task also keeps it current.
        loadCalendar();

        LocationHelper.getInstance().requestLocation(new LocationHelper.LocationListener() {
            @Override
            public void onLocated(int eCode, String errorType) {
            }
        });
        CitySpHelper.SpCityBean bean = CitySpHelper.getSelectedCity();
        if (bean != null && !TextUtils.isEmpty(bean.getName())) {
            synchronized (extras) {
                // LOCATION is written only if it is still empty, so a name set earlier by the
                // cache load or a city event is kept.
                if (extras.getString("LOCATION") == null) {
                    extras.putString("LOCATION", bean.getName());
                }
            }

            loadWeather(bean.getCityCode());
        } else {
            // With no named city selected, the city code comes from the network location request.
            // The area's country becomes the location only if none is set. A failed request is
            // reported as a statistic, and an empty body, info or area silently stops the load.
            WeatherRepository.getInstance().createLocationRequest("", "").enqueue(new Callback<LocationPackage>() {
                @Override
                public void onResponse(Call<LocationPackage> call, Response<LocationPackage> response) {
                    LocationPackage lp = response.body();
                    if (lp != null) {
                        LocationInfo locationInfo = lp.getLocationInfo();

                        if (locationInfo != null) {
                            LocationInfo.AreaBean areaBean = locationInfo.getArea();
                            if (areaBean != null) {
                                synchronized (extras) {
                                    if (extras.getString("LOCATION") == null) {
                                        extras.putString("LOCATION", areaBean.getCountry());
                                    }
                                }

                                loadWeather(locationInfo.getCityCode());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<LocationPackage> call, Throwable t) {
                    StatsReporter.reportNoWeather("noweather", "noti_location_fail");
                }
            });
        }
    }

    /**
     * Posts the new weather with this class as the source, so other subscribers receive it while
     * onEventMainThread ignores it, then updates the notification directly. A null body or null
     * weather does nothing, and a failure is only reported.
     */
    private void loadWeather(String cityCode) {
        WeatherRepository.getInstance().fetchWeatherInfo(cityCode).enqueue(new Callback<WeatherInfoPackage>() {
            @Override
            public void onResponse(Call<WeatherInfoPackage> call, Response<WeatherInfoPackage> response) {
                WeatherInfoPackage wip = response.body();
                if (wip == null) {
                    return;
                }

                WeatherInfo weatherInfo = wip.getWeatherInfo();
                if (weatherInfo != null) {
                    EventBus.getDefault().post(new CityChangedEvent(WeatherNotificationManager.class, cityCode, wip.getWeatherInfo()));
                    updateWeather(weatherInfo);
                }
            }

            @Override
            public void onFailure(Call<WeatherInfoPackage> call, Throwable t) {
                StatsReporter.reportNoWeather("noweather", "noti_weather_fail");
            }
        });
    }

    /**
     * Each call queues one push, which sends the Bundle as it stands when run takes the lock.
     */
    private void notifyUpdate() {
        executor.execute(this);
    }

    /**
     * Starts an asynchronous icon load that later stores the bitmap and queues its own push, then
     * copies the weather name, temperatures, icons and colour. An exception in the real-time part
     * is swallowed, keeping any keys already written. Air quality is applied separately.
     */
    public void updateWeather(WeatherInfo weatherInfo) {
        WeatherInfo.Real real = weatherInfo.getReal();
        synchronized (extras) {
            if (real != null) {
                try {
                    Glide.with(ContextUtils.getContext()).asBitmap().load(real.getIcon()).into(iconTarget);

                    if (real.getNotifyIcon() != null) {
                        extras.putString("BIG_ICON_BACKGROUND_WEATHER", real.getNotifyIcon().getBigIcon());
                        extras.putString("SMALL_ICON_BACKGROUND_WEATHER", real.getNotifyIcon().getSmallIcon());
                        extras.putString("BACKGROUND_COLOR", real.getNotifyIcon().getColor());
                    }
                    extras.putString("WEATHER_INFO", real.getWeatherName());
                    extras.putString("CURRENT_TEMPERATURE", real.getTemperature() + real.getSymbol());
                    if (real.getTemperatureRange() != null) {
                        // The low value takes the range's night figure and the high value takes
                        // the day figure, each followed by the same symbol.
                        extras.putString("LOW_TEMPERATURE", real.getTemperatureRange().getNight() + real.getSymbol());
                        extras.putString("HIGH_TEMPERATURE", real.getTemperatureRange().getDay() + real.getSymbol());
                    }
                } catch (Exception e) {
                }
            }

            WeatherInfo.Air air = weatherInfo.getAir();
            if (air != null) {
                extras.putString("AIR_QUALITY", air.getTip());
            }
        }

        notifyUpdate();
    }

    public void updateChineseEar(String chineseEar) {
        synchronized (extras) {
            extras.putString("CHINESE_EAR", chineseEar);
        }
        notifyUpdate();
    }

    /**
     * The Bundle lock is held during the remote call, so writers wait and cannot change it
     * mid-transfer. A RemoteException is printed and that push is lost, with no retry.
     */
    @Override
    public void run() {
        RemoteService service = remoteService;
        if (service != null) {
            synchronized (extras) {
                try {
                    service.updateNotification(extras);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A recycled bitmap is not stored, but a push is queued in either case.
     */
    private final SimpleTarget<Bitmap> iconTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            if (!resource.isRecycled()) {
                synchronized (extras) {
                    extras.putParcelable("ICON_WEATHER", resource);
                }
            }

            notifyUpdate();
        }
    };

    /**
     * The instance is created when this holder is first used, at the first getInstance call, and
     * class initialization ensures it is created only once.
     */
    static class InstanceHolder {
        static final WeatherNotificationManager instance = new WeatherNotificationManager();
    }

}
