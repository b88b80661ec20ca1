/*
 * Maps an API error body through the JSON path "fault" → "detail" → "errorcode" using Gson field
 * names. hasErrorCode is true only when each level is present and the code is non-empty;
 * {"fault":{"detail":{}}} gives false.
 */
package jp.telreno.android.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ApiFail {
    @SerializedName("fault")
    private FaultData mFaultData;

    public boolean hasErrorCode() {
        // Checks each level for null in order, so a partial body never throws here.
        return mFaultData != null && mFaultData.getFaultDetail() != null && TextUtils.isEmpty(mFaultData.getFaultDetail().getErrorCode()) == false;
    }

    public static class FaultData {
        @SerializedName("detail")
        private FaultDetail mFaultDetail;

        public FaultDetail getFaultDetail() {
            return mFaultDetail;
        }

        @Override
        public String toString() {
            return "ApiFail.FaultData(" + "mFaultDetail=" + getFaultDetail() + ")";
        }
    }

    public static class FaultDetail {
        @SerializedName("errorcode")
        private String mErrorCode;

        public String getErrorCode() {
            return mErrorCode;
        }

        @Override
        public String toString() {
            return "ApiFail.FaultDetail(" + "mErrorCode=" + getErrorCode() + ")";
        }

    }

}
