/*
 * Models the JSON reply of a stream lookup, nesting response, WsProgramResponse, program and asset
 * down to the stream URL that isSuccess checks.
 */
package jp.telreno.android.newmodel.ondemand;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.binding2.SafeAccess;

import lombok.Getter;
import lombok.ToString;

@ToString
public class VodStream {
    @SerializedName("response")
    @Getter
    private Response mResponse;

    @ToString
    public static class Response {
        @SerializedName("WsProgramResponse")
        @Getter
        private WsProgramResponse mWsProgramResponse;

        @ToString
        public static class WsProgramResponse {
            @SerializedName("program")
            @Getter
            private Program mProgram;

            @ToString
            public static class Program {
                @SerializedName("geoFilterId")
                @Getter
                private int mGeoFilterId;

                @SerializedName("asset")
                @Getter
                private Asset mAsset;

                @ToString
                public static class Asset {
                    @SerializedName("ipadM3u8Url")
                    @Getter
                    private String mStreamUrl;
                }
            }
        }
    }

    // Successful only when the nested response carries a non-empty stream URL
    public boolean isSuccess() {
        // The null check on mResponse comes first, so SafeAccess.get is only reached with a
        // response; TextUtils.isEmpty then rejects both a null and an empty URL, so false means no
        // stream URL was found.
        return mResponse != null && !TextUtils.isEmpty(
                SafeAccess.get(() -> mResponse.getWsProgramResponse().getProgram().getAsset().getStreamUrl()));
    }
}
