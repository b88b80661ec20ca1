/*
 * Turns one on-demand episode (a radio catch-up item, a RodEpisode or a VodEpisode) into display
 * values. Three static factories each call a private constructor. Each constructor copies titles,
 * description, categories, dates and duration, and prefixes the thumbnail and share URLs with the
 * base URL. It also moves the title into the subtitle when the subtitle is empty. The display
 * methods format duration, broadcast date, expiry and remaining days with the episode's language
 * set, or with the current language set when no language was given. Only VodEpisode items use
 * video category rules; the others use audio rules.
 */
package app.model;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.core.text.HtmlCompat;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.binding2.DateUtils;
import app.binding2.NetworkUrls;
import app.repository.CategoryFilter;
import app.repository.LangSetRepository;
import jp.telreno.android.model.config.LangSet;
import jp.telreno.android.model.epg.RadioCatchUp;
import jp.telreno.android.model.ondemand.OnDemandEpisode;
import jp.telreno.android.model.ondemand.RodEpisode;
import jp.telreno.android.model.ondemand.VodEpisode;

public class EpisodeItem {
    /**
     * This works out to 60, and getFormattedDuration divides by it and takes the remainder.
     */
    private static final long SECONDS_PER_MINUTE = TimeUnit.SECONDS.toSeconds(1L * TimeUnit.MINUTES.toSeconds(1));

    private final OnDemandEpisode episode;

    /**
     * Total length in seconds. For radio and Rod items it is parsed from the "minutes:seconds"
     * text, and for video items it is taken as given. It is 0 when the audio text is empty.
     */
    private final Integer durationSeconds;
    private final String thumbnailUrl;

    private String title;
    private String subtitle;
    private final String descriptionHtml;
    /**
     * Plain-text description, set only for video episodes. The others leave it null, so
     * getDescription converts the HTML instead.
     */
    private final String description;
    private final String detailText;
    private final String durationText;

    private final String onAir;
    /**
     * Must be a decimal number on the same scale as DateUtils.getServerTime, since getDaysLeft
     * parses it and subtracts the two.
     */
    private final String expiry;

    private final List<String> categories;

    private final String lang;

    /**
     * One day in milliseconds and a seven-day window, both used by getDaysLeft.
     */
    private final long dayMillis = TimeUnit.DAYS.toMillis(1);
    private final long windowDays = TimeUnit.DAYS.toDays(7);

    private EpisodeItem(RadioCatchUp.RadioCatchUpItem episode, String lang, String baseUrl) {
        this.title = episode.getTitle();
        this.subtitle = episode.getSubTitle();
        this.descriptionHtml = episode.getDescriptionHtml();
        this.description = null;

        this.categories = episode.getCategories();

        this.onAir = episode.getOnAirDate();
        this.expiry = episode.getAudioInfo().getPublicTo();

        this.thumbnailUrl = NetworkUrls.prefixBaseUrl(episode.getThumbnailUrl(), baseUrl);

        // Duration comes as "minutes:seconds"
        String duration = episode.getAudioInfo().getDuration();
        int durationInSeconds = 0;
        if (!TextUtils.isEmpty(duration)) {
            // For example, "5:07" gives 5 * 60 + 7 = 307 seconds. Text without a colon throws
            // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
            String[] durarionParts = duration.split(":");
            durationInSeconds = (int)(Integer.parseInt(durarionParts[0]) * TimeUnit.MINUTES.toSeconds(1)) + (int)(Integer.parseInt(durarionParts[1]) * TimeUnit.SECONDS.toSeconds(1));
        }
        // The raw text is kept for getDurationText, while the seconds feed getFormattedDuration.
        this.durationText = duration;
        this.durationSeconds = durationInSeconds;

        // Built from the episode's own title and subtitle, so the swap below does not change it.
        this.detailText = buildDetail(baseUrl, episode.getSiteUrl(), episode.getTitle(), episode.getSubTitle());

        this.episode = episode;
        this.lang = lang;

        // With no subtitle, the title takes its place and title becomes empty, so hasTitle is
        // false.
        if (TextUtils.isEmpty(this.subtitle)) {
            this.subtitle = this.title;
            this.title = "";
        }

    }

