/*
 * Plays a live HLS stream in a LivePlayer view and manages a child detail panel and a
 * closed-caption information view above it. createPlayer builds an ExoPlayer only when the view
 * model's hls state is PreparedUiState and no player exists yet. It is called from the start
 * observer, from onHiddenChanged when the fragment is shown, and from the hls collector while the
 * fragment is visible and at least STARTED. releasePlayer undoes it on stop, on hide and on view
 * destruction. The view model's topVisible flow drives setTopVisibility, which creates, shows or
 * hides the child LiveDetailFragment tagged "live_detail". onKeyDown opens the same panel, and the
 * back-stack listener clears it once the stack empties while the top layer is hidden.
 */
package jp.or.evnedor.nhkworld.tv.ui.player.live

import I5.LiveDetailViewModel
import J5.LiveDetailFragment
import J5.LiveDetailListener
import J5.LiveViewModel
import J5.PreparedUiState
import K1.LivePlayerBinding
import K1.keepScreenOn
import R5.InformationAnimatorListener
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import jp.or.evnedor.nhkworld.tv.R
import jp.or.evnedor.nhkworld.tv.view.CcInformationView
import jp.or.evnedor.nhkworld.tv.view.LivePlayer
import kotlinx.coroutines.launch
import m6.collectWithOwner
import m6.collectWithState
import p3.ViewBindingHelper
import q2.FnLog
import w5.Channelable

