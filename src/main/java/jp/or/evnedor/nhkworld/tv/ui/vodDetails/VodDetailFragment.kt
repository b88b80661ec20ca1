/*
 * Shows a video detail screen by placing a RowsSupportFragment in the R.id.row container of its
 * layout and giving it a presenter-backed adapter. In x the episode and video ids from the bundle
 * go to the view model, and focusLifecycleObserver is handed to T.C. onCreateView must run before
 * the observer's callbacks, which need a non-null viewBinding; z clears it. G picks a page-state
 * value depending on whether the loaded content is a series.
 */
package jp.or.evnedor.nhkworld.tv.ui.vodDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.B0_2
import androidx.leanback.widget.BrowseFrameLayout
import androidx.leanback.widget.D0_2
import androidx.leanback.widget.i_2
import androidx.leanback.widget.l0_2
import androidx.leanback.widget.t_2
import androidx.lifecycle.e_2
import androidx.lifecycle.v_2

import jp.or.evnedor.nhkworld.tv.R

import util.observeWithLifecycle

import views.ChildViews

import voddetail.ContentIds
import voddetail.VodDetailItem
import voddetail.VodDetailRowPresenter
import voddetail.VodDetailScreenUiState
import voddetail.VodDetailViewModel

class VodDetailFragment : Fragment() {
    val viewModel: VodDetailViewModel by viewModels()

    /**
     * Set only in onCreateView and cleared in z; the focus observer dereferences it with !!, so
     * its callbacks need it set.
     */
    private var viewBinding: l0_2? = null
    private lateinit var rowsSupportFragment: RowsSupportFragment
    private lateinit var rowsAdapter: i_2
    private lateinit var contentIds: ContentIds
    private var isNeedTransitToPlayer = false

    override fun x(bundle: Bundle?) {
        super.x(bundle)
        // Either id may be null if its key is missing, and it is passed to initVod as is.
        val videoEpisodeId = O().getString("VideoEpisodeId")
        val vodId = O().getString("VodId")
        // G reads contentIds, so this assignment must happen before G runs.
        contentIds = ContentIds.DEFAULT
        viewModel.initVod(videoEpisodeId, vodId)
        isNeedTransitToPlayer = O().getBoolean("isNeedTransitToPlayer")
        T.C(focusLifecycleObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Passing a null parent means no layout params from the container are applied to the root.
        val root = inflater.inflate(R.layout.layout_vod_detail_fragment, null, false)
        // Both frame containers of the layout must exist before the binding is created.
        var missingId = 2131427523
        // missingId starts at the first container and switches to R.id.row once that one is found,
        // so the exception names whichever container is absent first.
        if (ChildViews.find<FrameLayout>(root, 2131427523) != null) {
            missingId = R.id.row
            if (ChildViews.find<FrameLayout>(root, R.id.row) != null) {
                // The cast throws ClassCastException if the layout root is not a
                // BrowseFrameLayout.
                viewBinding = l0_2(root as BrowseFrameLayout)

                rowsSupportFragment = RowsSupportFragment()
                val transaction = androidx.fragment.app.a_2(i())
                transaction.j(R.id.row, rowsSupportFragment, null)
                transaction.e(false)

                rowsSupportFragment.j0 { _, _, _, _ -> }

                // Presenters are chosen by item class. VodDetailItem rows use
                // VodDetailRowPresenter, built from view-model state read once when the view is
                // created.
                val listRowPresenter = t_2().apply {
                    c(
                        VodDetailItem::class.java,
                        VodDetailRowPresenter(
                            this@VodDetailFragment,
                            viewModel.currentState().myList,
                            viewModel.currentState().episodeMyLists,
                            viewModel.currentState().episodePosition
                        )
                    )
                    c(B0_2::class.java, D0_2(2))
                }
                rowsAdapter = i_2(listRowPresenter)

                rowsSupportFragment.b0(rowsAdapter)

                return viewBinding!!.root
            }
        }
        // Reached only when a container is absent; getResourceName turns the id into a readable
        // name for the message.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun G() {
        super.G()
        // Fails with an uninitialized-property error when x() has not set the content ids yet.
        contentIds
        // Only a LoadingDone state whose content is a series gives 12; a non-series content, a
        // loading state or an error state all give 2.
        viewModel.pageState.update(
            if (viewModel.videoContentState.value is VodDetailScreenUiState.LoadingDone) {
                val state = viewModel.videoContentState.value as VodDetailScreenUiState.LoadingDone
                if (state.data.content.isSeries()) 12 else 2
            } else {
                2
            }
        )
    }

    override fun z() {
        super.z()
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each flow is observed against o(); the handlers are empty, so emissions trigger nothing
        // in this class.
        observeWithLifecycle(viewModel.videoContentState, o()) { }
        observeWithLifecycle(viewModel.error, o()) { }
        observeWithLifecycle(viewModel.videoEpisodes, o()) { }
        observeWithLifecycle(viewModel.videoDetails, o()) { }
    }

    // Restores the last focused view and remembers the focused view id when leaving.
    private val focusLifecycleObserver = object : e_2 {
        override fun a(owner: v_2) {
            val binding = viewBinding!!
            // The cast throws if the stored value is not an Int.
            val lastFocusId = viewModel.lastFocusId.get() as Int?
            val view: View? = binding.root.findViewById(lastFocusId ?: -1)
            view?.requestFocus()
        }

        override fun g(owner: v_2) {
            val binding = viewBinding!!
            val focused = binding.root.findFocus()
            if (focused != null) {
                // Stores the focused view's id under "lastFocusId"; if nothing has focus, the
                // earlier id is kept.
                viewModel.lastFocusId.set(focused.id, "lastFocusId")
            }
        }
    }
}
