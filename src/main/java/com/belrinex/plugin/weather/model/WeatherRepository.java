/*
 * Caches weather, hot-city and zodiac-fortune data as JSON files in the app cache directory, and
 * wraps the remote WeatherApi calls. The static load methods read a cache file on an
 * android.os.AsyncTask and hand the entry or an error to a Callback; the save methods write on a
 * shared executor. The static pendingWrites set holds the path of each file being written, and
 * reads and deletes of that path back off while it is there. getZodiacFortuneLiveData combines
 * both sides: it publishes the cached fortune, then refetches and saves when the cache is not from
 * today or holds no fortune.
 */
package com.belrinex.plugin.weather.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.gardetro.network2.RetrofitClient;
import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;
import com.belrinex.cleanmaster.plugin.clean.utils.LocationHelper;
import com.belrinex.cleanmaster.plugin.clean.wxclean.wx.utils.AsyncTask;
import com.belrinex.plugin.weather.homepage.calendar.ZodiacHelper;
import com.belrinex.plugin.weather.model.calendar.CalendarInfoPackage;
import com.belrinex.plugin.weather.model.calendar.ZodiacFortuneInfo;
import com.belrinex.plugin.weather.model.calendar.ZodiacFortuneInfoPackage;
import com.belrinex.plugin.weather.model.calendar.ZodiacSign;
import com.belrinex.plugin.weather.model.dialog.ForecastDialogResponse;
import com.belrinex.plugin.weather.model.dialog.VideoDialogResponse;
import com.belrinex.plugin.weather.net.api.WeatherApi;
import com.belrinex.plugin.weather.net.request.WeatherRequest;
import com.qihoo.utils.ContextUtils;
import com.qihoo.utils.net.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.nio.channels.FileChannel;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import retrofit2.Call;
import retrofit2.Response;

public class WeatherRepository {

    /**
     * These are absolute paths being written right now. The set is concurrent because writes run
     * on executor threads while other threads check it.
     */
    private static Set<String> pendingWrites = new ConcurrentSkipListSet<>();
    private WeatherApi api;

    public static WeatherRepository getInstance() {
        // The holder class creates the single instance, and its Retrofit API, on the first
        // getInstance call.
        return InstanceHolder.INSTANCE;
    }

    public static void loadWeatherInfo(String cityCode, Callback callback) {
        loadCacheAsync(getWeatherCacheFile(cityCode), WeatherInfoPackage.class, callback);
    }

    public static void loadHotCityList(Callback callback) {
        loadCacheAsync(getHotCityCacheFile(), HotCityResponse.class, callback);
    }

    public static File getWeatherCacheFile(String cityCode) {
        // The city code is inserted as-is; for example, "X1" gives weatherinfo_X1.cache.
        return new File(CleanPluginApplication.getAppContext().getCacheDir(),
            String.format(Locale.getDefault(), "weatherinfo_%s.cache", cityCode));
    }

    public static File getHotCityCacheFile() {
        return new File(CleanPluginApplication.getAppContext().getCacheDir(),
            "hot_city_list.cache");
    }

    public static File getZodiacCacheFile(String cityCode) {
        return new File(CleanPluginApplication.getAppContext().getCacheDir(),
            String.format(Locale.getDefault(), "zodiac_fortune_info_%s.cache", cityCode));
    }

    public static WeatherInfoPackage readWeatherInfo(String cityCode) throws IOException {
        // readCache returns null or an entry of the requested type, so this check passes only a
        // real WeatherInfoPackage and maps null to null.
        CityCacheEntry data = readCache(getWeatherCacheFile(cityCode), WeatherInfoPackage.class);
        if (data instanceof WeatherInfoPackage) {
            return (WeatherInfoPackage) data;
        }
        return null;
    }

    public static void loadZodiacFortuneInfo(String cityCode, Callback callback) {
        loadCacheAsync(getZodiacCacheFile(cityCode), ZodiacFortuneInfoPackage.class, callback);
    }

