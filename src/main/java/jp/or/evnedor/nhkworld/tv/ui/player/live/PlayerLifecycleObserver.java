/*
 * Implements f_2 with callbacks a and g. a passes null to
 * LiveMultilingualPlayerFragment.applyPlayerState, and both callbacks end by throwing null.
 */
package jp.or.evnedor.nhkworld.tv.ui.player.live;

import androidx.lifecycle.f_2;
import androidx.lifecycle.z_2;

public final class PlayerLifecycleObserver implements f_2 {
    @Override
    public final void a(z_2 owner) {
        LiveMultilingualPlayerFragment.applyPlayerState(null);
        throw null;
    }

    @Override
    public final void g(z_2 owner) {
        throw null;
    }
}
