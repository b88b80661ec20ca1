/*
 * Reads the default_live object into an inner ConfigImageLive holding three strings under icon,
 * cast and full, with Gson setting the fields by reflection.
 */
package jp.telreno.android.model.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

@Getter
@ToString
public class ConfigImage {
    /**
     * Declared without private, so code in the same package can read it directly as well as
     * through the getter.
     */
    @SerializedName("default_live")
    @NonNull
    ConfigImageLive mImageLive;

    @Getter
    @ToString
    public class ConfigImageLive {
        @SerializedName("icon")
        @NonNull
        String mIcon;

        @SerializedName("cast")
        @NonNull
        String mCast;

        @SerializedName("full")
        @NonNull
        String mFull;
    }
}
