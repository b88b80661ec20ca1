/*
 * Wraps the programs JSON object, which Gson turns into a map from each key to its program item.
 */
package jp.telreno.android.newmodel.ondemand;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import lombok.Getter;
import lombok.ToString;

@ToString
public class OnDemandPrograms {
    @SerializedName("programs")
    @Getter
    private Map<String, OnDemandProgramsItem> mPrograms;
}
