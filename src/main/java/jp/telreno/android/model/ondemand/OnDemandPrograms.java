/*
 * Gson-mapped wrapper whose "programs" object is read into a map from each JSON key to its program
 * item.
 */
package jp.telreno.android.model.ondemand;

import java.util.Map;

import lombok.Getter;
import lombok.ToString;

import com.google.gson.annotations.SerializedName;

/**
 * On demand programs json model
 */
@ToString
public class OnDemandPrograms {

    @Getter
    @SerializedName("programs")
    private Map<String, OnDemandProgramsItem> mPrograms;
}
