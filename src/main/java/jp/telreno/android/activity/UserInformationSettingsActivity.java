/*
 * Inflates its layout through a view binding and places the user information fragment in the
 * content container, tagged with the UserInformation tag name.
 */
package jp.telreno.android.activity;

import jp.telreno.android.activity.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.binding.UserInformationBinding2;

import app.detail.UserInformationFragment;

import jp.telreno.android.fragment.FragmentTag;
import jp.or.evnedor.nhkworld.tv.R;

/**
 * Hosts UserInformationFragment built by newOptOutInstance. The fragment's onNavigate callback ends
 * this activity.
 */
public class UserInformationSettingsActivity extends BaseActivity implements UserInformationFragment.NavigationListener {

    public static Intent newIntent(Context context) {
        return new Intent(context, UserInformationSettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserInformationBinding2 binding = UserInformationBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // the existing fragment, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_container, UserInformationFragment.newOptOutInstance(),
                            FragmentTag.UserInformation.name())
                    .commit();
        }
    }

    @Override
    public void onNavigate() {
        finish();
    }
}
