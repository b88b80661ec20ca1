/*
 * Shows the on-demand episode list for one tab inside a pager, using the content type and Tab
 * passed to newInstance. onCreate builds an OnDemandTabPresenter for the tab and a ListViewModel
 * adapter, then attaches the presenter. onViewCreated wires the RecyclerView, starts the first
 * load and sets up pull-to-refresh. The presenter pushes results back through showSections,
 * showItems and showMessage, and ends loading through resetPageState, which clears the ViewFlags
 * bound to the layout. The presenter lives from onCreate to onDestroy, while the binding lives
 * only from onCreateView to onDestroyView.
 */
package app.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ListViewModel;
import app.adapter.StickyHeaderDecoration;
import app.binding.RefreshListBinding2;
import app.media.OnDemandTabPresenter;
import app.model.EpisodeItem;
import app.model.ViewFlags;
import app.repository.UserSettings;
import app.view.FragmentHost;
import app.view.OnDemandListView;

import java.util.List;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.fragment.FragmentTag;
import jp.telreno.android.model.config.Tab;
import jp.telreno.android.model.epg.RadioCatchUp;
import jp.telreno.android.model.ondemand.OnDemandContentType;
import jp.telreno.android.model.ondemand.RodEpisode;
import jp.telreno.android.model.ondemand.VodEpisode;
import jp.or.evnedor.nhkworld.tv.R;

public class OnDemandLargeContentFragment extends Fragment implements PageLifecycleCallbacks, OnDemandListView {

  private ViewFlags pageState;
  private UserSettings settings;
  private RefreshListBinding2 binding;
  /**
   * Assigned in onCreate, and only when arguments are present.
   */
  private @NonNull ListViewModel adapter;
  private StickyHeaderDecoration itemDecoration;
  private OnDemandTabPresenter presenter;
  private OnDemandContentType contentType;
  private Context context;

