/*
 * Holds the URL strings that Gson reads from the JSON key "internal"; the getter returns that list
 * as stored, or null if the key was absent.
 */
package jp.telreno.android.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigOnDemand {

    @SerializedName("internal")
    private List<String> mInternalUrls;

    public List<String> getInternalUrls() {
        return mInternalUrls;
    }

    @Override
    public String toString() {
        return "ConfigOnDemand(mInternalUrls=" + getInternalUrls() + ")";
    }
}
