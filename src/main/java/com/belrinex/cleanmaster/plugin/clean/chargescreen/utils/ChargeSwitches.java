/*
 * Exposes named switches and small records backed by ChargeScreenPrefs. These are the main-page
 * ad, news, wifi, full-alert and news-new flags, a stored date, and a daily count of news-center
 * clicks. The click record is one string "day_count", with day as day of year. recordNewsClick
 * reads it through getNewsClickRecord, adds one and writes it back under today's day.
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.belrinex.cleanmaster.plugin.clean.chargescreen.content.ChargeContentFragment;

import java.util.Calendar;
import java.util.Locale;

public class ChargeSwitches {
	
	public static void setMainpageAd(boolean b) {
		ChargeScreenPrefs.putBoolPref(ChargeScreenPrefs.SHAREPREF_KEY_MAINPAGE_AD, b);
	}
	
	public static boolean isMainpageAd() {
		boolean b = ChargeScreenPrefs.getBoolPref(ChargeScreenPrefs.SHAREPREF_KEY_MAINPAGE_AD, true);
		return b;
	}
	
	public static void setMainpageNews(boolean b) {
		ChargeScreenPrefs.putBoolPref(ChargeScreenPrefs.SHAREPREF_KEY_MAINPAGE_NEWS, b);
	}
	
	// 资讯开关: read from the preference SettingActivity writes for the current page (news on page 1, else ad)
	public static boolean getNewsSwitch() {
		// pageIndex is a static field read at each call, so the result follows that fragment's
		// current page.
		if (ChargeContentFragment.pageIndex == 1) {
			return ChargeScreenPrefs.getBoolPref(ChargeScreenPrefs.SHAREPREF_KEY_MAINPAGE_NEWS, true);
		}
		return isMainpageAd();
	}

	public static void setMainpageDate(long newsDate) {
		ChargeScreenPrefs.putLongPref(ChargeScreenPrefs.SHAREPREF_KEY_MAINPAGE_DATE, newsDate);
	}

	// wifi开关
	public static void setWifiSwitch(boolean b) {
		ChargeScreenPrefs.putBoolPref(ChargeScreenPrefs.SHAREPREF_KEY_WIFI_SWITCH, b);
	}

	// wifi开关
	public static boolean isWifiSwitch() {
		// Wifi defaults to false, while the ad, news and full-alert switches default to true.
		return ChargeScreenPrefs.getBoolPref(ChargeScreenPrefs.SHAREPREF_KEY_WIFI_SWITCH, false);
	}

	public static boolean isFullAlertEnabled() {
		return ChargeScreenPrefs.getBoolPref(ChargeScreenPrefs.KEY_FULL_ALERT_SWITCHER, true);
	}

	public static void enableFullAlert() {
		ChargeScreenPrefs.putBoolPref(ChargeScreenPrefs.KEY_FULL_ALERT_SWITCHER, true);
	}

	public static void disableFullAlert() {
		ChargeScreenPrefs.putBoolPref(ChargeScreenPrefs.KEY_FULL_ALERT_SWITCHER, false);
	}


	/**
	 * 记录消息中心点击事件
	 * 
	 */
	public static void recordNewsClick() {
		int dayOfYearField = Calendar.DAY_OF_YEAR;
		final String prefix = "_";
        Pair<Integer, Integer> record = getNewsClickRecord();
		int count = record.second;
		count += 1;
		StringBuilder sb = new StringBuilder();
		// Today's day is written even when the record kept an older day. For example, a kept
		// "350_4" clicked on day 10 is written as "10_5".
		sb.append(Calendar.getInstance(Locale.getDefault()).get(dayOfYearField)).append(prefix).append(count);
        String s = sb.toString();
        ChargeScreenPrefs.putStringPref(ChargeScreenPrefs.SHAREPREF_KEY_NEWS_USER_CLICK, s);
	}
    /**
     * 读取消息中心点击记录（日期, 次数）
     *
     */
    public static Pair<Integer, Integer> getNewsClickRecord() {
        int dayOfYearField = Calendar.DAY_OF_YEAR;
        int dayIndex = Calendar.getInstance(Locale.getDefault()).get(dayOfYearField);
        Pair<Integer, Integer> res = new Pair<Integer, Integer>(dayIndex, 0);
        String s = ChargeScreenPrefs.getStringPref(ChargeScreenPrefs.SHAREPREF_KEY_NEWS_USER_CLICK, "");
        try {
            final String prefix = "_";
            if (! TextUtils.isEmpty(s) &&  s.contains(prefix)) {
                String[] strs = s.split(prefix);
                if (strs != null && strs.length > 1) {
                    int day = Integer.valueOf(strs[0]);
                    int count = Integer.valueOf(strs[1]);
                    // When the stored day is above 335 and today is below 30, today is shifted
                    // past 365 so that late December compares against early January. For example,
                    // stored 360 and today 5 gives 370.
                    if (day > 365 - 30 && dayIndex < 30) {
                        dayIndex = 365 + dayIndex;
                    }

                    final int threshold = 30;
                    final int maxCount = 4;
                    // At 4 or more clicks the record is kept until more than 30 days pass, then
                    // reset to today with 0. Below 4 it is kept only on the same day. Any other
                    // case, or a parse failure, yields today with 0.
                    if (count >= maxCount) {
                        int delta = Math.abs(dayIndex - day);
                        if (delta > threshold) {
                            res = new Pair<Integer, Integer>(dayIndex, 0 );
                        } else {
                            res = new Pair<Integer, Integer>(day, count);
                        }
                    } else if (count < maxCount && dayIndex == day) {
                        res = new Pair<Integer, Integer>(dayIndex, count );
                    }
                }
            }
        } catch (Exception  e) {

        }
        return res;
    }

    public static void setNewsNewFlag(boolean b) {
        ChargeScreenPrefs.putBoolPref(ChargeScreenPrefs.SHAREPREF_KEY_NEWS_NEW, b);
    }
}
