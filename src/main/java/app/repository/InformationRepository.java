package app.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import jp.telreno.android.model.information.Information;

import t7.f_2;

import y7.a_2;

public class InformationRepository {

    private static SharedPreferences getInformationPreferences(Context context){
        return context.getSharedPreferences("repository_information", Context.MODE_PRIVATE);
    }

    /**
     * Returns an empty list when nothing is stored or the stored string is empty, so a missing
     * entry needs no separate check.
     */
    public static List<Information> readInformation(Context context) {
        SharedPreferences preferences = getInformationPreferences(context);
        String json = preferences.getString("InformationBody", null);
        a_2<List<Information>> typeToken = new a_2<List<Information>>() {
        };
        if (TextUtils.isEmpty(json)) {
            return Collections.emptyList();
        } else {
            return new f_2().i(json, typeToken.e());
        }
    }

    /**
     * The whole list is saved as one string under InformationBody and replaces any earlier list;
     * apply writes it to disk later.
     */
    public static void saveInformation(Context context, List<Information> information) {
        getInformationPreferences(context).edit()
                .putString("InformationBody", new f_2().q(information))
                .apply();
    }
}
