package jp.telreno.android.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.binding2.LocaleContextWrapper;

import jp.telreno.android.TelreNoPhoneApplication;

/**
 * Base of every screen: wraps the base context in the language the user picked, so resources
 * and layout direction follow it. Screens report their own views to the application's tracker.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Marker for screens that take callbacks from their fragments.
     */
    public interface ActivityCallback {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        String language = ((TelreNoPhoneApplication) newBase.getApplicationContext())
                .getUserRepository()
                .getUserSettings()
                .getLanguage();

        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, language));
    }
}
