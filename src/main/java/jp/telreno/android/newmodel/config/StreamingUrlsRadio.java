/*
 * Gson reads the "main" object into a map and converts each JSON key string to an Integer.
 */
package jp.telreno.android.newmodel.config;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import lombok.Getter;
import lombok.ToString;

@ToString
public class StreamingUrlsRadio {

    @SerializedName("main")
    @Getter
    Map<Integer, String> mStreamMain;
}
