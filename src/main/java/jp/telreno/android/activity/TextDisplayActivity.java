/*
 * Shows a plain-text asset file under a title chosen by the caller. newIntent packs the title and
 * the asset file name into extras. onCreate reads them, installs the toolbar as the action bar and
 * fills the text view with the result of readAssetText. readAssetText reads the asset named by the
 * fileName field, so that field must be set before the call. Each resume records an acknowledge
 * screen view, whichever file is shown.
 */
package jp.telreno.android.activity;

import jp.telreno.android.activity.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.or.evnedor.nhkworld.tv.R;

import app.repository.UserSettings;

import playback.tracking.Metadata;

import playback.tracking.TrackerSession;

public class TextDisplayActivity extends BaseActivity {

    /**
     * These extra keys must match the ones onCreate reads back.
     */
    public static Intent newIntent(Context context, String title, String fileName) {
        Intent intent = new Intent(context, TextDisplayActivity.class);
        intent.putExtra("text_display_title", title);
        intent.putExtra("text_display_file_name", fileName);
        return intent;
    }

    private UserSettings settings;
    private TrackerSession tracker;

    /**
     * Asset path taken from the launching intent and used by readAssetText.
     */
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tracker = ((TelreNoPhoneApplication) getApplicationContext()).getAnalytics();
        settings = ((TelreNoPhoneApplication) getApplicationContext()).getUserRepository().getUserSettings();

        setContentView(R.layout.activity_text_display);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The getSupportActionBar calls below depend on this toolbar already being installed.
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        String title = intent.getStringExtra("text_display_title");
        fileName = intent.getStringExtra("text_display_file_name");

        setTitle(title);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The whole file is read synchronously on the main thread during onCreate.
        String text = readAssetText();

        TextView textView = findViewById(R.id.text_view);
        textView.setText(text);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id ==  android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreen();
    }

    /**
     * Builds the text line by line and appends a newline after every line. Lines "a" and "b"
     * become "a", newline, "b", newline, and an empty file gives an empty string.
     */
    private String readAssetText() {
        String text = "";
        BufferedReader reader = null;
        InputStream input = null;
        try {
            input = getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(input));
            String line = null;
            while((line = reader.readLine()) != null) {
                text += line + "\n";
            }

        } catch (Exception e) {
            // on failure, whatever was read so far is returned
        } finally {
            // Closes the stream and the reader separately. Errors while closing are ignored and
            // leave the returned text unchanged.
            try {
                if (input != null) {
                    input.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
            }
        }
        return text;
    }

    private void trackScreen() {
        tracker.setMetadata(settings.getLanguage(), Metadata.SCREEN_TRACKING_ACKNOWLEDGE);
    }

}