  public static OnDemandLargeContentFragment newInstance(@NonNull OnDemandContentType type, @NonNull Tab tab) {
    OnDemandLargeContentFragment fragment = new OnDemandLargeContentFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("CONTENT_TYPE_KEY", type.ordinal());
    bundle.putParcelable("TAB_INFO_KEY", tab);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = this.getArguments();
    // Without arguments onCreate returns before setting any field, so the fragment depends on
    // being created through newInstance.
    if (args == null)
      return;

    this.context = this.requireContext();
    this.settings = ((TelreNoPhoneApplication) this.requireContext().getApplicationContext()).getUserRepository().getUserSettings();
    this.contentType = OnDemandContentType.values()[args.getInt("CONTENT_TYPE_KEY")];
    Tab tabInfo = args.getParcelable("TAB_INFO_KEY");
    // A tab without a URL gives the adapter an empty show path instead of null.
    String showPath = tabInfo.getUrl() != null ? tabInfo.getUrl() : "";
    this.presenter = new OnDemandTabPresenter(this.context, tabInfo);
    this.adapter = new ListViewModel(this.context);
    this.adapter.setShowPath(showPath);
    this.pageState = new ViewFlags();
    // The presenter is attached here, before any view exists, and detached in onDestroy.
    this.presenter.attach(this);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ondemand_large_content_list, container, false);
    return this.binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(this.requireContext()));
    // Paging touch slop needs a longer drag before the list scrolls, which suits a list inside a
    // pager.
    binding.recyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING);
    binding.setRefreshState(this.pageState);
    binding.setListViewModel(this.adapter);
    itemDecoration = new StickyHeaderDecoration(this.adapter);
    binding.recyclerView.addItemDecoration(itemDecoration);
    // The loading flag is raised before the request and cleared when the presenter calls
    // resetPageState.
    this.pageState.setLoading(true);
    // The first load and pull-to-refresh both pass isVideoMode(), the on-demand video filter.
    this.presenter.load(this.isVideoMode());

    // A refresh reads isVideoMode again, so a changed filter applies to the reload.
    binding.swipeRefreshLayout.setOnRefreshListener(() -> refreshContent());
    this.adapter.setOnItemClickListener(item -> openItem(item));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Detaching in onDestroy rather than onDestroyView matches attaching in onCreate.
    this.presenter.detach();
    this.presenter = null;
  }

  @Override
  public void onDestroyView() {
    binding.recyclerView.removeItemDecoration(itemDecoration);
    itemDecoration = null;
    binding = null;
    super.onDestroyView();
  }

  /**
   * Three episode types are handled: video, audio and radio catch-up items. Any other type, or a
   * context that is not a FragmentHost, returns without opening anything.
   */
  private void openItem(@NonNull EpisodeItem item) {
    FragmentTag tag = null;
    Fragment fragment = null;
    if (item.getEpisode() instanceof VodEpisode) {
      VodEpisode episode = (VodEpisode) item.getEpisode();
      fragment = OnDemandDetailFragment.newInstanceFromEpisode(this.contentType, episode);
      tag = FragmentTag.OnDemandVideoDetail;
      if (!(this.context instanceof FragmentHost)) {
        return;
      }

    } else if (item.getEpisode() instanceof RodEpisode) {
      RodEpisode episode = (RodEpisode) item.getEpisode();
      fragment = RodDetailFragment.newInstance(episode);
      tag = FragmentTag.OnDemandAudioDetail;
      if (!(this.context instanceof FragmentHost)) {
        return;
      }

    } else if (item.getEpisode() instanceof RadioCatchUp.RadioCatchUpItem) {
      RadioCatchUp.RadioCatchUpItem episode = (RadioCatchUp.RadioCatchUpItem) item.getEpisode();
      fragment = RodDetailFragment.newCatchUpInstance(episode);
      tag = FragmentTag.OnDemandAudioDetail;
      if (!(this.context instanceof FragmentHost)) {
        return;
      }
    } else {
      return;
    }

    ((FragmentHost) this.requireContext()).showFragment(fragment, tag);
  }
  /**
   * Two titled sections are shown, each with its own list, in the order given.
   */
  @Override
  public void showSections(String a, List<EpisodeItem> items1, String b, List<EpisodeItem> items2) {
    this.adapter.setSections(a, items1, b, items2);
  }

  @Override
  public void showItems(@NonNull List<EpisodeItem> items) {
    this.adapter.setItems(items);
  }

  @Override
  public void showMessage(String message) {
    this.adapter.setMessage(message);
  }

  @Override
  public void resetPageState() {
    // Both flags are cleared so that the swipe spinner and the initial loading state end together.
    this.pageState.setRefreshing(false);
    this.pageState.setLoading(false);
  }

  @Override
  public void onPageSelected() {
    // The pager can call this while the fragment is not added. scrollToTop also checks that the
    // view still exists.
    if (this.isAdded()) {
      this.scrollToTop();
    }
  }

  @Override
  public void onPageReselected() {
    if (this.isAdded()) {
      this.scrollToTop();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // A fresh layout pass runs each time the page resumes.
    this.binding.recyclerView.requestLayout();
  }

  private void scrollToTop() {
    if (this.binding != null) {
      this.binding.recyclerView.stopScroll();
      this.binding.recyclerView.scrollToPosition(0);
    }
  }

  @Override
  public void onHeaderSelected(String title) {
    // The parent must be an OnDemandMainFragment. Selecting a header removes the tab with that
    // title.
    OnDemandMainFragment f = (OnDemandMainFragment) this.getParentFragment();
    f.onTabRemoved(title);
  }

  private void refreshContent() {
    this.presenter.refresh(this.isVideoMode(), true);
  }

  /**
   * The setting is read on every call rather than cached.
   */
  public boolean isVideoMode() {
    return this.settings.isOnDemandFilterVideo();
  }
}
