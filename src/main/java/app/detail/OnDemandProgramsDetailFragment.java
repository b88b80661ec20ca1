/*
 * Shows a single on-demand program and its episodes, as video or audio according to the
 * "content_type_is_video" argument. onAttach requires the host to be both a FullScreenHost and a
 * MainView. onCreate takes the episode URL from config, plus the catch-up URL for audio, and
 * builds an OnDemandDetailPresenter. onCreateView sets up an OnDemandMixedAdapter with the
 * program, which the presenter fills through showSections, showItems and showMessage. The host
 * toolbar is driven through MainView: updateMenu inflates the share menu and sets the title after
 * the view is created. onShow reloads the episodes and leaves full screen.
 */
package app.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.OnDemandMixedAdapter;
import app.adapter.StickyHeaderDecoration;
import app.binding.RecyclerBaseBinding;
import app.binding2.UrlLauncher;
import app.media.OnDemandDetailPresenter;
import app.model.EpisodeItem;
import app.model.OnDemandProgram;
import app.repository.ConfigStorage;
import app.repository.UserSettings;
import app.view.FragmentHost;
import app.view.ProgramsDetailView;

import java.util.List;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.fragment.FragmentTag;
import jp.telreno.android.model.config.ConfigApi;
import jp.telreno.android.model.epg.RadioCatchUp;
import jp.telreno.android.model.ondemand.OnDemandContentType;
import jp.telreno.android.model.ondemand.RodEpisode;
import jp.telreno.android.model.ondemand.VodEpisode;
import jp.or.evnedor.nhkworld.tv.R;

public class OnDemandProgramsDetailFragment extends Fragment implements ProgramsDetailView, ContentListener {

  private Context context;
  private FullScreenHost fullScreenHost;
  private MainView mainView;
  private boolean isVideo;
  private OnDemandProgram programs;
  private OnDemandDetailPresenter presenter;
  private RecyclerBaseBinding binding;
  private OnDemandMixedAdapter adapter;
  private StickyHeaderDecoration itemDecoration;

  /**
   * Share uses the program's detail text only when it has detail. The click counts as handled
   * either way, and other items return false.
   */
  private boolean onShareMenuClick(@NonNull MenuItem item) {
    if (item.getItemId() == R.id.action_share) {
      if (this.programs.hasDetail()) {
        UrlLauncher.share(this.requireContext(), this.programs.getDetailText());
      }
      return true;
    }
    return false;
  }

  @Override
  public void updateMenu() {
    // The host inflates the menu into its own toolbar and routes item clicks back to
    // onShareMenuClick.
    this.mainView.inflateMenu(R.menu.ondemand_detail_menu, this::onShareMenuClick);
    this.mainView.setTitle(this.programs.getTitle());
  }

  public static OnDemandProgramsDetailFragment newInstance(@NonNull OnDemandProgram program, boolean videoType) {
    OnDemandProgramsDetailFragment fragment = new OnDemandProgramsDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("programs_info", program);
    bundle.putBoolean("content_type_is_video", videoType);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    if (!(context instanceof FullScreenHost)) {
      throw new ClassCastException("context does not implement IFullScreen.");
    }
    this.fullScreenHost = (FullScreenHost) context;
    // Both host interfaces are checked in turn, and a missing one fails with a ClassCastException.
    if (!(context instanceof MainView)) {
      throw new ClassCastException("context does not implement MainView");
    }
    this.mainView = (MainView) context;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.context = this.requireContext();
    ConfigStorage apiConfig = ((TelreNoPhoneApplication) this.context.getApplicationContext()).getUserRepository().getConfigStorage();
    UserSettings settings = ((TelreNoPhoneApplication) this.context.getApplicationContext()).getUserRepository().getUserSettings();
    ConfigApi apiURLs = apiConfig.getConfig().getApi();
    String lang = settings.getLanguage();

    Bundle args = this.getArguments();
    // Config and language are read before this check. Without arguments, programs and presenter
    // stay null.
    if (args == null)
      return;

    this.programs = args.getParcelable("programs_info");
    this.isVideo = args.getBoolean("content_type_is_video");

    String episodesURL;
    // chaptersURL stays null for video, so only the audio presenter gets a catch-up URL.
    String chaptersURL = null;
    if (this.isVideo) {
      episodesURL = apiURLs.getEpisode().getTvUrl();
    } else {
      episodesURL = apiURLs.getEpisode().getRadioUrl();
      chaptersURL = apiURLs.getCatchUp().getRadioUrl();
    }
    this.presenter = new OnDemandDetailPresenter(this.context, episodesURL, chaptersURL, lang);
    this.presenter.attach(this);
    this.fullScreenHost.setFullScreen(false);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ondemand_programs_detail, container, false);
    // The adapter takes the click callback at construction, so openEpisode receives every tap.
    this.adapter = new OnDemandMixedAdapter(item -> openEpisode(item));
    this.itemDecoration = new StickyHeaderDecoration(this.adapter);
    this.binding.recyclerView.addItemDecoration(this.itemDecoration);
    this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
    this.binding.recyclerView.setAdapter(this.adapter);
    // The program header is given to the adapter before loading. The presenter needs the program
    // id and type set before loadEpisodes runs.
    this.adapter.setProgram(this.programs);
    this.presenter.setProgram(this.programs.getProgramId(), this.isVideo);
    this.presenter.loadEpisodes();
    return this.binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    this.updateMenu();
  }

  @Override
  public void onDestroyView() {
    this.binding.recyclerView.removeItemDecoration(this.itemDecoration);
    this.itemDecoration = null;
    this.binding = null;
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    // The presenter is attached in onCreate and detached here, so it outlives each view.
    this.presenter.detach();
    super.onDestroy();
  }

  @Override
  public void onDetach() {
    this.fullScreenHost = null;
    this.mainView = null;
    super.onDetach();
  }

  private void openEpisode(@NonNull EpisodeItem episode) {
    FragmentTag tag = null;
    Fragment fragment = null;
    // Video, audio and catch-up episodes each open their own detail fragment. Any other type
    // leaves fragment null, and nothing is shown.
    if (episode.getEpisode() instanceof VodEpisode) {
      fragment = OnDemandDetailFragment.newInstanceFromEpisode(OnDemandContentType.Program, (VodEpisode) episode.getEpisode());
      tag = FragmentTag.OnDemandVideoDetail;
    } else if (episode.getEpisode() instanceof RodEpisode) {
      fragment = RodDetailFragment.newInstance((RodEpisode) episode.getEpisode());
      tag = FragmentTag.OnDemandAudioDetail;
    } else if (episode.getEpisode() instanceof RadioCatchUp.RadioCatchUpItem) {
      fragment = RodDetailFragment.newCatchUpInstance((RadioCatchUp.RadioCatchUpItem) episode.getEpisode());
      tag = FragmentTag.OnDemandAudioDetail;
    }

    // The null check and the FragmentHost check must both pass before anything is shown.
    if (fragment != null && this.context instanceof FragmentHost) {
      ((FragmentHost) this.context).showFragment(fragment, tag);
    }
  }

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
  public void onHide() {}

  @Override
  public void onShow() {
    // Episodes are reloaded every time the page is shown again, and the host is taken out of full
    // screen.
    this.presenter.loadEpisodes();
    this.fullScreenHost.setFullScreen(false);
  }
}
