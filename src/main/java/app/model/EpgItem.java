/*
 * Builds one row of a program guide list: either a date header, or a program taken from a radio
 * program block or a TV guide entry. The static factories pick the fields from each source and
 * pass them to the full constructor. The prefixed thumbnail, the share text and the month-day
 * label are computed once at construction. Time ranges, description text, categories and the live
 * caption are derived on each call. The selected flag can change later, and setSelected notifies
 * binding observers.
 */
package app.model;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.core.text.HtmlCompat;
import androidx.databinding.BaseObservable;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.binding2.DateUtils;
import app.binding2.NetworkUrls;
import app.repository.CategoryFilter;
import app.repository.LangSetRepository;
import jp.telreno.android.model.config.LangSet;
import jp.telreno.android.model.epg.RadioEpgCorner;
import jp.telreno.android.model.epg.RadioEpgPrograms;
import jp.telreno.android.model.epg.TvEpg;

public class EpgItem<T> extends BaseObservable {
    /**
     * Header marks date rows built by the date-only constructor, and the full constructor always
     * sets Program.
     */
    enum ItemType {
        Header,
        Program,
        NowOnAir;
    }

    private final ItemType kind;

    /**
     * The radio program block or TV entry the row came from, or null for headers; isTvEpg tests
     * its type.
     */
    private final T source;

    private String title;
    private String subtitle;
    private final String descriptionHtml;
    private final String detailText;
    private final String thumbnailUrl;

    private final String startTime;
    private final String endTime;
    private final String dateLabel;

    private final List<String> categories;

    private final String lang;

    private boolean hasVod = false;
    private boolean selected = false;

    public EpgItem(Context context, T source, String title, String subtitle, String descriptionHtml, String thumbnailUrl, String startTime, String endTime, String webUrl, List<String> categories, String lang, String baseUrl, boolean selected, boolean hasVod) {
        this.kind = ItemType.Program;

        this.title = title;
        this.subtitle = subtitle;
        this.descriptionHtml = descriptionHtml;

        this.thumbnailUrl = NetworkUrls.prefixBaseUrl(thumbnailUrl, baseUrl);

        this.startTime = startTime;
        this.endTime = endTime;

        this.selected = selected;
        this.hasVod = hasVod;

        this.categories = categories;

        this.lang = lang;
        // The share text uses the title and subtitle exactly as passed in, so the swap below does
        // not change it.
        this.detailText = buildDetail(baseUrl, webUrl, title, subtitle);
        this.source = source;

        this.dateLabel = formatDate(context, startTime, lang);

        // Without a subtitle, the title is shown in the subtitle's place
        if (TextUtils.isEmpty(this.subtitle)) {
            this.subtitle = this.title;
            // Null makes hasTitle false, and the old title survives only in subtitle.
            this.title = null;
        }
    }

    public static EpgItem ofHeader(Context context, String date, String lang) {
        return new EpgItem(context, date, lang);
    }

    public EpgItem(Context context, String date, String lang) {
        this.kind = ItemType.Header;
        this.title = null;
        this.subtitle = null;
        this.descriptionHtml = null;
        this.thumbnailUrl = null;

        // The header date is kept as startTime, and formatDate below needs it as decimal epoch
        // milliseconds.
        this.startTime = date;
        this.endTime = null;

        // Empty rather than null, so the category filters always receive a list.
        this.categories = Collections.emptyList();

        this.lang = lang;
        this.detailText = null;
        this.source = null;

        this.dateLabel = formatDate(context, date, lang);
    }

    public static EpgItem ofProgram(Context context, RadioEpgPrograms programs, boolean selected, String lang, String baseUrl) {
        // Only the first corner is used, and an empty corner list throws IndexOutOfBoundsException
        // here.
        RadioEpgCorner item = programs.getCorner().get(0);
        // Radio rows always pass false for hasVod.
        return new EpgItem(context,
                programs,
                item.getTitle(),
                item.getSubTitle(),
                item.getDescription(),
                item.getThumbnail().getOrigin(),
                programs.getStartTime(),
                programs.getEndTime(),
                item.getWebUrl(),
                item.getCategories(),
                lang,
                baseUrl,
                selected,
                false);
    }

