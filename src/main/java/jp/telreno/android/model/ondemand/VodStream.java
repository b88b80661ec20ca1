/*
 * Gson-mapped reply for an on-demand stream lookup, nesting a Program with a geo filter id and an
 * Asset with two stream URLs. Callers check isSuccess, which walks from Program to Asset, before
 * reading URLs. The captioned getter falls back to the plain URL and percent-encodes whatever it
 * returns.
 */
package jp.telreno.android.model.ondemand;

import android.net.Uri;
import android.text.TextUtils;

import lombok.NonNull;

import app.binding2.SafeAccess;

import com.google.gson.annotations.SerializedName;

public class VodStream {


    /**
     * Geo filter id compared by getIgnoreDomestic; a geoFilterId field missing from the JSON also
     * leaves the int at 0.
     */
    private static final int PLAYBACK_AVAILABLE_DOMESTIC = 0;

    @SerializedName("program")
    private Program mProgram;


    public Program getProgram() {
        return mProgram;
    }

    /**
     * True when either raw URL is non-empty, because the second check goes through
     * getStreamUrlWithCaption, which already falls back to the plain URL. Each hop is read through
     * SafeAccess.get instead of explicit null checks.
     */
    public boolean isSuccess() {
        Program.Asset asset = SafeAccess.get(() -> getProgram().getAsset());
        return !TextUtils.isEmpty(SafeAccess.get(() -> asset.getStreamUrl()))
            || !TextUtils.isEmpty(SafeAccess.get(() -> asset.getStreamUrlWithCaption()));

    }

    @Override
    public String toString() {
        return "VodStream(mProgram=" + this.getProgram() + ")";
    }

    public static class Program {
        @SerializedName("geoFilterId")
        private int mGeoFilterId;
        @SerializedName("asset")
        private Asset mAsset;

        public Asset getAsset() {
            return mAsset;
        }

        /**
         * Any non-zero id, e.g. 3, gives true; 0 or a missing field gives false.
         */
        public boolean getIgnoreDomestic() {
            return mGeoFilterId != PLAYBACK_AVAILABLE_DOMESTIC;
        }

        @Override
        public String toString() {
            return "VodStream.Program(mGeoFilterId=" + this.mGeoFilterId + ", mAsset=" + this.getAsset() + ")";
        }

        public static class Asset {
            @SerializedName("ipadM3u8Url")
            private String mStreamUrl;
            @SerializedName("vttM3u8Url")
            private String mStreamUrlWithCaption;

            /**
             * Escapes every character other than letters, digits and the listed URL punctuation,
             * so a space becomes %20 while ':', '/', '?' and '&' stay as they are.
             */
            private String urlEncode(@NonNull String url) {
                return Uri.encode(url,
                                  "!$&'()*+,-./:;=?@_~");
            }

            public String getStreamUrl() {
                return mStreamUrl;
            }

            /**
             * Prefers the captioned URL, else the plain one, else null. Only a chosen non-empty
             * value goes through urlEncode, unlike getStreamUrl, which returns the raw field.
             */
            public String getStreamUrlWithCaption() {
                String url = null;

                if (!TextUtils.isEmpty(mStreamUrlWithCaption)) {
                    url = mStreamUrlWithCaption;
                } else if (!TextUtils.isEmpty(mStreamUrl)) {
                    url = mStreamUrl;
                } else {
                    return null;
                }
                return urlEncode(url);
            }

            @Override
            public String toString() {
                return "VodStream.Program.Asset(mStreamUrlWithCaption=" + this.getStreamUrlWithCaption()
                        + ", mStreamUrl=" + this.getStreamUrl() + ")";
            }


        }
    }
}
