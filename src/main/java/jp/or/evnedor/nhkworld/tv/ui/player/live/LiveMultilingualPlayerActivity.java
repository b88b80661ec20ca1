/*
 * Hosts a single LiveMultilingualPlayerFragment. onCreate reads the container factory, the tab id
 * and the language code from the launching intent and copies them into the fragment's argument
 * bundle. It then passes the fragment, the android.R.id.content view id and the tag
 * "live_multilingual_player" to j on an `a` built from t(), and calls e(false) last.
 */
package jp.or.evnedor.nhkworld.tv.ui.player.live;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.a;
import androidx.fragment.app.c0_2;
import androidx.fragment.app.s0_2;
import androidx.fragment.app.z_2;

import util.Checks;

public final class LiveMultilingualPlayerActivity extends c0_2 {
    public static final int DEFAULT_CONTAINER_FACTORY = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        s0_2 fragmentManager = t();
        a fragmentTransaction = new a(fragmentManager);
        int defaultTabId = LiveMultilingualPlayerFragment.DEFAULT_TAB_ID;
        Intent intent = getIntent();
        Checks.checkNotNull(intent);
        // Missing int extras default to -1 and are passed on unchanged; only the intent and the
        // language code are run through checkNotNull.
        int container_factory = intent.getIntExtra("live_multilingual_player_container_factory", -1);
        Intent intent2 = getIntent();
        Checks.checkNotNull(intent2);
        int tab_id = intent2.getIntExtra("live_multilingual_tab_id", -1);
        Intent intent3 = getIntent();
        Checks.checkNotNull(intent3);
        String lang_code = intent3.getStringExtra("live_multilingual_code");
        Checks.checkNotNull(lang_code);

        Bundle reserveLiveFragmentArgs = new Bundle();
        reserveLiveFragmentArgs.putInt("live_multilingual_player_container_factory", container_factory);
        reserveLiveFragmentArgs.putInt("live_multilingual_tab_id", tab_id);
        // The code is read from the intent key "live_multilingual_code" but stored under
        // "live_multilingual_lang_code", the key the fragment's x reads back.
        reserveLiveFragmentArgs.putString("live_multilingual_lang_code", lang_code);
        z_2 liveFragment = new LiveMultilingualPlayerFragment();
        liveFragment.S(reserveLiveFragmentArgs);
        int containerId = android.R.id.content;
        fragmentTransaction.j(containerId, liveFragment, "live_multilingual_player");

        fragmentTransaction.e(false);
    }
}
