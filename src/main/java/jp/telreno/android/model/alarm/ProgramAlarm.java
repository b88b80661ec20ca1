/*
 * Describes one program alarm: EPG type, language code, title, subtitle, alarm time held as a
 * numeric string, and a request code. It travels between components as a Parcelable. It sorts by
 * its parsed alarm time. It counts as equal to another alarm when the type, language and time
 * match.
 */
package jp.telreno.android.model.alarm;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgramAlarm implements Comparable<ProgramAlarm>, Parcelable {
    /**
     * Marks an alarm that has no request code yet; the five-argument constructor sets it, and
     * setRequestCode later replaces it.
     */
    private static final int INVALID_REQUEST_CODE = -1;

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
    private EpgType mEpgType;
    private String mLangCode;
    private String mTitle;
    private String mSubTitle;
    private String mAlarmTime;
    private int mRequestCode;

    /**
     * Fields must be read in exactly the order writeToParcel writes them. EpgType is stored as its
     * ordinal, so reordering its constants changes what existing parcels decode to.
     */
    protected ProgramAlarm(Parcel in) {
        mEpgType = EpgType.values()[in.readInt()];
        mLangCode = in.readString();
        mTitle = in.readString();
        mSubTitle = in.readString();
        mAlarmTime = in.readString();
        mRequestCode = in.readInt();
    }

    public ProgramAlarm(EpgType epgType, String langCode, String title, String subTitle, String alarmTime) {
        mEpgType = epgType;
        mLangCode = langCode;
        mTitle = title;
        mSubTitle = subTitle;
        mAlarmTime = alarmTime;
        mRequestCode = ProgramAlarm.INVALID_REQUEST_CODE;
    }

    public ProgramAlarm(EpgType epgType, String langCode, String title, String subTitle, String alarmTime, int requestCode) {
        mEpgType = epgType;
        mLangCode = langCode;
        mTitle = title;
        mSubTitle = subTitle;
        mAlarmTime = alarmTime;
        mRequestCode = requestCode;
    }

    @Override
    public int compareTo(ProgramAlarm alarm) {
        // mAlarmTime must be a decimal long string, or Long.parseLong throws
        // NumberFormatException; "1000" against "2000" returns -1.
        long currentTime = Long.parseLong(this.mAlarmTime);
        long targetTime = Long.parseLong(alarm.mAlarmTime);

        if (currentTime < targetTime) {
            return -1;
        } else if (currentTime > targetTime) {
            return 1;
        }

        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Title, subtitle and request code are ignored, so alarms for the same type, language and time
     * are equal even with different request codes. Any other object type falls back to Object
     * identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ProgramAlarm) {
            ProgramAlarm alarm = (ProgramAlarm) obj;

            if (alarm.mEpgType != this.mEpgType) {
                return false;
            }

            if (!alarm.mLangCode.equals(this.mLangCode)) {
                return false;
            }

            if (!alarm.mAlarmTime.equals(this.mAlarmTime)) {
                return false;
            }

            return true;
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, combined with the usual multiplier
        // 31, so equal alarms get equal hashes.
        int result = mEpgType != null ? mEpgType.hashCode() : 0;
        result = 31 * result + (mLangCode != null ? mLangCode.hashCode() : 0);
        result = 31 * result + (mAlarmTime != null ? mAlarmTime.hashCode() : 0);
        return result;
    }

    public String getAlarmTime() {
        return mAlarmTime;
    }

    public EpgType getEpgType() {
        return mEpgType;
    }

    public String getLangCode() {
        return mLangCode;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setRequestCode(int requestCode) {
        mRequestCode = requestCode;
    }

    @Override
    public String toString() {
        return "ProgramAlarm(mEpgType=" + getEpgType() + ", mLangCode=" + getLangCode() + ", mTitle=" + getTitle()
                + ", mSubTitle=" + getSubTitle() + ", mAlarmTime=" + getAlarmTime() + ", mRequestCode="
                + getRequestCode() + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the ordinal rather than the name; the constructor reading the parcel looks it up
        // in EpgType.values().
        parcel.writeInt(mEpgType.ordinal());
        parcel.writeString(mLangCode);
        parcel.writeString(mTitle);
        parcel.writeString(mSubTitle);
        parcel.writeString(mAlarmTime);
        parcel.writeInt(mRequestCode);
    }

    /**
     * Ordinals of these constants go into parcels, so their order matters.
     */
    public enum EpgType {
        TV,
        Radio
    }
}
