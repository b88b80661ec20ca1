/*
 * Turns one entry of an on-demand program map into display values, taking the program id from the
 * map key and prefixing the image and share URLs with the base URL. The object can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must write
 * and read the same fields in the same order, and CREATOR rebuilds instances from that stream. The
 * localized flag chooses between video and audio category rules.
 */
package app.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.core.text.HtmlCompat;
import androidx.databinding.BaseObservable;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import app.binding2.NetworkUrls;
import app.repository.CategoryFilter;
import app.repository.LangSetRepository;
import jp.telreno.android.model.ondemand.OnDemandProgramsItem;

public class OnDemandProgram extends BaseObservable implements Serializable, Parcelable {
    private final String programId;
    private final String imageUrl;
    private final Integer totalEpisodes;
    private final String title;
    private final String descriptionHtml;
    private final String description;
    private final String detailText;
    private final List<String> categories;

    private final boolean localized;

    /**
     * The map key is the program id, and the value supplies every other field.
     */
    public OnDemandProgram(Map.Entry<String, OnDemandProgramsItem> item, boolean localized, String baseUrl) {
        this.programId = item.getKey();
        this.imageUrl = NetworkUrls.prefixBaseUrl(item.getValue().getImage(), baseUrl);
        this.totalEpisodes = item.getValue().getTotalEpisode();
        this.title = item.getValue().getTitle();
        this.descriptionHtml = item.getValue().getDescriptionHtml();
        this.description = item.getValue().getDescription();
        // Reads the title field assigned just above, so that assignment must come first.
        this.detailText = buildDetail(baseUrl, item.getValue().getWebUrl(), this.title);
        this.categories = item.getValue().getCategories();

        this.localized = localized;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other misreads every later field.
     */
    protected OnDemandProgram(Parcel in) {
        programId = in.readString();
        imageUrl = in.readString();
        // A null episode total is written as -1, so it reads back as null.
        int total = in.readInt();
        // Any negative value reads back as null, not only -1, and getEpisodesText then shows
        // nothing.
        totalEpisodes = total < 0 ? null : total;
        title = in.readString();
        descriptionHtml = in.readString();
        description = in.readString();
        detailText = in.readString();
        categories = in.createStringArrayList();
        // The flag was written as one byte: 1 for true, 0 for false.
        localized = in.readByte() != 0;
    }

    public static final Creator<OnDemandProgram> CREATOR = new Creator<OnDemandProgram>() {
        @Override
        public OnDemandProgram createFromParcel(Parcel in) {
            return new OnDemandProgram(in);
        }

        @Override
        public OnDemandProgram[] newArray(int size) {
            return new OnDemandProgram[size];
        }
    };

    /**
     * Returns null without a web URL. Otherwise it returns the non-empty title and a newline, then
     * the prefixed URL.
     */
    private String buildDetail(String baseUrl, String webUrl, String title) {
        if (TextUtils.isEmpty(webUrl)) {
            return null;
        }

        StringBuilder detailText = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            detailText.append(title);
            detailText.append("\n");
        }
        detailText.append(NetworkUrls.prefixBaseUrl(webUrl, baseUrl));
        return detailText.toString();
    }

    public String getDescription() {
        return description;
    }

    public Spanned getDescriptionSpanned() {
        return HtmlCompat.fromHtml(descriptionHtml, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProgramId() {
        return programId;
    }

    public String getDetailText() {
        return detailText;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Localized programs use the default video filter, and the rest use the audio filter.
     */
    public List<String> getLocalizedCategories(Context context) {
        return isLocalized() ? CategoryFilter.filterDefaultVideoCategories(context, categories) :
                CategoryFilter.filterAudioCategories(context, categories);
    }

    public String getEpisodesText(Context context) {
        // A null or negative count gives an empty string, while zero still produces text. For
        // example, 12 is passed as "12" to the current language set's episodes text.
        return totalEpisodes != null && totalEpisodes >= 0 ? LangSetRepository.getCurrentLangSet(context).getEpisodesText(String.valueOf(totalEpisodes)) : "";
    }

    public boolean hasCategories(Context context) {
        return getLocalizedCategories(context).size() > 0;
    }

    public boolean hasEpisodesText(Context context) {
        return !TextUtils.isEmpty(getEpisodesText(context));
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    public boolean hasDetail() {
        return !TextUtils.isEmpty(detailText);
    }

    public boolean hasDescription() {
        // Tests the plain description only, not the HTML one.
        return !TextUtils.isEmpty(getDescription());
    }

    public boolean isLocalized() {
        return localized;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(programId);
        dest.writeString(imageUrl);
        // Parcel cannot hold a null int, so null is written as -1.
        dest.writeInt(totalEpisodes != null ? totalEpisodes : -1);
        dest.writeString(title);
        dest.writeString(descriptionHtml);
        dest.writeString(description);
        dest.writeString(detailText);
        // Written as a string list so the Parcel constructor can rebuild it with
        // createStringArrayList.
        dest.writeStringList(categories);
        dest.writeByte((byte) (localized ? 1 : 0));
    }

}
