/*
 * Gson-mapped on-demand configuration that holds the "internal" JSON array as a list of strings.
 */
package jp.telreno.android.newmodel.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class ConfigOnDemand {

    @SerializedName("internal")
    private List<String> mInternalUrls;

}