@UnstableApi
class LivePlayerFragment :
    Fragment(),
    Channelable {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding!! uses throughout assume they
     * run only while the view exists.
     */
    var binding: LivePlayerBinding? = null
    val viewModel: LiveViewModel by activityViewModels {
        LiveViewModel.Factory
    }
    val detailViewModel: LiveDetailViewModel by activityViewModels {
        LiveDetailViewModel.Factory
    }

    /**
     * Shared reference to the child detail panel, set by the restore in onViewCreated, by
     * onKeyDown, by setTopVisibility or by the back-stack listener. It is nulled only when the
     * back stack empties while the top layer is hidden.
     */
    var detailFragment: LiveDetailFragment? = null

    /**
     * Acts only when the child back stack becomes empty, for example after a back press pops the
     * detail transaction. If topVisible is still true, the panel is looked up again by tag and
     * focused. Otherwise it is removed, the reference is dropped and the caption fragment is
     * removed as well.
     */
    val backStackListener = FragmentManager.OnBackStackChangedListener {
        FnLog.log(2, "detail transaction")
        val manager = childFragmentManager
        if (manager.backStackEntryCount == 0) {
            val topVisible = viewModel.topVisible.value ?: false
            FnLog.log(2, "lastState:" + topVisible)
            if (topVisible) {
                // Topは表示状態なので探す
                detailFragment = manager.findFragmentByTag("live_detail") as? LiveDetailFragment
                detailFragment?.view?.requestFocus()
            } else {
                // Topは非表示状態なのでBackstackからも取り除く
                detailFragment?.let { manager.beginTransaction().remove(it).commit() }
                detailFragment = null
                removeClosedCaption()
            }
        }
    }
    /**
     * Starts disabled and is disabled again by removeClosedCaption; while enabled, back flips
     * topVisible, which assumes topVisible holds a value.
     */
    val backPressCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            setTopVisibility(!viewModel.topVisible.value!!)
        }
    }

    /**
     * Binds the player to the fragment's start and stop: start builds it unless the fragment is
     * hidden, and stop always releases it.
     */
    val playerLifecycle = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            if (!isHidden) createPlayer()
        }

        override fun onStop(owner: LifecycleOwner) {
            releasePlayer()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than with the view, so they survive view recreation; the
        // back callback is removed automatically with this fragment's lifecycle.
        childFragmentManager.addOnBackStackChangedListener(backStackListener)
        lifecycle.addObserver(playerLifecycle)
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val manager = childFragmentManager
        // After recreation the child manager restores the "live_detail" fragment by itself, but
        // its listener must be rebuilt around the new player view, with the player marked as not
        // hidden.
        if (savedInstanceState != null) {
            // Restore saved layout
            val restored = manager.findFragmentByTag("live_detail")
            if (restored is LiveDetailFragment) {
                detailFragment = restored
                val dlisten = LiveDetailListener(binding!!.player)
                dlisten.setPlayerHidden(false)
                restored.detailListener = dlisten
            }
        }

        // Covers the case where the stream becomes ready after onStart has already run. Creation
        // happens here only if the fragment is visible and STARTED, and otherwise waits for
        // onStart or onHiddenChanged.
        viewModel.hls.collectWithState(viewLifecycleOwner, Lifecycle.State.CREATED) {
            when (it) {
                is PreparedUiState -> {
                    if (!isHidden && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) createPlayer()
                }
                else -> {}
            }
        }

        // Shows a short toast for each caption state emission, including the first value
        // collected.
        viewModel.isCloseCaptionOn.collectWithState(viewLifecycleOwner, Lifecycle.State.CREATED) {
            val message = if (it) R.string.caption_on else R.string.caption_off
            FnLog.log(2, "isCloseCaptionOn $it")
            if (message != null) {
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            }
        }

        detailViewModel.scheduleId.collectWithOwner(viewLifecycleOwner) {
        }

        val topOwner = viewLifecycleOwner
        topOwner.lifecycleScope.launch {
            // Collected from CREATED, so the panel and caption information follow every topVisible
            // change while the view exists.
            viewModel.topVisible.flowWithLifecycle(topOwner.lifecycle, Lifecycle.State.CREATED)
                .collect {
                    // インジケータ、コントローラ表示
                    setTopVisibility(it)
                }
        }

        val channelOwner = viewLifecycleOwner
        channelOwner.lifecycleScope.launch {
            detailViewModel.channelId.flowWithLifecycle(channelOwner.lifecycle, Lifecycle.State.RESUMED)
                .collect {
                }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.live_player, container, false)
        // 見つからなかったViewのID
        var missingId = 2131427468
        if ((ViewBindingHelper.findChildViewById(root, 2131427468) as FrameLayout?) != null) {
            missingId = 2131427469
            val closedCaptionInformation =
                ViewBindingHelper.findChildViewById(root, 2131427469) as CcInformationView?
            if (closedCaptionInformation != null) {
                // R.id.detail is also the container that the detail fragment transactions replace
                // into.
                missingId = R.id.detail
                if ((ViewBindingHelper.findChildViewById(root, R.id.detail) as FrameLayout?) != null) {
                    missingId = 2131427938
                    val player = ViewBindingHelper.findChildViewById(root, 2131427938) as LivePlayer?
                    if (player != null) {
                        val layout = root as FrameLayout
                        // Only the caption information view and the player are kept; the two
                        // FrameLayouts are only checked for presence.
                        val bind = LivePlayerBinding()
                        bind.closedCaptionInformation = closedCaptionInformation
                        bind.player = player
                        this.binding = bind
                        return layout
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    /**
     * Hiding cancels the program-info job and frees the player. Showing calls createPlayer, which
     * does nothing unless hls is already prepared.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        FnLog.log(2, "onHiddenChanged $hidden")
        if (hidden) {
            // 番組情報の取得はやめる
            viewModel.programInfoJob?.cancel(null)
            releasePlayer()
        } else {
            createPlayer()
        }
    }

    fun createPlayer() {
        // Both guards make repeated calls harmless: with no prepared stream, or with a player
        // already built, the method returns without changes.
        if (viewModel.hls.value is PreparedUiState) {
            val latest = viewModel.hls.value as PreparedUiState
            FnLog.log(2, "createPlayer isInitialized:" + (binding!!.player.exoPlayer != null))
            if (binding!!.player.exoPlayer != null) return

            // Keeps the screen on while playing; releasePlayer switches this off again.
            keepScreenOn(this, true)
            val videoUrl = latest.hlsUrl.toString()
            val player: LivePlayer = binding!!.player
            val enableClosedCaption = latest.enableClosedCaption
            FnLog.log(
                2,
                "setup videoUrl:" + videoUrl + " defaultClosedCaptionCode:null supportClosedCaption:" + enableClosedCaption
            )
            // A single HLS item; the explicit MIME type tells ExoPlayer to use its HLS handling.
            val mediaItems = listOf(
                MediaItem.Builder()
                    .setUri(videoUrl)
                    .setMimeType("application/x-mpegURL")
                    .build()
            )
            FnLog.log(2, "initializePlayer enableClosedCaption=" + enableClosedCaption + "  defaultClosedCaptionCode=null")
            if (player.exoPlayer == null) {
                player.updatePlaybackState(true, player.playbackState, -1L, 1.0f)
                val parametersBuilder = TrackSelectionParameters.Builder(player.context)
                // With captions disabled, text tracks are excluded from track selection, so no
                // subtitle renderer is fed.
                if (!enableClosedCaption) {
                    // 字幕トラックを無効にする
                    parametersBuilder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                } else {
                    parametersBuilder.c()
                }
                val trackSelector = DefaultTrackSelector(player.context, parametersBuilder.build())
                val audioAttributes = AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                    .build()
                // The true flag lets ExoPlayer manage audio focus, and setHandleAudioBecomingNoisy
                // pauses playback when audio output becomes noisy, such as a headset being
                // unplugged.
                player.exoPlayer = ExoPlayer.Builder(player.context)
                    .setTrackSelector(trackSelector)
                    .setAudioAttributes(audioAttributes, true)
                    .setHandleAudioBecomingNoisy(true)
                    .build()
                player.onPlayerCreated()
                player.viewHolder?.let {
                    (it.h as PlayerView).player = player.exoPlayer
                }
                // Listeners are attached right after the player is built, so they receive events
                // from the prepare call below.
                player.exoPlayer!!.addListener(player.playerListener)
                player.exoPlayer!!.addAnalyticsListener(player.analyticsListener)
            }
            // playWhenReady is set before prepare, so playback starts on its own as soon as enough
            // of the stream is buffered.
            player.exoPlayer!!.addMediaItems(mediaItems)
            player.exoPlayer!!.playWhenReady = true
            player.exoPlayer!!.prepare()
            player.viewHolder?.let {
                (it.h as PlayerView).onResume()
            }
            // Tells the view model that the player exists and whether captions were enabled for
            // it.
            viewModel.onPlayerCreated(enableClosedCaption)
        }
    }

    /**
     * Shared by the stop observer, onHiddenChanged and onDestroyView; the player is freed inside
     * LivePlayer and the keep-screen-on flag is cleared here.
     */
    fun releasePlayer() {
        binding!!.player.release()
        keepScreenOn(this, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        FnLog.log(2, "onSaveInstanceState hidden: " + isHidden)
        // Stores whether the fragment was hidden under KEY_PLAYER_HIDDEN.
        outState.putBoolean(KEY_PLAYER_HIDDEN, isHidden)
    }

    /**
     * Pausing removes the caption fragment and hides, rather than removes, the detail panel, so
     * the panel keeps its state for the next time it is shown.
     */
    override fun onPause() {
        super.onPause()
        removeClosedCaption()
        hideDetail()
    }

    override fun onDestroyView() {
        releasePlayer()
        binding = null
        super.onDestroyView()
    }

    /**
     * The caption fragment lives in the parent manager under "CLOSED_CAPTION" and is removed only
     * if present. The back callback is disabled in either case.
     */
    fun removeClosedCaption() {
        val manager = parentFragmentManager
        manager.findFragmentByTag("CLOSED_CAPTION")?.apply {
            manager.commit {
                remove(this@apply)
            }
        }
        backPressCallback.isEnabled = false
    }

    /**
     * onHideRequested(true) is called on the panel before the hide transaction; hiding keeps the
     * fragment and its view instead of destroying them.
     */
    fun hideDetail() {
        // 現在の状態を保存
        detailFragment?.also {
            FnLog.log(2, "hideDetail " + it)
            it.onHideRequested(true)
            val manager = childFragmentManager
            manager.commit {
                hide(it) // 現在の状態を保持する
            }
        }
    }

    /**
     * Acts only while topVisible is true, and only on the first ACTION_DOWN of a press. A held
     * DPAD_DOWN arrives with repeatCount 1, 2 and so on, and falls through to false. Only D-pad
     * and media keys are handled; any other key returns false at once.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (viewModel.topVisible.value &&
            (
                event!!.action == KeyEvent.ACTION_DOWN &&
                    event.repeatCount == 0
                )
        ) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER -> {}
                KeyEvent.KEYCODE_MEDIA_REWIND, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {}
                else -> return false // 処理しない場合の処理
            }
            // There are three outcomes. With no panel, one is created, added to the back stack and
            // the method returns true. With a hidden panel, it is shown and focused and the method
            // returns true. With a visible panel, it only gets a focus request and the method
            // returns false, so the key is passed on.
            var detail: LiveDetailFragment? = childFragmentManager.findFragmentByTag("live_detail") as? LiveDetailFragment
            detail?.let {
                FnLog.log(2, "isVisible:" + it.isVisible + " isAdded:" + it.isAdded + " isHidden:" + it.isHidden)
                it.setFocusRequest(true)
            }
            if (detail == null) {
                val audioTrackUi = LiveDetailFragment()
                childFragmentManager.commit {
                    replace(
                        R.id.detail,
                        audioTrackUi,
                        "live_detail"
                    )
                    addToBackStack(null)
                }
                audioTrackUi.setFocusRequest(false)
                detailFragment = audioTrackUi
                return true
            }
            if (detail.isHidden) {
                childFragmentManager.commit {
                    show(detail)
                }
                // 表示した詳細にフォーカスを移す
                detail.view?.requestFocus()
                return true
            }
        }
        return false
    }

    /**
     * Saves the visibility under "LivePlayerTopVisible" before touching any views. When visible,
     * it fades in the caption information and creates or shows the detail panel. When hidden, it
     * hides both.
     */
    fun setTopVisibility(visible: Boolean) {
        FnLog.log(2, "onTopVisibleChanged visible:$visible")

        viewModel.stateStore.save(visible, "LivePlayerTopVisible")

        FnLog.log(2, "onTopVisibleChanged viewmodel:" + viewModel.topVisible.value)
        val ccInfo = binding!!.closedCaptionInformation
        val informationView = ccInfo.binding.informationTextView
        if (visible) {
            val text = informationView.text
            // Fades in only when there is text, so an empty information view stays hidden.
            if (text != null && text.length > 0) {
                informationView.visibility = View.VISIBLE
                informationView.animate()
                    .alpha(1.0f)
                    .setDuration(CcInformationView.ANIMATION_DURATION)
                    .setListener(InformationAnimatorListener(ccInfo, 0))
            }

            detailFragment?.let {
                FnLog.log(2, "isVisible:" + it.isVisible + " isAdded:" + it.isAdded + " isHidden:" + it.isHidden)
            }
            // The transaction goes onto the back stack so that back pops it, which runs
            // backStackListener.
            if (detailFragment == null) {
                detailFragment = LiveDetailFragment()
                childFragmentManager.commit {
                    replace(
                        R.id.detail,
                        detailFragment!!,
                        "live_detail",
                    )
                    addToBackStack(null)
                }
                detailFragment?.setFocusRequest(false)
            } else if (detailFragment!!.isHidden) {
                childFragmentManager.commit {
                    show(detailFragment!!)
                }
            }
            return
        } else {
            // Removing hideRunnable stops a pending delayed hide from running after the view has
            // already been hidden.
            if (informationView.visibility == View.VISIBLE) {
                informationView.visibility = View.GONE
                ccInfo.hideHandler.removeCallbacks(ccInfo.hideRunnable)
            }
        }
        // 非表示
        hideDetail()
    }

    companion object {
        // KEY_PLAYER_XXX: Player key for savedInstanceState

        private const val KEY_PLAYER_HIDDEN = "PlayerHidden"
    }
}
