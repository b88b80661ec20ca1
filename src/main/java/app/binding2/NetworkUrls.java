/*
 * Builds request URLs and user-agent strings. Relative paths are completed either from the audio
 * base template in the application's config or from a given base, while absolute URLs pass through
 * unchanged. User agents combine the app name and version with the device model, Android release
 * and font scale, and the image and HTTP client variants append their library tags.
 */
package app.binding2;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.or.evnedor.nhkworld.tv.R;

public class NetworkUrls {

    /**
     * The relative path replaces every '{path}' occurrence in the configured template.
     */
    public static String resolveUrl(Context context, String url) {
        String baseUrl = ((TelreNoPhoneApplication) context.getApplicationContext())
                .getUserRepository().getConfigStorage().getConfig().getUrl().getAudioBase();

        return isAbsoluteUrl(url) ? url : baseUrl.replace("{path}", url);
    }

    /**
     * Plain concatenation, so any separating slash must already be at the end of the base or the
     * start of the url.
     */
    public static String prefixBaseUrl(String url, String baseUrl) {
        return isAbsoluteUrl(url) ? url : baseUrl + url;
    }

    private static String getAppName(Context context) {
        return context.getResources().getString(R.string.user_agent_app_name) + "/8.9.0";
    }

    /**
     * The scale gets two decimals when it is a multiple of 0.25, so 2.0 prints '2.00', while 2.625
     * prints as Float.toString gives it, '2.625'. The result ends with a space.
     */
    public static String buildUserAgent(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        float scaleFactor = displayMetrics.scaledDensity;
        String scaleString = (scaleFactor % 0.25F == 0.0F) ? String.format(Locale.US, "%.2f", scaleFactor) : Float.toString(scaleFactor);

        String userAgent = getAppName(context) + " (" + Build.MODEL + "; Android " + Build.VERSION.RELEASE + "; Scale/" + scaleString + ") ";
        return userAgent;
    }

    public static String getUserAgent(Context context) {
        return getAppName(context);
    }

    public static String getPicassoUserAgent(Context context) {
        return buildUserAgent(context) + " Picasso/2.71828";
    }

    public static String getRetrofitUserAgent(Context context) {
        return buildUserAgent(context) + " Retrofit/2.5.0";
    }


    /**
     * Strings that URI cannot parse count as relative, so the callers above prefix them with a
     * base.
     */
    public static boolean isAbsoluteUrl(String uriStr) {
        URI uri = null;
        try {
            uri = new URI(uriStr);
        } catch (URISyntaxException e) {
            return false;
        }

        return uri.isAbsolute();
    }
}
