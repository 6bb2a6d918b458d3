/*
 * Carries a place from the server's JSON, which Gson reads with city_code mapped onto cityCode, to
 * other components as a Parcel. The Parcel constructor and writeToParcel must keep one field
 * order, city code then area, and inside AreaBean country then detail; changing only one side
 * makes the later fields read back into the wrong members.
 */
package com.belrinex.plugin.weather.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * A place with its city code. It travels as the "SEARCH_CITY" result extra, so it is Parcelable;
 * its text (toString) is the area's detail, or the city name when there is no detail.
 */
public class LocationInfo implements Parcelable {
    @SerializedName("city_code")
    private String cityCode;
    private AreaBean area;

    public LocationInfo() {
    }

    /**
     * Rebuilds an instance from a Parcel that writeToParcel filled; CREATOR calls it.
     */
    protected LocationInfo(Parcel in) {
        cityCode = in.readString();
        // area may be null: writeParcelable and readParcelable carry a null through, and toString
        // then returns the empty string.
        area = in.readParcelable(AreaBean.class.getClassLoader());
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public AreaBean getArea() {
        return area;
    }

    public void setArea(AreaBean area) {
        this.area = area;
    }

    @Override
    public String toString() {
        if (area == null) {
            return "";
        }
        // TextUtils.isEmpty counts null as empty too, so a detail of "" or null with country
        // "Paris" gives "Paris"; if country is null as well, the result is null, not "".
        return TextUtils.isEmpty(area.detail) ? area.country : area.detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor's read order: the code first, then the area.
        dest.writeString(cityCode);
        dest.writeParcelable(area, flags);
    }

    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel in) {
            return new LocationInfo(in);
        }

        @Override
        public LocationInfo[] newArray(int size) {
            return new LocationInfo[size];
        }
    };

    /** The city name ("country") and the full place text ("detail"). */
    public static class AreaBean implements Parcelable {
        private String country;
        private String detail;

        public AreaBean() {
        }

        protected AreaBean(Parcel in) {
            country = in.readString();
            detail = in.readString();
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getDetail() {
            return detail;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the AreaBean(Parcel) constructor reads: country, then detail.
            dest.writeString(country);
            dest.writeString(detail);
        }

        public static final Creator<AreaBean> CREATOR = new Creator<AreaBean>() {
            @Override
            public AreaBean createFromParcel(Parcel in) {
                return new AreaBean(in);
            }

            @Override
            public AreaBean[] newArray(int size) {
                return new AreaBean[size];
            }
        };
    }
}
