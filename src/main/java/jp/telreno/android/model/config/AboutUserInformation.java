/*
 * Gson-mapped holder for four description strings, each read from the capitalized JSON key
 * matching its field name without the m prefix; Lombok generates a getter for each.
 */
package jp.telreno.android.model.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

@Getter
public class AboutUserInformation {
    @SerializedName("Description")
    private
    String mDescription;

    @SerializedName("NecessaryDescription")
    private
    String mNecessaryDescription;

    @SerializedName("AnalyticsDescription")
    private
    String mAnalyticsDescription;

    @SerializedName("FunctionalDescription")
    private
    String mFunctionalDescription;
}