    public static void saveWeatherInfo(String cityCode, WeatherInfoPackage data) {
        writeCacheAsync(getWeatherCacheFile(cityCode), data);
    }

    public static void saveHotCityList(HotCityResponse data) {
        writeCacheAsync(getHotCityCacheFile(), data);
    }

    public static void saveZodiacFortuneInfo(String cityCode, ZodiacFortuneInfoPackage zfip) {
        writeCacheAsync(getZodiacCacheFile(cityCode), zfip);
    }

    public static void deleteCacheFile(File file) {
        try {
            // While a write to the same path is in progress, the call just returns, and nothing
            // here retries the delete.
            if(pendingWrites.contains(file.getAbsolutePath()))
                return;
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void loadCacheAsync(File file, Type infoType, Callback callback) {
        // The read runs in doInBackground, and onPostExecute runs on the main thread, so callbacks
        // may update UI or LiveData directly.
        new android.os.AsyncTask<File, CityCacheEntry, CityCacheEntry>() {
            @Override
            protected CityCacheEntry doInBackground(File... files) {
                try {
                    return readCache(files[0], infoType);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(CityCacheEntry s) {
                super.onPostExecute(s);
                // A null callback drops the result. Otherwise a null entry, from an empty, busy or
                // unreadable file, goes to onError.
                if(callback != null)
                    if (s != null) {
                        callback.onSuccess(s);
                    } else {
                        callback.onError();
                    }
            }
        }.execute(file);
    }

    public static CityCacheEntry readCache(File file, Type infoType) throws IOException {
        FileChannel fc = null;
        try {
            // Mode "rw" creates the file when it is absent, so reading a missing cache leaves an
            // empty file behind and returns null.
            RandomAccessFile rf = new RandomAccessFile(file, "rw");
            // A file that is being written returns null, which callers treat as having no cache,
            // rather than parsing partial JSON.
            if(pendingWrites.contains(file.getAbsolutePath()))
                return null;
            fc = rf.getChannel();
            long size = rf.length();
            // A file of Integer.MAX_VALUE bytes or more cannot fit in an array. The
            // RuntimeException is caught by the Throwable handler below, which returns null.
            if (size >= Integer.MAX_VALUE)
                throw new RuntimeException("File too big! Size=" + size);
            byte[] buff = new byte[(int) size];
            // An empty file yields no bytes and takes the null branch.
            if (rf.read(buff) > 0) {
                // Decoding uses the platform default charset, which matches getBytes() in
                // writeCache.
                String dataJson = new String(buff);
                Gson gson = new Gson();
                CityCacheEntry data = gson.fromJson(dataJson, infoType);
                // If Gson yields null, the NullPointerException here is caught below and null is
                // returned.
                data.setFromCache(true);
                return data;
            } else {
                fc.close();
                rf.close();
                return null;
            }
        } catch (IOException e) {
            Log.e("PluginWeather", "Failed read cache!", e);
            throw e;
        } catch (Throwable e) {
            // 其他异常只记录日志，按无缓存处理
            Log.e("PluginWeather", "Failed read cache!", e);
            return null;
        } finally {
            try {
                if (fc != null)
                    fc.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void writeCacheAsync(File file, CityCacheEntry cacheData) {
        // Null data is ignored, so no file is opened and no path is marked as pending.
        if (cacheData == null)
            return;
        // AsyncTask here is the imported utility class and its executor, not the
        // android.os.AsyncTask used for reads.
        AsyncTask.executor.execute(() -> writeCache(file, cacheData));
    }

    private static void writeCache(File file, CityCacheEntry data) {
        String filePath = file.getAbsolutePath();
        FileChannel fc = null;
        try {
            // The path is marked before FileOutputStream truncates the file, so readers and
            // deletes see it as busy for the whole write.
            pendingWrites.add(filePath);
            FileOutputStream fout = new FileOutputStream(file);
            fc = fout.getChannel();
            Gson gson = new Gson();
            // The write time is stamped into the caller's entry before serialising, so the JSON
            // carries the time that getZodiacFortuneLiveData compares against today.
            data.setLocalLastCacheTime(System.currentTimeMillis());
            String dataJson = gson.toJson(data);
            byte[] sDataJson = dataJson.getBytes();
            fout.write(sDataJson);
            fout.flush();
            fout.close();
        } catch (Throwable e) {
            Log.e("PluginWeather", "Failed create cache!", e);
        } finally {
            // Removing the path in finally means a failed write never leaves it marked as busy.
            pendingWrites.remove(filePath);
            try {
                if (fc != null) fc.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private WeatherRepository() {
        api = RetrofitClient.createRetrofit(false).create(WeatherApi.class);
    }

    /**
     * 根据城市编码获取天气信息
     */
    public Call<WeatherInfoPackage> fetchWeatherInfo(String cityCode) {
        // When offline, this returns a WeatherRequest for the city instead of the API call; both
        // are Call<WeatherInfoPackage>, so callers enqueue them the same way.
        if (!NetworkUtils.isNetworkAvailable(ContextUtils.getContext())) {
            return new WeatherRequest(cityCode);
        } else {
            return api.getWeatherInfo(cityCode);
        }
    }

    public Call<LocationPackage> createLocationRequest(String longitude, String latitude) {
        // This builds a LocationHelper call and does not use the Retrofit api.
        return new LocationHelper.LocationRequestCall(longitude, latitude);
    }

    /**
     * 根据经纬度获取地址和对应的城市编码
     *
     * @param longitude 经度
     * @param latitude  纬度
     */
    public Call<LocationPackage> fetchLocation(String longitude, String latitude) {
        // The arguments reach getLocation as latitude then longitude, which is the reverse of this
        // method's parameter order.
        return api.getLocation(latitude, longitude);
    }

    /**
     * 搜索城市
     */
    public Call<CitySearchResponse> searchCity(String cityName) {
        return api.searchCity(cityName);
    }

    /**
     * 获取热门城市
     */
    public Call<HotCityResponse> fetchHotCities() {
        return api.getHotCity();
    }

    /**
     * 获取弹框相关信息。
     *
     * @param cityCode 城市code
     */
    public Call<ForecastDialogResponse> fetchDialogInfo(String cityCode, String uid) {
        return api.getPopUp(cityCode, uid);
    }

    public Call<BaseNetData> fetchBaseData(String uid, int type) {
        return api.setLiveReportSwitch(uid, type);
    }

    /**
     * 获取多个城市天气
     */
    public Call<MultiWeatherInfo> fetchMultiWeather(String city) {
        return api.getWeatherInfoMulti(city);
    }

    /**
     * 获取弹框配置
     *
     * @param cityCode 城市code
     */
    public Call<RealWeatherResponse> fetchExtraInfo(String cityCode, String uid) {
        return api.getPopUpConfig(cityCode, uid);
    }

    /**
     * 获取运势
     */
    public Call<ZodiacFortuneInfoPackage> fetchZodiacFortune(String cityCode) {
        return api.getZodiacInfo(cityCode);
    }

    /**
     * 获取指定年月的日历信息
     */
    public Call<CalendarInfoPackage> fetchCalendarInfo(int year, int month) {
        // The day is passed as null and stays null in the request.
        return fetchCalendarInfo(year, month, null);
    }

    /**
     * 获取指定某天的日历信息，月和日不足两位时补0
     */
    public Call<CalendarInfoPackage> fetchCalendarInfo(Integer year, Integer month, Integer day) {
        // Month and day below 10 are zero-padded: month 3 and day 7 give "03" and "07", while
        // month 12 stays "12". A null month or day stays null, and a null year becomes the string
        // "null".
        String year_ = String.valueOf(year), month_ = null, day_ = null;
        if (month != null) {
            month_ = String.valueOf(month);
            if (month < 10) {
                month_ = "0" + month_;
            }
        }
        if (day != null) {
            day_ = String.valueOf(day);
            if (day < 10) {
                day_ = "0" + day_;
            }
        }
        return api.getCalendarInfo(year_, month_, day_);
    }

    public LiveData<ZodiacFortuneInfo> getZodiacFortuneLiveData(String city) {
        // A MediatorLiveData is used so the network LiveData can be attached as a source after the
        // asynchronous cache read finishes.
        MediatorLiveData<ZodiacFortuneInfo> result = new MediatorLiveData<>();
        loadZodiacFortuneInfo(city, new Callback() {
            @Override
            public void onSuccess(CityCacheEntry data) {
                ZodiacFortuneInfo zodiacFortuneInfo =
                        ((ZodiacFortuneInfoPackage) data).getZodiacFortuneInfo();

                long localLastCacheTime = data.getLocalLastCacheTime();
                // The time compared here is the one writeCache stamped, and it is checked against
                // the current local day.
                boolean isToday = DateUtils.isToday(localLastCacheTime);

                // A stale cache or a missing fortune triggers a refetch, whose value is forwarded
                // to result, including null on failure.
                if (!isToday || zodiacFortuneInfo == null) {
                    LiveData<ZodiacFortuneInfo> listLiveData = requestZodiacFortune(city);
                    result.addSource(listLiveData, result::setValue);
                }

                // The cached fortune is published at once even when it is stale, so observers see
                // the old data until the refetch answers.
                if (zodiacFortuneInfo != null) {
                    result.setValue(zodiacFortuneInfo);
                }
            }

            @Override
            public void onError() {
                // When there is no cache or it cannot be read, only the network result is
                // published.
                LiveData<ZodiacFortuneInfo> listLiveData = requestZodiacFortune(city);
                result.addSource(listLiveData, result::setValue);
            }
        });
        return result;
    }

    private LiveData<ZodiacFortuneInfo> requestZodiacFortune(String city) {
        MutableLiveData<ZodiacFortuneInfo> result = new MutableLiveData<>();
        fetchZodiacFortune(city).enqueue(new com.belrinex.plugin.weather.model.Callback<ZodiacFortuneInfoPackage>() {
            @Override
            public void onResponse(Call<ZodiacFortuneInfoPackage> call, Response<ZodiacFortuneInfoPackage> response) {
                ZodiacFortuneInfoPackage zfip = response.body();
                // A response without a body or without a fortune publishes null, just like a
                // network failure; only a response that has a fortune is cached.
                if (zfip != null && zfip.getZodiacFortuneInfo() != null) {
                    // The whole package is saved asynchronously before the value is published, so
                    // a later cache read can find it.
                    saveZodiacFortuneInfo(city, zfip);
                    result.setValue(zfip.getZodiacFortuneInfo());
                } else {
                    result.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<ZodiacFortuneInfoPackage> call, Throwable t) {
                result.setValue(null);
            }
        });
        return result;
    }

    public static String getCalendarText() {
        ZodiacSign zs = ZodiacHelper.getSelectedZodiac();
        if (zs == null) {
            // A selected zodiac takes precedence, and the current zodiac is used only when none is
            // selected.
            zs = ZodiacHelper.getCurrentZodiac();
        }
         return zs.getName();
    }

    private static class InstanceHolder {
        private static final WeatherRepository INSTANCE = new WeatherRepository();
    }

    /**
     * These receive the results of the static cache loads; loadCacheAsync calls exactly one of
     * them from onPostExecute, unless the callback is null.
     */
    public interface Callback {
        void onError();

        void onSuccess(CityCacheEntry data);
    }

    /**
     * 获取激励式视频配置
     */
    public Call<VideoDialogResponse> fetchDialogConfig() {
        return api.getVideo();
    }

}
