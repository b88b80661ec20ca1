/*
 * Settings under the root Japanese key: a tab id string, a map of named URL strings and a list of
 * internal URL strings, each marked Lombok NonNull.
 */
package jp.telreno.android.model.config;

import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

@Getter
@ToString
public class ConfigJapanese {
    @SerializedName("tab_id")
    @NonNull
    private String mTabId;

    @SerializedName("url")
    @NonNull
    private Map<String, String> mUrls;

    @SerializedName("internal")
    @NonNull
    private List<String> mInternalUrls;
}
