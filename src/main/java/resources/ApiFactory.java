package resources;

import android.content.Context;

import jp.or.evnedor.nhkworld.tv.R;

/**
 * Fixed addresses that are needed before any config is stored. Every one of them is built on the
 * api_base_url string resource, so a test or another build can point the app at another server.
 */
public final class ApiFactory {

    private ApiFactory() {
    }

    /**
     * The resource value must end with "/", because Retrofit takes it as its base URL.
     */
    private static String getBaseUrl(Context context) {
        return context.getString(R.string.api_base_url);
    }

    public static String getConfigBaseUrl(Context context) {
        return getBaseUrl(context);
    }

    // The app config, the source of every other API address.
    public static String getConfigUrl(Context context) {
        return getConfigBaseUrl(context) + "config/android.json";
    }

    public static String getServiceBaseUrl(Context context) {
        return getBaseUrl(context);
    }

    // The service status, checked before the config is loaded.
    public static String getServiceUrl(Context context) {
        return getServiceBaseUrl(context) + "service/status.json";
    }

    // Push device registration posts to "device" under this base.
    public static String getPushBaseUrl(Context context) {
        return getBaseUrl(context) + "push/";
    }
}