    private EpisodeItem(RodEpisode episode, String lang, String baseUrl) {
        this.title = episode.getTitle();
        this.subtitle = episode.getSubTitle();

        this.descriptionHtml = episode.getDescriptionHtml();
        this.description = null;

        this.categories = episode.getCategory();

        this.onAir = episode.getOnAir();
        this.expiry = episode.getRodTo();

        this.thumbnailUrl = NetworkUrls.prefixBaseUrl(episode.getImage(), baseUrl);

        // Same "minutes:seconds" parsing and failure cases as the radio constructor.
        String duration = episode.getAudio().getAudioDuration();
        int durationInSeconds = 0;
        if (!TextUtils.isEmpty(duration)) {
            String[] durarionParts = duration.split(":");
            durationInSeconds = (int)(Integer.parseInt(durarionParts[0]) * TimeUnit.MINUTES.toSeconds(1)) + (int)(Integer.parseInt(durarionParts[1]) * TimeUnit.SECONDS.toSeconds(1));
        }
        this.durationText = duration;
        this.durationSeconds = durationInSeconds;

        this.detailText = buildDetail(baseUrl, episode.getWebUrl(), episode.getTitle(), episode.getSubTitle());

        this.episode = episode;
        this.lang = lang;

        if (TextUtils.isEmpty(this.subtitle)) {
            this.subtitle = this.title;
            this.title = "";
        }
    }

    private EpisodeItem(VodEpisode episode, String lang, String baseUrl) {
        this.title = episode.getTitle();
        this.subtitle = episode.getSubTitle();
        this.description = episode.getDescription();
        this.descriptionHtml = episode.getDescriptionHtml();

        this.categories = episode.getCategory();

        this.onAir = episode.getOnAir();
        this.expiry = episode.getVodTo();

        // Video episodes supply the duration text and seconds directly. A null seconds value
        // yields an empty formatted duration.
        this.durationText = episode.getMovieDurationText();
        this.durationSeconds = episode.getMovieDuration();

        this.thumbnailUrl = NetworkUrls.prefixBaseUrl(episode.getImage(), baseUrl);

        this.detailText = buildDetail(baseUrl, episode.getWebUrl(), episode.getTitle(), episode.getSubTitle());

        this.episode = episode;
        this.lang = lang;

        if (TextUtils.isEmpty(this.subtitle)) {
            this.subtitle = this.title;
            this.title = "";
        }
    }

    /**
     * Returns null without a web URL, so hasDetail is false. Otherwise it returns the title and
     * subtitle, each followed by a newline when non-empty, then the prefixed URL.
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

    public static EpisodeItem ofRadio(RadioCatchUp.RadioCatchUpItem episode, String lang, String baseUrl) {
        return new EpisodeItem(episode, lang, baseUrl);
    }

    public static EpisodeItem ofRod(RodEpisode episode, String lang, String baseUrl) {
        return new EpisodeItem(episode, lang, baseUrl);
    }

    public static EpisodeItem ofVod(VodEpisode episode, String lang, String baseUrl) {
        return new EpisodeItem(episode, lang, baseUrl);
    }

    /**
     * An empty or null lang means the item was built without a language, so the current language
     * set is used.
     */
    private LangSet getLangSet(Context context) {
        if (TextUtils.isEmpty(lang)) {
            return LangSetRepository.getCurrentLangSet(context);
        }
        return LangSetRepository.getLangSet(context, lang);
    }

    public boolean hasDescription() {
        return !TextUtils.isEmpty(getDescription());
    }

    public boolean hasDetail() {
        return !TextUtils.isEmpty(detailText);
    }

