/*
 * Opens the VOD detail screen. onCreate reads an episode id, a VOD id, an optional tab id, a flag
 * for moving on to the player, and a container factory id from the launch intent. It copies them
 * into a Bundle for a new VodDetailFragment and hands that fragment to a BackStackRecord for
 * android.R.id.content under the tag "vod_details". No layout of its own is set; the fragment goes
 * into the activity's root content container.
 */
package jp.or.evnedor.nhkworld.tv.ui.vodDetails;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import g6.i_2;

public final class VodDetailActivity extends FragmentActivity {

    public static final int $stable = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        i_2.b(intent);
        String stringExtra = intent.getStringExtra("VideoEpisodeId");
        Intent intent1 = getIntent();
        i_2.b(intent1);
        String stringExtra2 = intent1.getStringExtra("VodId");
        Intent intent2 = getIntent();
        i_2.b(intent2);
        Integer valueOf;
        // hasExtra separates "absent" from a stored value. An absent tab id leaves the key out of
        // the bundle entirely instead of storing -1.
        if (intent2.hasExtra("TabListTabId")) {
            Intent intent3 = getIntent();
            i_2.b(intent3);
            valueOf = Integer.valueOf(intent3.getIntExtra("TabListTabId", -1));
        } else {
            valueOf = null;
        }
        Intent intent4 = getIntent();
        i_2.b(intent4);
        boolean booleanExtra = intent4.getBooleanExtra("isNeedTransitToPlayer", false);
        Intent intent5 = getIntent();
        i_2.b(intent5);
        int intExtra = intent5.getIntExtra("ContainerFactoryId", -1);
        Fragment vodDetailFragment = new VodDetailFragment();
        Bundle bundle = new Bundle();
        // Null strings are left out, so the fragment finds the key missing rather than mapped to
        // null.
        if (stringExtra != null) {
            bundle.putString("VideoEpisodeId", stringExtra);
        }
        if (stringExtra2 != null) {
            bundle.putString("VodId", stringExtra2);
        }
        if (valueOf != null) {
            bundle.putInt("TabListTabId", valueOf.intValue());
        }
        // These two entries are always written, as false and -1 when the intent lacks them.
        bundle.putBoolean("isNeedTransitToPlayer", booleanExtra);
        bundle.putInt("ContainerFactoryId", intExtra);
        vodDetailFragment.T(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.getClass();
        BackStackRecord transaction = new BackStackRecord(fragmentManager);
        transaction.j(android.R.id.content, vodDetailFragment, "vod_details");
        transaction.e(false);
    }
}
