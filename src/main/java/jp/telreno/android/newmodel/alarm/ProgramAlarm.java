/*
 * Describes one program alarm. It can be written to and read from a Parcel, and it sorts by alarm
 * time. mAlarmTime is stored as a string but must parse as a long for compareTo. Equality and
 * hashing use only the EPG type, language code and alarm time, so alarms that differ only in
 * title, subtitle or request code count as equal.
 */
package jp.telreno.android.newmodel.alarm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString(onlyExplicitlyIncluded = true)
public class ProgramAlarm implements Comparable<ProgramAlarm>, Parcelable {

  /**
   * Marks an alarm created without a request code. The five-argument constructor sets this value,
   * and the setter can replace it later.
   */
  private static final int INVALID_REQUEST_CODE = -1;

  @ToString.Include
  @Getter
  private EpgType mEpgType;

  @ToString.Include
  @Getter
  private String mLangCode;

  @ToString.Include
  @Getter
  private String mTitle;

  @ToString.Include
  @Getter
  private String mSubTitle;

  @ToString.Include
  @Getter
  private String mAlarmTime;

  @ToString.Include
  @Getter
  @Setter
  private int mRequestCode;

  protected ProgramAlarm(Parcel in) {
    // The enum is stored by its ordinal, so reordering EpgType changes how existing parcels
    // decode. The read order must match writeToParcel field for field.
    mEpgType = EpgType.values()[in.readInt()];
    mLangCode = in.readString();
    mTitle = in.readString();
    mSubTitle = in.readString();
    mAlarmTime = in.readString();
    mRequestCode = in.readInt();
  }

  public static final Creator<ProgramAlarm> CREATOR = new Creator<ProgramAlarm>() {
    @Override
    public ProgramAlarm createFromParcel(Parcel in) {
      return new ProgramAlarm(in);
    }

    @Override
    public ProgramAlarm[] newArray(int size) {
      return new ProgramAlarm[size];
    }
  };

  public enum EpgType {
    TV,
    Radio;
  }

  public ProgramAlarm(EpgType type, String langCode, String title, String subTitle, String alarmTime) {
    mEpgType = type;
    mLangCode = langCode;
    mTitle = title;
    mSubTitle = subTitle;
    mAlarmTime = alarmTime;
    mRequestCode = INVALID_REQUEST_CODE;
  }

  public ProgramAlarm(EpgType type, String langCode, String title, String subTitle, String alarmTime, int requestCode) {
    mEpgType = type;
    mLangCode = langCode;
    mTitle = title;
    mSubTitle = subTitle;
    mAlarmTime = alarmTime;
    mRequestCode = requestCode;
  }

  @Override
  public int compareTo(ProgramAlarm alarm) {
    // Throws NumberFormatException if either time is not numeric. Comparing as longs puts "900"
    // before "1000", which a string comparison would not.
    long left = Long.parseLong(mAlarmTime);
    long right = Long.parseLong(alarm.mAlarmTime);
    if (left < right) {
      return -1;
    } else if (left > right) {
      return 1;
    } else {
      return 0;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(mEpgType.ordinal());
    dest.writeString(mLangCode);
    dest.writeString(mTitle);
    dest.writeString(mSubTitle);
    dest.writeString(mAlarmTime);
    dest.writeInt(mRequestCode);
  }

  @Override
  public boolean equals(Object object) {
    if (object instanceof ProgramAlarm) {
      ProgramAlarm alarm = (ProgramAlarm) object;
      if (alarm.mEpgType != mEpgType) {
        return false;
      }
      // Throws NullPointerException if the other alarm's language code is null.
      if (!alarm.mLangCode.equals(mLangCode)) {
        return false;
      }
      return alarm.mAlarmTime.equals(mAlarmTime);
    }
    // Objects that are not ProgramAlarm fall back to identity comparison, so null gives false.
    return super.equals(object);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal alarms produce equal hash codes.
    return Arrays.hashCode(new Object[] {mEpgType, mLangCode, mAlarmTime});
  }
}
