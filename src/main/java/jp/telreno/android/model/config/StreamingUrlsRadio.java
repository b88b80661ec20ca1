/*
 * Radio stream URLs under integer keys; Gson converts the JSON object keys under main into Integer
 * values.
 */
package jp.telreno.android.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import lombok.Getter;
import lombok.ToString;

@ToString
public class StreamingUrlsRadio {

    @SerializedName( value = "main" )
    @Getter
    Map<Integer,String> mStreamMain;
}
