/*
 * Shared texts and flags under the root Common key: agreement labels, messages and URLs, a
 * discontinuation flag with its message, and a nested AboutUserInformation block, all filled by
 * Gson and read through Lombok getters.
 */
package jp.telreno.android.model.config;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class ConfigCommon {
    /**
     * Kept as the raw string from AgreementUpdate; nothing in this class parses it.
     */
    @SerializedName("AgreementUpdate")
    private String  mAgreementUpdateDate;
    @SerializedName("AgreementTitle")
    private String  mAgreementTitle;
    @SerializedName("AgreementText")
    private String  mAgreementMessage;
    /**
     * Two numbered text and URL pairs follow, matched by their _1 and _2 suffixes.
     */
    @SerializedName("AgreementURLText_1")
    private String  mAgreementURLText_1;
    @SerializedName("AgreementURL_1")
    private String  mAgreementURL_1;
    @SerializedName("AgreementURLText_2")
    private String  mAgreementURLText_2;
    @SerializedName("AgreementURL_2")
    private String  mAgreementURL_2;
    @SerializedName("AgreementButtonLabel")
    private String  mAgreementButtonLabel;
    @SerializedName("AgreementDenyButtonLabel")
    private String  mDenyButtonLabel;
    @SerializedName("AgreementSettingsButtonLabel")
    private String  mSettingsButtonLabel;

    /**
     * Primitive boolean, so a config without IsDiscontinued reads as false and only an explicit
     * true sets it.
     */
    @SerializedName("IsDiscontinued")
    private boolean mIsDiscontinued;
    @SerializedName("DiscontinuedText")
    private String  mDiscontinuedMessage;

    @SerializedName("AboutUserInformation")
    private
    AboutUserInformation mAboutUserInformation;
}