    public static EpgItem ofEpg(Context context, TvEpg epg, boolean selected, String baseUrl) {
        // TV rows use the HTML content when it is present and the plain description otherwise.
        // They always use the "en" language, and hasVod is true when the entry has a non-empty VOD
        // id.
        return new EpgItem(context,
                epg,
                epg.getTitle(),
                epg.getSubTitle(),
                !TextUtils.isEmpty(epg.getContentHtml()) ? epg.getContentHtml() : epg.getDescription(),
                epg.getThumbnail_s(),
                epg.getPubDate(),
                epg.getEndDate(),
                epg.getWebUrl(),
                epg.getCategories().getTvCategory(),
                "en",
                baseUrl,
                selected,
                !TextUtils.isEmpty(epg.getVodId()));
    }

    /**
     * Parses the date as epoch milliseconds in the device's default time zone. The language set
     * then combines the full month name and the day number. Calendar months start at zero, so
     * March is index 2 in getMonthFullItems. A non-numeric date throws NumberFormatException.
     */
    private String formatDate(Context context, String date, String lang) {
        LangSet langSet = LangSetRepository.getLangSet(context, lang);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(date));

        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        return langSet.getDateFormatMonthDay(langSet.getMonthFullItems().get(month), String.valueOf(dayOfMonth));
    }

    /**
     * Returns null without a web URL. Otherwise it returns the title and the subtitle, each
     * followed by a newline when non-empty, then the prefixed URL. For example, title "A" with an
     * empty subtitle gives "A\n" plus the URL.
     */
    private String buildDetail(String baseUrl, String url, String title, String subtitle) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        StringBuilder detailText = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            detailText.append(title);
            detailText.append("\n");
        }
        if (!TextUtils.isEmpty(subtitle)) {
            detailText.append(subtitle);
            detailText.append("\n");
        }
        detailText.append(NetworkUrls.prefixBaseUrl(url, baseUrl));
        return detailText.toString();
    }

    /**
     * Formats both ends with DateUtils.formatTime and joins them with " - ". Header rows have a
     * null endTime.
     */
    public String getTimeRange() {
        return DateUtils.formatTime(this.startTime) + " - " + DateUtils.formatTime(this.endTime);
    }

    public String getStartTimeText() {
        return DateUtils.formatTime(this.startTime);
    }

    public String getDateLabel() {
        return dateLabel;
    }

    public Spanned getDescriptionSpanned() {
        return HtmlCompat.fromHtml(descriptionHtml, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Plain text of the HTML description with the markup converted away; hasDescription tests this
     * value.
     */
    public String getDescriptionText() {
        return getDescriptionSpanned().toString();
    }

    public String getDetailText() {
        return detailText;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public boolean hasDescription() {
        return !TextUtils.isEmpty(getDescriptionText());
    }

    public boolean hasDetail() {
        return !TextUtils.isEmpty(detailText);
    }

    public boolean hasSubtitle() {
        return !TextUtils.isEmpty(getSubtitle());
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(getTitle());
    }

    public boolean hasVod() {
        return hasVod;
    }

    public boolean isHeader() {
        return kind == ItemType.Header;
    }

    /**
     * The source type decides whether the TV or the radio rules apply in getCategories and
     * getLiveCaption.
     */
    public boolean isTvEpg() {
        return source instanceof TvEpg;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;

        // Observers registered for this property id re-read isSelected.
        notifyPropertyChanged(11);
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * TV rows are filtered as video categories for "en", and radio rows as audio categories.
     */
    public List<String> getCategories(Context context) {
        return isTvEpg() ? CategoryFilter.filterVideoCategories(context, categories, "en") :
                CategoryFilter.filterAudioCategories(context, categories);
    }

    public T getSource() {
        return source;
    }

    public boolean hasCategories(Context context) {
        return getCategories(context).size() > 0;
    }

    public String getLiveCaption(Context context) {
        // TV rows always use the "en" language set, and radio rows use the current one.
        LangSet langSet = isTvEpg() ? LangSetRepository.getLangSet(context, "en") : LangSetRepository.getCurrentLangSet(context);
        return langSet.getLiveCaption();
    }
}
