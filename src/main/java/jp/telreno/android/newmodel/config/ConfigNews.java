/*
 * Gson-mapped news configuration: the "tab" array becomes a list of NewsTabItem entries, and "api"
 * stays a plain string.
 */
package jp.telreno.android.newmodel.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class ConfigNews {


    @SerializedName("tab")
    private List<NewsTabItem> mNewTabList;


    @SerializedName("api")
    private String mNewsApi;

}
