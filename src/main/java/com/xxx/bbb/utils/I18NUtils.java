package com.xxx.bbb.utils;

import java.util.Locale;

/** The language of the default locale, which picks the rule asset and the text the engine uses. */
public class I18NUtils {

    public static boolean isLangChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static boolean isLangEnglish() {
        return "en".equals(Locale.getDefault().getLanguage());
    }
}
