/*
 * Stores the whole language-to-LangSet map as one Gson JSON string in a private preferences file
 * and looks entries up by language code. saveLangSets must run before any lookup succeeds. Every
 * read deserializes the full map again, so getCurrentLangSet always resolves the language from the
 * user settings against the latest saved map.
 */
package app.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.config.LangSet;

public class LangSetRepository {

    /**
     * Requires the application context to be a TelreNoPhoneApplication; any other application
     * class makes the cast throw ClassCastException.
     */
    public static LangSet getCurrentLangSet(Context context) {
        TelreNoPhoneApplication app = (TelreNoPhoneApplication) context.getApplicationContext();
        return getLangSet(context, app.getUserRepository().getUserSettings().getLanguage());
    }

    public static LangSet getLangSet(Context context, String lang) {
        // loadLangSets returns null when nothing is stored or the stored string is empty, so
        // requireNonNull throws NullPointerException before the first saveLangSets call.
        Map<String, LangSet> langSets = Objects.requireNonNull(loadLangSets(context));
        if (langSets.containsKey(lang)) {
            return langSets.get(lang);
        }
        // A code absent from the saved map fails here instead of returning null; for example, "xx"
        // fails when only "en" was saved.
        throw new IllegalStateException("Not found LangSet langCode=" + lang);
    }

    private static Map<String, LangSet> loadLangSets(Context context) {
        TypeToken<HashMap<String, LangSet>> token = new TypeToken<HashMap<String, LangSet>>(){};
        String value = prefs(context).getString("LangSet", null);
        return TextUtils.isEmpty(value) ? null : new Gson().fromJson(value, token.getType());
    }

    public static void saveLangSets(Context context, Map<String, LangSet> value) {
        prefs(context).edit()
                .putString("LangSet", new Gson().toJson(value))
                .apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("repository_lang_set", Context.MODE_PRIVATE);
    }

}
