package app.model;

import android.content.Context;
import android.text.Spanned;

import androidx.core.text.HtmlCompat;

import app.binding2.DateUtils;
import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.information.Information;

/**
 * Information row: the date as title and the message, which may hold HTML, as description.
 */
public class InformationItem {
    private final Information information;

    public InformationItem(Information information) {
        this.information = information;
    }

    /**
     * The date follows the app's current language.
     */
    public String getTitle(Context context) {
        String language = ((TelreNoPhoneApplication) context.getApplicationContext())
                .getUserRepository().getUserSettings().getLanguage();
        return DateUtils.formatDateTime(context, language, information.getDateTime());
    }

    public Spanned getDescription(Context context) {
        return HtmlCompat.fromHtml(information.getMessage(), HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
