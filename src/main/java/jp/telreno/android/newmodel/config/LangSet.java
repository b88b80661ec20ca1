/*
 * Holds localized UI strings and format templates read by Gson, and fills the templates by plain
 * text substitution. Templates carry placeholders such as %year, %month, %date, %minute, %second
 * and %num. The public methods insert caller-supplied strings, so callers must format any numbers
 * themselves. Template fields without a getter are reachable only through these formatting
 * methods.
 */
package jp.telreno.android.newmodel.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

@ToString
public class LangSet   {

    /**
     * Placeholder tokens shared by both convertDateFormat overloads; matching is literal and
     * case-sensitive.
     */
    private final static String KEY_YEAR = "%year";
    private final static String KEY_MONTH = "%month";
    private final static String KEY_DATE = "%date";

    /**
     * Full month names in JSON order; no method here indexes this list, so callers pick the entry
     * themselves.
     */
    @SerializedName("month_full")
    @Getter
    @NonNull
    private List<String> mMonthFullItems;

    @SerializedName("mdy_fmt")
    @NonNull
    private String mDateFormat;

    @SerializedName("radio_news_on_demand")
    @Getter
    @NonNull
    private String mAudioNewsTitle;

    @SerializedName("open_in_browser")
    @Getter
    @NonNull
    private String mOpenInBrowserText;

    @SerializedName("no_story")
    @Getter
    @NonNull
    private String mNoContentsText;

    @SerializedName("ms_fmt")
    @NonNull
    private String mContentsDurationFormat;

    @SerializedName("md_fmt")
    @NonNull
    private String mDateFormatMonthDay;

    @SerializedName("broadcast_on_ymd")
    @NonNull
    private String mBroadcastOnDateFormat;

    @SerializedName("available_until_ymd")
    @NonNull
    private String mAvailableUntilDateFormat;

    @SerializedName("watch_next")
    @Getter
    @NonNull
    private String mVideoSuggestionsCaption;

    @SerializedName("listen_next")
    @Getter
    @NonNull
    private String mAudioSuggestionsCaption;

    @SerializedName("episodes")
    @NonNull
    private String mEpisodesText;

    @SerializedName("live")
    @Getter
    @NonNull
    private String mLiveCaption;

    @SerializedName("search_video_on_demand")
    @Getter
    @NonNull
    private String mSearchPlaceHolderText;

    @SerializedName("search_no_results")
    @Getter
    @NonNull
    private String mSearchNoResultsText;

    @SerializedName("cc_information")
    @Getter
    private String mCcInformation;

    /**
     * Replaces every occurrence of the month and date tokens; a %year token left in the template
     * passes through unchanged.
     */
    private String convertDateFormat(@NonNull String base, @NonNull String month, @NonNull String date) {
        return base.replace(KEY_MONTH, month).replace(KEY_DATE, date);
    }

    private String convertDateFormat(@NonNull String base, @NonNull String year, @NonNull String month, @NonNull String date) {
        return base.replace(KEY_YEAR, year).replace(KEY_MONTH, month).replace(KEY_DATE, date);
    }

    public String getDateFormat(@NonNull String year, @NonNull String month, @NonNull String date) {
        return convertDateFormat(mDateFormat, year, month, date);
    }

    public String getDateFormatMonthDay(@NonNull String month, @NonNull String date) {
        return convertDateFormat(mDateFormatMonthDay, month, date);
    }

    public String getBroadcastOnDate(@NonNull String year, @NonNull String month, @NonNull String date) {
        return convertDateFormat(mBroadcastOnDateFormat, year, month, date);
    }

    /**
     * Example: template "%minute:%second" with "3" and "05" yields "3:05"; no zero padding is
     * added here.
     */
    public String getContentsDuration(@NonNull String minute, @NonNull String second) {
        return mContentsDurationFormat.replace("%minute", minute).replace("%second", second);
    }

    public String getAvailableUntilDate(@NonNull String year, @NonNull String month, @NonNull String date) {
        return convertDateFormat(mAvailableUntilDateFormat, year, month, date);
    }

    /**
     * Example: template "%num episodes" with "12" yields "12 episodes".
     */
    public String getEpisodesText(@NonNull String contentsNum) {
        return mEpisodesText.replace("%num", contentsNum);
    }
}
