/*
 * An observer whose onCreate and onDestroy each throw NullPointerException unconditionally; its
 * other lifecycle callbacks keep their empty defaults.
 */
package jp.or.evnedor.nhkworld.tv.ui.player.live

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class LivePlayerFragmentPlayerLifecycle2() : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        throw NullPointerException()
    }
    override fun onDestroy(owner: LifecycleOwner) {
        throw NullPointerException()
    }
}
