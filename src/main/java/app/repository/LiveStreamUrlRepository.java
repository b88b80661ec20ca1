/*
 * Persists the radio and TV streaming URL objects as Gson JSON under two keys of one private
 * preferences file. Each getter deserializes on every call. When nothing is stored, a getter
 * returns a newly constructed default object rather than null, so callers can read before any
 * setter has run.
 */
package app.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import jp.telreno.android.model.config.StreamingUrlsRadio;
import jp.telreno.android.model.config.StreamingUrlsTv;

public class LiveStreamUrlRepository {

    public static StreamingUrlsRadio getRadioUrls(Context context) {
        String value = prefs(context).getString("Radio", null);
        return TextUtils.isEmpty(value) ? new StreamingUrlsRadio()
                : new Gson().fromJson(value, StreamingUrlsRadio.class);
    }

    public static StreamingUrlsTv getTvUrls(Context context) {
        // TV URLs live under the key "TvLangCode". getTvUrls and setTvUrls must keep using the
        // same key, or saved values will no longer be found.
        String value = prefs(context).getString("TvLangCode", null);
        return TextUtils.isEmpty(value) ? new StreamingUrlsTv()
                : new Gson().fromJson(value, StreamingUrlsTv.class);
    }

    public static void setRadioUrls(Context context, StreamingUrlsRadio value) {
        prefs(context).edit()
                .putString("Radio", new Gson().toJson(value))
                .apply();
    }

    public static void setTvUrls(Context context, StreamingUrlsTv value) {
        prefs(context).edit()
                .putString("TvLangCode", new Gson().toJson(value))
                .apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("repository_live_stream", Context.MODE_PRIVATE);
    }

}
