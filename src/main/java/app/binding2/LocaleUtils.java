/*
 * Maps the app's language codes to Java locales and applies them to a configuration and to the JVM
 * default. The code 'zt' becomes Chinese for Taiwan and 'id' becomes the locale language 'in';
 * every other code passes through with no country. The is* methods compare the raw app code, so
 * isChinese is false for 'zt'.
 */
package app.binding2;

import android.content.res.Configuration;

import java.util.Locale;

public class LocaleUtils {

    /**
     * For example, 'zt' gives new Locale("zh", "TW") and 'en' gives new Locale("en", "").
     */
    private static Locale toLocale(String language) {
        return new Locale(toLanguage(language), toCountry(language));
    }


    public static boolean isChinese(String language) {
        return "zh".equals(language);
    }

    public static boolean isTraditionalChinese(String language) {
        return "zt".equals(language);
    }

    public static boolean isEnglish(String language) {
        return "en".equals(language);
    }

    public static boolean isPortuguese(String language) {
        return "pt".equals(language);
    }

    public static boolean isThai(String language) {
        return "th".equals(language);
    }

    public static boolean isVietnamese(String language) {
        return "vi".equals(language);
    }

    /**
     * language must not be null, and the empty string means no change. Otherwise the default
     * locale changes for the whole process, not only for this configuration.
     */
    public static void setLocale(Configuration configuration, String language) {
        toLanguage(language);

        if (!language.equals("")) {
            Locale locale = toLocale(language);
            Locale.setDefault(locale);
            applyLocale(configuration, locale);
        }
    }

    private static String toCountry(String language) {
        String country = "";
        if (language.equals("zt")) {
            country = "TW";
        }
        return country;
    }

    private static String toLanguage(String language) {
        if (language.equals("id")) {
            language = "in";
        } else if (language.equals("zt")) {
            language = "zh";
        }
        return language;
    }

    private static void applyLocale(Configuration configuration, Locale locale) {
        configuration.setLocale(locale);
    }
}
