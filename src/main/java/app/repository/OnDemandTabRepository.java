/*
 * Stores and returns the on-demand tab list as Gson JSON in its own preferences file, with no
 * filtering, so getTabs returns every saved tab. Its "TabList" key does not clash with the news
 * tabs because each repository uses a different file name.
 */
package app.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;

import jp.telreno.android.model.config.Tab;

public class OnDemandTabRepository {

    public static List<Tab> getTabs(Context context) {
        String value = prefs(context).getString("TabList", null);
        TypeToken<List<Tab>> token = new TypeToken<List<Tab>>(){};
        // Missing or empty data gives the immutable empty list.
        return TextUtils.isEmpty(value) ? Collections.emptyList()
                : new Gson().fromJson(value, token.getType());
    }

    public static void saveTabs(Context context, List<Tab> value) {
        prefs(context).edit()
                .putString("TabList", new Gson().toJson(value))
                .apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("repository_on_demand_tab", Context.MODE_PRIVATE);
    }

}
