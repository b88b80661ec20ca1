/*
 * Gson maps the JSON "internal" array onto mInternalUrls, and the getter returns it as-is, null
 * when the field is absent.
 */
package jp.telreno.android.model.config;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class NewsPush implements Serializable {
    @SerializedName("internal")
    private List<String> mInternalUrls;

    public List<String> getInternalUrls() {
        return mInternalUrls;
    }
}
