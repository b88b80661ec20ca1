package app.binding2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links in an outside app and shares text through the system chooser.
 */
public final class UrlLauncher {

    private UrlLauncher() {
    }

    /**
     * When no app can open the URL, nothing happens.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 開けるアプリが無い場合は何もしない
        }
    }

    public static void open(Context context, String url) {
        launch(context, url);
    }

    public static void openUrl(Context context, String url) {
        launch(context, url);
    }

    /**
     * Sends the text as plain text; the user picks the app.
     */
    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
