/*
 * Wraps a country code and maps it to one of two stream area keys, whose values match the JSON
 * keys of StreamUrlsRegion.
 */
package jp.telreno.android.model.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@ToString
public class Location {
    public static String COUNTRY_CODE_JAPAN = "JP";

    enum AreaCode {
        WORLD("wstrm"),
        JAPAN("jstrm");

        private String mValue;

        AreaCode(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    @SerializedName(value = "country_code")
    @Getter
    private String mCountryCode;

    public Location(String code) {
        mCountryCode = code;
    }

    /**
     * Exact, case-sensitive match against "JP"; a null code counts as outside Japan.
     */
    public boolean IsInJapan() {
        return mCountryCode != null && mCountryCode.equals(COUNTRY_CODE_JAPAN);
    }

    /**
     * Gives "jstrm" inside Japan and "wstrm" in every other case, including a null code.
     */
    public String getAreaCode() {
        return (IsInJapan() ? AreaCode.JAPAN : AreaCode.WORLD).getValue();
    }
}
