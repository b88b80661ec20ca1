/*
 * Saves the full tab list as Gson JSON but returns only the tabs whose mode is Web, so a save
 * followed by getTabs can return fewer tabs than were saved. The list sits in its own preferences
 * file, reached through the TabRepository interface with the context given at construction.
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

import com.annimon.stream.Stream;

public class NewsTabRepository implements TabRepository {

    private final Context context;

    public NewsTabRepository(Context context) {
        this.context = context;
    }

    @Override
    public void saveTabs(List<Tab> tabs) {
        prefs(context).edit()
                .putString("TabList", new Gson().toJson(tabs))
                .apply();
    }

    @Override
    public List<Tab> getTabs() {
        String value = prefs(context).getString("TabList", null);
        TypeToken<List<Tab>> token = new TypeToken<List<Tab>>(){};
        // With nothing stored, the result is the shared immutable empty list, so callers must not
        // add to it.
        return TextUtils.isEmpty(value) ? Collections.emptyList()
                : filterWebTabs(new Gson().fromJson(value, token.getType()));
    }

    // Keeps only the tabs shown in web mode
    private List<Tab> filterWebTabs(List<Tab> tabs) {
        return Stream.of(tabs.iterator())
                .filter(tab -> isWebTab(tab))
                .toList();
    }

    private static boolean isWebTab(Tab tab) {
        return tab.getTabMode() == Tab.TabMode.Web;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("repository_news_tab", Context.MODE_PRIVATE);
    }

}
