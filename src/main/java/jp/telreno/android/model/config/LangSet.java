/*
 * Holds one language's interface strings and text templates, filled by Gson from the JSON keys
 * named in each field annotation. Lombok generates getters for the plain strings. The template
 * fields marked AccessLevel.NONE get no getter and are reached only through methods that swap
 * placeholders such as %year, %month, %date, %minute, %second, %num and %s for text the caller
 * passes in. Each swap is a literal String.replace, so a placeholder missing from a template is
 * left out and a repeated one is replaced every time.
 */
package jp.telreno.android.model.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class LangSet {
    /**
     * Placeholder tokens are matched as literal text, not as String.format specifiers.
     */
    private static final String KEY_YEAR = "%year";
    private static final String KEY_MONTH = "%month";
    private static final String KEY_DATE = "%date";

    @SerializedName(value = "month_full")
    private List<String> mMonthFullItems;
    @SerializedName(value = "mdy_fmt")
    private String mDateFormat;
    @SerializedName(value = "radio_news_on_demand")
    private String mAudioNewsTitle;
    @SerializedName(value = "open_in_browser")
    private String mOpenInBrowserText;
    @SerializedName(value = "no_story")
    private String mNoContentsText;
    @SerializedName(value = "ms_fmt")
    @Getter(AccessLevel.NONE)
    private String mContentsDurationFormat;
    @SerializedName(value = "md_fmt")
    private String mDateFormatMonthDay;
    @SerializedName(value = "broadcast_on_ymd")
    @Getter(AccessLevel.NONE)
    private String mBroadcastOnDateFormat;
    @SerializedName(value = "available_until_ymd")
    @Getter(AccessLevel.NONE)
    private String mAvailableUntilDateFormat;
    @SerializedName(value = "watch_next")
    private String mVideoSuggestionsCaption;
    @SerializedName(value = "listen_next")
    private String mAudioSuggestionsCaption;
    @SerializedName(value = "episodes")
    private String mEpisodesText;
    @SerializedName(value = "live")
    private String mLiveCaption;
    @SerializedName(value = "search_video_on_demand")
    private String mSearchPlaceHolderText;
    @SerializedName(value = "search_no_results")
    private String mSearchNoResultsText;
    @SerializedName(value = "cc_information")
    private String mCcInformation;
    @SerializedName(value = "day_left_fmt")
    @Getter(AccessLevel.NONE)
    private String mDayLeftFormat;
    @SerializedName(value = "days_left_fmt")
    @Getter(AccessLevel.NONE)
    private String mDayLeftMultipleFormat;

    @SerializedName(value = "catchup_audio")
    private String mCatchUpAudioCaption;

    @SerializedName(value = "on_demand_audio")
    private String mOnDemandAudioCaption;

    @SerializedName(value = "on_demand_video_bt")
    private String mOnDemandVideoButtonText;

    @SerializedName(value = "on_demand_audio_bt")
    private String mOnDemandAudioButtonText;

    // Substitutes the year, month and date placeholders of a localized format
    private String convertDateFormat(String format, String year, String month, String date){
        if(TextUtils.isEmpty(format)){
            return format;
        }
        return format.replace(KEY_YEAR, year).replace(KEY_MONTH, month).replace(KEY_DATE, date);
    }

    /**
     * Month-and-day variant of the three-part overload. An empty or null template is returned as
     * it is, so a missing md_fmt yields an empty string or null rather than an exception.
     */
    private String convertDateFormat(String format, String month, String date){
        if(TextUtils.isEmpty(format)){
            return format;
        }
        return format.replace(KEY_MONTH, month).replace(KEY_DATE, date);
    }

    public String getDateFormat(String year, String month, String date) {
        return convertDateFormat(mDateFormat, year, month, date);
    }

    /**
     * Fills %minute and %second: for a template "%minute:%second" with "3" and "07", the result is
     * "3:07".
     */
    public String getContentsDuration(String min, String sec) {
        return mContentsDurationFormat.replace("%minute", min).replace("%second", sec);
    }

    public String getDateFormatMonthDay(String month, String day) {
        return convertDateFormat(mDateFormatMonthDay, month, day);
    }

    public String getBroadcastOnDate(String year, String month, String date) {
        return convertDateFormat(mBroadcastOnDateFormat, year, month, date);
    }

    public String getAvailableUntilDate(String year, String month, String date) {
        return convertDateFormat(mAvailableUntilDateFormat, year, month, date);
    }

    /**
     * Replaces every %num with the given count: a template "%num episodes" with "12" gives "12
     * episodes".
     */
    public String getEpisodesText(String count) {
        return mEpisodesText.replace("%num", count);
    }

    /**
     * Uses days_left_fmt only when day is above 1, and day_left_fmt for 1, 0 and negative values.
     * With day 3 and a template "%s days left", the result is "3 days left". An empty template
     * yields just "3".
     */
    public String getDayLeft(int day) {
        if (day > 1) {
            return (!mDayLeftMultipleFormat.isEmpty()) ?
                    mDayLeftMultipleFormat.replace("%s", Integer.toString(day)) : Integer.toString(day);
        }
        return (!mDayLeftFormat.isEmpty()) ?
                mDayLeftFormat.replace("%s", Integer.toString(day)) : Integer.toString(day);
    }

    /**
     * Because this getter is written by hand, Lombok does not generate its own, and a missing JSON
     * value comes back as an empty string instead of null.
     */
    public String getOnDemandVideoButtonText() {
        return (mOnDemandVideoButtonText == null) ? "" : mOnDemandVideoButtonText;
    }

    public String getOnDemandAudioButtonText() {
        return (mOnDemandAudioButtonText == null) ? "" : mOnDemandAudioButtonText;
    }
}
