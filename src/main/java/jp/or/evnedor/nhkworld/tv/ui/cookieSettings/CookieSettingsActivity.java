/*
 * Hosts the cookie settings screen: on first creation it places a CookieSettingsFragment over the
 * whole content area, passing form_settings as true and forwarding the ContainerFactoryId extra
 * (-1 when absent).
 */
package jp.or.evnedor.nhkworld.tv.ui.cookieSettings;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

public final class CookieSettingsActivity extends FragmentActivity {

    public static final int DEFAULT_ID = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        int container_id = getIntent().getIntExtra("ContainerFactoryId", -1);
        // Skipped on recreation, because the fragment manager restores the existing fragment and a
        // second replace would discard its state.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = new CookieSettingsFragment();
            Bundle args = new Bundle();
            args.putBoolean("form_settings", true);
            args.putInt("ContainerFactoryId", container_id);
            fragment.setArguments(args);
            transaction.replace(android.R.id.content, fragment, "CookieSettings");
            transaction.commit();
        }
    }
}
