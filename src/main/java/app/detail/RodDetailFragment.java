/*
 * Shows one audio episode or one radio catch-up, whichever the factory stored in the arguments.
 * onCreateView fills the player and the detail row from it, asks the presenter to load related
 * episodes, and those return through showItems as an extra list section. The toolbar's share item
 * and back arrow belong to this screen. A tapped episode opens a new RodDetailFragment over this
 * one.
 */
package app.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import app.adapter.ProgramDetailAdapter;
import app.binding.AppBarAudioPlayerBindingBase;
import app.binding2.UrlLauncher;
import app.media.RadioCatchUpPresenter;
import app.model.EpisodeItem;
import app.repository.LangSetRepository;
import app.repository.RepositoryProvider;
import app.ui.RadioCatchUpListener;
import app.view.FragmentHost;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.fragment.FragmentTag;
import jp.telreno.android.model.config.ConfigApi;
import jp.telreno.android.model.epg.RadioCatchUp;
import jp.telreno.android.model.ondemand.RodEpisode;
import jp.or.evnedor.nhkworld.tv.R;

/**
 * Plays one audio on-demand episode or radio catch-up in the audio player, with its detail and the
 * program's other episodes listed below. Tapping one of them opens it in a new screen.
 */
public class RodDetailFragment extends Fragment implements RadioCatchUpListener {

    /**
     * Null after onDestroyView.
     */
    private AppBarAudioPlayerBindingBase binding;
    private RadioCatchUpPresenter presenter;
    private ProgramDetailAdapter adapter;
    /**
     * episode and catchUp come from different factories; whichever was not used stays null.
     */
    private RodEpisode episode;
    private RadioCatchUp.RadioCatchUpItem catchUp;
    private String language;
    private String shareUrl;

    /**
     * Episodes travel as a parcelable, while catch-ups in the next factory travel as a
     * serializable.
     */
    public static RodDetailFragment newInstance(RodEpisode episode) {
        RodDetailFragment fragment = new RodDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("rod_episode", episode);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static RodDetailFragment newCatchUpInstance(RadioCatchUp.RadioCatchUpItem item) {
        RodDetailFragment fragment = new RodDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("catch_up", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = requireContext();
        RepositoryProvider repository = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository();
        ConfigApi apiURLs = repository.getConfigStorage().getConfig().getApi();
        // The language is read once; it picks the guide content and the caption of the suggestions
        // section.
        language = repository.getUserSettings().getLanguage();

        // Exactly one of the two is set, by the factory that built the fragment.
        episode = getArguments().getParcelable("rod_episode");
        catchUp = (RadioCatchUp.RadioCatchUpItem) getArguments().getSerializable("catch_up");

        // One presenter serves both cases, so it is given both the episode and the catch-up radio
        // urls.
        presenter = new RadioCatchUpPresenter(context, apiURLs.getEpisode().getRadioUrl(),
                apiURLs.getCatchUp().getRadioUrl(), language);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ondemand_rod_detail, container, false);

        binding.toolbar.inflateMenu(R.menu.ondemand_detail_menu);
        binding.toolbar.setOnMenuItemClickListener(this::onShareMenuClick);
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);

        adapter = new ProgramDetailAdapter(requireContext());
        // A tapped episode row opens a new detail screen through openEpisode.
        adapter.setListener(this::openEpisode);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.setAdapter(adapter);

        // Attached before loading, so the loaded items can reach showItems.
        presenter.attachView(this);

        EpisodeItem item;
        // A non-null episode wins; otherwise catchUp is expected to be set.
        if (episode != null) {
            item = presenter.toEpisodeModel(episode);
            binding.audioPlayer.setViewModel(presenter.toEpisodeAudioItem(episode));
            presenter.loadEpisode(episode);
        } else {
            item = presenter.toCatchUpModel(catchUp);
            binding.audioPlayer.setViewModel(presenter.toCatchUpAudioItem(catchUp));
            presenter.loadCatchUp(catchUp);
        }
        adapter.setDetail(item);
        // Without detail text there is nothing to share.
        shareUrl = item.hasDetail() ? item.getDetailText() : null;
        // The share item shows only when there is a detail text to share.
        binding.toolbar.getMenu().findItem(R.id.action_share).setVisible(shareUrl != null);
        presenter.trackAudioDetail();
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The audio player follows the fragment's start and stop.
        binding.audioPlayer.onStart();
    }

    @Override
    public void onStop() {
        binding.audioPlayer.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The presenter calls back into the adapter, so it is detached first.
        presenter.detachView();
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void showItems(List<EpisodeItem> items) {
        // Each call adds one more section under the suggestions caption for the screen's language;
        // earlier sections stay.
        adapter.appendSection(items, LangSetRepository.getLangSet(requireContext(), language).getAudioSuggestionsCaption());
    }

    private boolean onShareMenuClick(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            // An empty url shares nothing, but the click still counts as handled.
            if (!TextUtils.isEmpty(shareUrl)) {
                UrlLauncher.share(requireContext(), shareUrl);
            }
            return true;
        }
        return false;
    }

    private void onNavigationClick(View v) {
        // In a context that is not a FragmentHost the back arrow does nothing.
        if (requireContext() instanceof FragmentHost) {
            ((FragmentHost) requireContext()).navigateBack();
        }
    }

    private void openEpisode(EpisodeItem item) {
        Fragment fragment;
        // The episode's type picks the factory; any other type leaves the tap without effect, and
        // each opened screen stacks on this one.
        if (item.getEpisode() instanceof RodEpisode) {
            fragment = RodDetailFragment.newInstance((RodEpisode) item.getEpisode());
        } else if (item.getEpisode() instanceof RadioCatchUp.RadioCatchUpItem) {
            fragment = RodDetailFragment.newCatchUpInstance((RadioCatchUp.RadioCatchUpItem) item.getEpisode());
        } else {
            return;
        }
        if (requireContext() instanceof FragmentHost) {
            ((FragmentHost) requireContext()).showFragment(fragment, FragmentTag.OnDemandAudioDetail);
        }
    }
}
