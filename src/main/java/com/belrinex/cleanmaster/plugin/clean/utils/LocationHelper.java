/*
 * Lazily creates one shared AMap location client set up for a single high-accuracy fix. It also
 * wraps a location lookup in a Retrofit Call so weather code can enqueue it like a network
 * request. LocationRequestCall.enqueue first asks the helper for a location. Whatever status comes
 * back, it then forwards city and district to WeatherRepository and hands the caller's callback to
 * that request. requestLocation answers at once with status 0 and a fixed message, without
 * consulting the client.
 */
package com.belrinex.cleanmaster.plugin.clean.utils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.belrinex.plugin.weather.model.LocationPackage;
import com.belrinex.plugin.weather.model.WeatherRepository;
import com.qihoo.utils.ContextHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okio.Timeout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationHelper {
    static LocationHelper mLocationHelper;
    static List<LocationListener> listeners;
    AMapLocationClient locationClient;


    /**
     * Creation happens under the class lock, so initClient runs once, right after construction,
     * inside the lock.
     */
    public static LocationHelper getInstance() {
        if (mLocationHelper == null) {
            synchronized (LocationHelper.class) {
                if (mLocationHelper == null) {
                    mLocationHelper = new LocationHelper();
                    mLocationHelper.initClient();
                }
            }
        }
        return mLocationHelper;
    }

    /**
     * Configures one-shot, high-accuracy positioning with address lookup, a 30,000 ms HTTP timeout
     * and no cached fixes. A failure while building the client is only printed, which leaves
     * locationClient null, yet the listener list is still created.
     */
    private void initClient() {
        try {
            locationClient = new AMapLocationClient(ContextHolder.getContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            option.setHttpTimeOut(30 * 1000);
            option.setLocationCacheEnable(false);
            option.setOnceLocation(true);
            locationClient.setLocationOption(option);
        } catch (Exception e) {
            e.printStackTrace();
        }

        listeners = new ArrayList<>();
    }


    /**
     * Calls the listener synchronously on the caller's thread with status 0; locationListener must
     * not be null.
     */
    public void requestLocation(LocationListener locationListener) {
        locationListener.onLocated(0, "位置信息获取为空");
    }


    public interface LocationListener {
        void onLocated(int status, String msg);
    }


    public static class LocationRequestCall implements Call<LocationPackage> {

        public String city;
        public String district;
        private boolean executed;

        public LocationRequestCall(String city, String district) {
            this.city = city;
            this.district = district;
        }

        /**
         * Only asynchronous use through enqueue works; synchronous execution always throws
         * IOException.
         */
        @Override
        public Response<LocationPackage> execute() throws IOException {
            throw new IOException("execute 不支持这种方式");
        }

        /**
         * Marks the call executed, then chains the location request into the weather fetch. The
         * listener's error code and message are ignored, so the fetch runs in every case and the
         * callback sees only the fetch outcome.
         */
        @Override
        public void enqueue(final Callback<LocationPackage> callback) {
            executed = true;
            LocationHelper.getInstance().requestLocation(new LocationListener() {
                @Override
                public void onLocated(int errorCode, String msg) {
                    loadLocation(callback);
                }
            });
        }

        /**
         * The caller's callback is attached to the repository's own Call, so responses and
         * failures come from that request.
         */
        private void loadLocation(Callback<LocationPackage> callback) {
            WeatherRepository.getInstance().fetchLocation(city, district).enqueue(callback);
        }

        @Override
        public void cancel() {
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public Call<LocationPackage> clone() {
            return null;
        }

        @Override
        public Request request() {
            return null;
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }


    }

}
