/*
 * Stores on-demand category lists as JSON in one private SharedPreferences file and turns lists of
 * category ids into display names. Audio categories are one list; video categories are a map from
 * language code to a list. Each public filter method reads the stored list, builds an id-to-name
 * map and looks each requested id up in it. Video lookups throw when nothing is stored for the
 * language, while audio lookups just find nothing.
 */
package app.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.telreno.android.model.ondemand.OnDemandCategory;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class CategoryFilter {

    /**
     * If no audio categories were ever saved, the stored list is empty, so every id is dropped and
     * the result is an empty list.
     */
    public static List<String> filterAudioCategories(Context context, List<String> categories) {
        List<OnDemandCategory> onDemandCategoryList = readAudioCategories(context);
        return filterCategories(onDemandCategoryList, categories);
    }

    private static List<String> filterCategories(List<OnDemandCategory> onDemandCategoryList, List<String> categories) {
        // When two categories share an id, the merge function keeps the first one's name.
        Map<String, String> onDemandCategoryMap = Stream.of(onDemandCategoryList)
                .collect(Collectors.toMap(OnDemandCategory::getCategoryId, OnDemandCategory::getName, (e1, e2) -> e1, HashMap::new));

        // The output keeps the order of the requested ids. Ids not in the map give null and are
        // dropped, as are categories whose name is empty. For example, ids [a, x, b] against
        // {a=News, b=Culture} give [News, Culture].
        return Stream.of(categories)
                .map(onDemandCategoryMap::get)
                .filter(CategoryFilter::isNotEmpty)
                .toList();
    }

    private static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    private static SharedPreferences getCategoryPreferences(Context context){
        return context.getSharedPreferences("repository_category", Context.MODE_PRIVATE);
    }

    /**
     * The stored video names of the categories on one line, e.g. "News, Culture".
     */
    public static String getCategoryLabel(Context context, List<String> categories) {
        // This throws IllegalStateException, through readVideoCategories, when no video categories
        // are stored for the current language.
        return TextUtils.join(", ", filterDefaultVideoCategories(context, categories));
    }

    public static List<String> filterDefaultVideoCategories(Context context, List<String> categories) {
        List<OnDemandCategory> onDemandCategoryList = readDefaultVideoCategories(context);
        return filterCategories(onDemandCategoryList, categories);
    }

    public static List<String> filterVideoCategories(Context context, List<String> categories, String langCode) {
        List<OnDemandCategory> onDemandCategoryList = readVideoCategories(context, langCode);
        return filterCategories(onDemandCategoryList, categories);
    }

    private static List<OnDemandCategory> readDefaultVideoCategories(Context context) {
        // The language comes from SettingsPrefs, so the result follows whatever language is set
        // there at the time of the call.
        return readVideoCategories(context, SettingsPrefs.getLanguage(context));
    }

    private static List<OnDemandCategory> readVideoCategories(Context context, String langCode) {
        Map<String, List<OnDemandCategory>> categoryMap = readVideoCategoryMap(context);

        // A missing stored map and a language with no entry both end here as an exception rather
        // than an empty list, unlike the audio path.
        if (categoryMap == null || !categoryMap.containsKey(langCode)) {
            throw new IllegalStateException("Not found Video Category. langCode=" + langCode);
        }

        return categoryMap.get(langCode);
    }

    private static Map<String, List<OnDemandCategory>> readVideoCategoryMap(Context context) {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds lists of
        // OnDemandCategory rather than plain maps.
        TypeToken<HashMap<String, List<OnDemandCategory>>> typeToken = new TypeToken<HashMap<String, List<OnDemandCategory>>>() {};
        String categoryMapJson = getCategoryPreferences(context).getString("categoryVideo", null);

        // A missing or empty JSON string gives null, which readVideoCategories then turns into an
        // exception.
        if (TextUtils.isEmpty(categoryMapJson)) {
            return null;
        } else {
            return new Gson().fromJson(categoryMapJson, typeToken.getType());
        }
    }

    private static List<OnDemandCategory> readAudioCategories(Context context) {
        String categoryJson = getCategoryPreferences(context).getString("categoryAudio", null);
        TypeToken<List<OnDemandCategory>> typeToken = new TypeToken<List<OnDemandCategory>>() {};
        if (TextUtils.isEmpty(categoryJson)) {
            return Collections.emptyList();
        } else {
            return new Gson().fromJson(categoryJson, typeToken.getType());
        }
    }

    public static void saveAudioCategories(Context context, List<OnDemandCategory> categories) {
        // Saving replaces the whole stored JSON. apply updates the in-memory preferences at once
        // and writes to disk in the background, so a read right after sees the new value.
        getCategoryPreferences(context).edit()
                .putString("categoryAudio", new Gson().toJson(categories))
                .apply();
    }

    public static void saveVideoCategories(Context context, Map<String, List<OnDemandCategory>> categoryMap) {
        getCategoryPreferences(context).edit()
                .putString("categoryVideo", new Gson().toJson(categoryMap))
                .apply();
    }
}
