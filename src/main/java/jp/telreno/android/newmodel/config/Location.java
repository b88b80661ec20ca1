/*
 * Maps the Gson "country_code" value to a region code. Only the exact, case-sensitive "JP" counts
 * as Japan; null or any other code selects the WORLD value.
 */
package jp.telreno.android.newmodel.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@ToString
public class Location   {

    /**
     * These values match the "jstrm" and "wstrm" keys of StreamUrlsRegion.
     */
    enum AreaCode {
        WORLD("wstrm"),
        JAPAN("jstrm");
        @Getter
        private String mValue;

        AreaCode(String val) {
            mValue = val;
        }
    }

    @SerializedName("country_code")
    private String mCountryCode;

    /**
     * Returns false when country_code was absent from the JSON.
     */
    public boolean IsInJapan() {
        return mCountryCode != null && mCountryCode.equals("JP");
    }

    public String getAreaCode() {
        return IsInJapan() ? AreaCode.JAPAN.getValue() : AreaCode.WORLD.getValue();
    }

    public String getCountryCode() {
        return mCountryCode;
    }
}
