/*
 * Saves and loads a list of Information objects as one JSON string in a private SharedPreferences
 * file. Saving replaces the whole stored list. Reading returns an empty list when nothing was
 * saved or the string is empty, and otherwise returns the list Gson builds from the JSON.
 */
package app.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import jp.telreno.android.model.information.Information;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

public class InformationRepository {

    private static SharedPreferences getInformationPreferences(Context context){
        return context.getSharedPreferences("repository_information", Context.MODE_PRIVATE);
    }

    public static List<Information> readInformation(Context context) {
        SharedPreferences preferences = getInformationPreferences(context);
        String json = preferences.getString("InformationBody", null);
        // The anonymous TypeToken subclass keeps the element type, so Gson builds Information
        // objects rather than generic maps.
        TypeToken<List<Information>> typeToken = new TypeToken<List<Information>>() {
        };
        if (TextUtils.isEmpty(json)) {
            return Collections.emptyList();
        } else {
            return new Gson().fromJson(json, typeToken.getType());
        }
    }

    public static void saveInformation(Context context, List<Information> information) {
        getInformationPreferences(context).edit()
                .putString("InformationBody", new Gson().toJson(information))
                .apply();
    }
}