    public boolean hasDuration() {
        return !TextUtils.isEmpty(getDurationText());
    }

    public boolean hasFormattedDuration(Context context) {
        return !TextUtils.isEmpty(getFormattedDuration(context));
    }

    public boolean hasSubtitle() {
        return !TextUtils.isEmpty(getSubtitle());
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(getTitle());
    }

    public boolean isVod() {
        return episode instanceof VodEpisode;
    }

    public Spanned getDescriptionSpanned() {
        return HtmlCompat.fromHtml(descriptionHtml, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    // Days left until expiry, only within the last week
    public String getDaysLeft(Context context, String expiry) {
        if (TextUtils.isEmpty(expiry)) {
            return null;
        }

        LangSet langSet = getLangSet(context);
        // Integer division rounds toward zero: 3.5 days left gives 3, and less than one day gives
        // 0 and so null.
        long daysLeft = (Long.parseLong(expiry) - DateUtils.getServerTime(context)) / dayMillis;
        // Only 1 to 7 days inclusive produce text; expired or more distant dates return null.
        if (daysLeft <= windowDays && daysLeft > 0 ) {
            return langSet.getDayLeft((int)daysLeft);
        }
        return null;
    }

    public String getDescription() {
        // A non-empty plain description wins. Otherwise the HTML is converted to text, so radio
        // and Rod items always take the HTML path.
        return !TextUtils.isEmpty(description) ? description : getDescriptionSpanned().toString();
    }

    public String getDetailText() {
        return detailText;
    }

    public String getDurationText() {
        return durationText;
    }

    public String getFormattedDuration(Context context) {
        // Null, zero or negative seconds give an empty string, which makes hasFormattedDuration
        // false.
        if (durationSeconds == null || durationSeconds <= 0) {
            return "";
        }
        // For example, 307 seconds gives 5 minutes and 7 seconds, and the seconds are zero-padded
        // to "07" before the language set formats them.
        int minutes = (int) (durationSeconds / EpisodeItem.SECONDS_PER_MINUTE);
        int seconds = (int) (durationSeconds % EpisodeItem.SECONDS_PER_MINUTE);

        LangSet langSet = getLangSet(context);

        return langSet.getContentsDuration(String.valueOf(minutes),
                String.format(java.util.Locale.ROOT, "%02d", seconds));
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasCategories(Context context) {
        return getCategories(context).size() > 0;
    }

    public List<String> getCategories(Context context) {
        if (isVod()) {
            // Video episodes use the default video filter when no language was given, and the
            // filter for that language otherwise. All other episodes use the audio filter.
            return TextUtils.isEmpty(lang) ? CategoryFilter.filterDefaultVideoCategories(context, categories) : CategoryFilter.filterVideoCategories(context, categories, lang);
        }

        return CategoryFilter.filterAudioCategories(context, categories);
    }

    public OnDemandEpisode getEpisode() {
        return episode;
    }

    public boolean hasDaysLeft(Context context) {
        // Passes the stored expiry, since getDaysLeft's own parameter shadows the field.
        return !TextUtils.isEmpty(getDaysLeft(context, expiry));
    }

    public String getDaysUntilExpiry(Context context) {
        return getDaysLeft(context, expiry);
    }

    public String getExpiryText(Context context) {
        // An empty expiry returns an empty string without calling DateUtils, so hasExpiryText is
        // false; getOnAirText does the same for the broadcast date.
        return !TextUtils.isEmpty(expiry) ? DateUtils.getAvailableUntil(context, lang, expiry) : "";
    }

    public boolean hasExpiryText(Context context) {
        return !TextUtils.isEmpty(getExpiryText(context));
    }

    public String getOnAirText(Context context) {
        return TextUtils.isEmpty(onAir) ? "" : DateUtils.getBroadcastOn(context, lang, onAir);
    }

    public boolean hasOnAirText(Context context) {
        return !TextUtils.isEmpty(getOnAirText(context));
    }
}
