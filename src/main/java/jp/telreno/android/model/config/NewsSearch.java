/*
 * Gson-filled search settings: a map of URLs under string keys, read from url, and a list of
 * internal URLs.
 */
package jp.telreno.android.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

@Getter
@ToString
public class NewsSearch {

    @SerializedName(value = "url")
    @NonNull
    private Map<String, String> mUrls;

    @SerializedName(value = "internal")
    @NonNull
    private List<String> mInternalUrls;
}
