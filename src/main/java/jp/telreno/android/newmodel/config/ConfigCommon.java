/*
 * Holds the agreement texts of the "Common" config section: update date, title, message, two link
 * text, URL and file triples, and the button label. Gson fills it, and as a Parcelable it writes
 * and reads all ten strings in one fixed order.
 */
package jp.telreno.android.newmodel.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.ToString;

@ToString(onlyExplicitlyIncluded = true)
public class ConfigCommon implements Parcelable {

  @SerializedName("AgreementUpdate")
  @ToString.Include
  @Getter
  private String mAgreementUpdateDate;

  @SerializedName("AgreementTitle")
  @ToString.Include
  @Getter
  private String mAgreementTitle;

  @SerializedName("AgreementText")
  @ToString.Include
  @Getter
  private String mAgreementMessage;

  @SerializedName("AgreementURLText_1")
  @ToString.Include
  @Getter
  private String mAgreementURLText_1;

  @SerializedName("AgreementURL_1")
  @ToString.Include
  @Getter
  private String mAgreementURL_1;

  @SerializedName("AgreementFile_1")
  @ToString.Include
  @Getter
  private String mAgreementFile_1;

  @SerializedName("AgreementURLText_2")
  @ToString.Include
  @Getter
  private String mAgreementURLText_2;

  @SerializedName("AgreementURL_2")
  @ToString.Include
  @Getter
  private String mAgreementURL_2;

  @SerializedName("AgreementFile_2")
  @ToString.Include
  @Getter
  private String mAgreementFile_2;

  @SerializedName("AgreementButtonLabel")
  @ToString.Include
  @Getter
  private String mAgreementButtonLabel;

  /**
   * Reads fields in exactly the order writeToParcel writes them. A new field must go at the same
   * position in both methods, or every later string shifts into the wrong field.
   */
  protected ConfigCommon(Parcel in) {
    mAgreementUpdateDate = in.readString();
    mAgreementTitle = in.readString();
    mAgreementMessage = in.readString();
    mAgreementURLText_1 = in.readString();
    mAgreementURL_1 = in.readString();
    mAgreementFile_1 = in.readString();
    mAgreementURLText_2 = in.readString();
    mAgreementURL_2 = in.readString();
    mAgreementFile_2 = in.readString();
    mAgreementButtonLabel = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mAgreementUpdateDate);
    dest.writeString(mAgreementTitle);
    dest.writeString(mAgreementMessage);
    dest.writeString(mAgreementURLText_1);
    dest.writeString(mAgreementURL_1);
    dest.writeString(mAgreementFile_1);
    dest.writeString(mAgreementURLText_2);
    dest.writeString(mAgreementURL_2);
    dest.writeString(mAgreementFile_2);
    dest.writeString(mAgreementButtonLabel);
  }

  /**
   * Parcel looks up this public static field by the name CREATOR to rebuild instances, so it must
   * keep that name.
   */
  public static final Parcelable.Creator<ConfigCommon> CREATOR = new Parcelable.Creator<ConfigCommon>() {
    @Override
    public ConfigCommon createFromParcel(Parcel in) {
      return new ConfigCommon(in);
    }

    @Override
    public ConfigCommon[] newArray(int size) {
      return new ConfigCommon[size];
    }
  };
}
