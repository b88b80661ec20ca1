/*
 * Gson-mapped tab settings: two strings read from the "mobile" and "stv" JSON keys, exposed
 * through Lombok getters.
 */
package jp.telreno.android.newmodel.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class ConfigTab {

    @SerializedName("mobile")
    private String mMobile;

    @SerializedName("stv")
    private String mStv;

}
