/*
 * News settings: the string under api and a nested NewsSearch object under search, both set by
 * Gson.
 */
package jp.telreno.android.model.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class ConfigNews {
    @SerializedName("api")
    private String mNewsApi;

    @SerializedName("search")
    private NewsSearch mNewsSearch;
}
