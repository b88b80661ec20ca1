/*
 * Loads the radio guide for the url given to newInstance each time the fragment resumes or is
 * refreshed. It splits the programs into the one on air, shown in the header and the audio player,
 * and the upcoming ones, listed below. The presenter and the guide repository are built once in
 * onCreate and outlive view re-creation. The binding, adapter and subscriptions exist only between
 * onCreateView and onDestroyView, so guide loads run only while a view is present.
 */
package app.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import app.adapter.LiveProgramAdapter;
import app.api.EpgRepository;
import app.binding.AudioPlayerListBinding;
import app.binding2.DateUtils;
import app.media.LiveEpgPresenter;
import app.model.EpgItem;
import app.model.VideoModel;
import app.repository.LiveStreamUrlRepository;
import app.repository.RepositoryProvider;
import app.repository.UserSettings;
import app.view.FragmentHost;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.fragment.FragmentTag;
import jp.telreno.android.model.config.ConfigApi;
import jp.telreno.android.model.epg.RadioEpg;
import jp.telreno.android.model.epg.RadioEpgPrograms;
import jp.or.evnedor.nhkworld.tv.R;

/**
 * The live radio tab: the radio guide for the app language, with the program on air in the audio
 * player. Playing goes through the player's PlaybackController session. Tapping a program opens
 * its detail.
 */
public class LiveRadioFragment extends Fragment implements PageLifecycleCallbacks,
        LiveProgramAdapter.LiveItemClickListener<Object> {

    /**
     * Null before onCreateView and after onDestroyView; onRefresh and onPageSelected check it
     * because tab events can arrive while there is no view.
     */
    private AudioPlayerListBinding binding;
    private LiveProgramAdapter adapter;
    private LiveEpgPresenter presenter;
    private EpgRepository epgRepository;
    /**
     * Holds the guide subscriptions of the current view. It is disposed with the view so a late
     * result is never delivered to a dropped binding.
     */
    private CompositeDisposable disposables;
    private UserSettings settings;
    private String epgUrl;
    private String baseUrl;

    /**
     * The url travels in the arguments, which the fragment framework restores after re-creation,
     * so onCreate reads it from there.
     */
    public static LiveRadioFragment newInstance(String epgUrl) {
        LiveRadioFragment fragment = new LiveRadioFragment();
        Bundle bundle = new Bundle();
        bundle.putString("epg_url", epgUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = requireContext();
        RepositoryProvider repository = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository();
        ConfigApi apiURLs = repository.getConfigStorage().getConfig().getApi();
        settings = repository.getUserSettings();
        baseUrl = repository.getConfigStorage().getConfig().getUrl().getBase();
        // Non-null only for fragments built through newInstance.
        epgUrl = getArguments().getString("epg_url");
        epgRepository = new EpgRepository(context);
        // Builds the guide rows the same way the radio detail screen does.
        presenter = new LiveEpgPresenter(context, apiURLs.getEpisode().getRadioUrl(), settings.getLanguage());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_live_radio, container, false);
        adapter = new LiveProgramAdapter(requireContext(), this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.setAdapter(adapter);
        // The view given to the presenter ignores what it is handed; showGuide builds the rows
        // itself through the presenter's build methods.
        presenter.attach(items -> { });
        // Created per view, because a disposed CompositeDisposable also disposes anything added to
        // it later, so the one from a destroyed view cannot be reused.
        disposables = new CompositeDisposable();
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The player follows the fragment's start and stop.
        binding.audioPlayer.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so returning to the tab drops programs that ended while it was
        // away.
        loadGuide();
    }

    @Override
    public void onStop() {
        binding.audioPlayer.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        disposables.dispose();
        disposables = null;
        presenter.detach();
        binding = null;
        super.onDestroyView();
    }

    private void loadGuide() {
        // Fetched on the io scheduler and delivered on the main thread, where showGuide and
        // showError touch the views.
        disposables.add(epgRepository.getRadioEpg(epgUrl, settings.getLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showGuide, this::showError));
    }

    /**
     * Programs that have ended are dropped. The one started last is on air and goes to the player;
     * the rest are listed. Each program takes its channel and analytics from its guide.
     */
    private void showGuide(List<RadioEpg> guides) {
        // Compared with each program's parsed end time, so both must use the same unit.
        long current = DateUtils.getServerTime(requireContext());
        RadioEpgPrograms onAir = null;
        List<EpgItem> items = new ArrayList<>();
        for (RadioEpg guide : guides) {
            for (RadioEpgPrograms programs : guide.getPrograms()) {
                // Analytics and channel are set on every program, including those dropped just
                // below.
                programs.setAnalytics(guide.getAnalytics());
                programs.setChannelId(guide.getChannel().getChannelId());
                // A program whose end time equals the current time counts as ended: with end 1000
                // and current 1000 it is skipped.
                if (Long.parseLong(programs.getEndTime()) <= current) {
                    continue;
                }
                // A program that has not ended and is not upcoming is taken as on air; if several
                // qualify, the last one in guide order wins.
                if (presenter.isRadioProgramUpcoming(programs)) {
                    items.add(presenter.buildRadioProgramsItem(programs));
                } else {
                    onAir = programs;
                }
            }
        }
        // With no program on air, the header and player keep what an earlier load gave them.
        if (onAir != null) {
            showOnAir(onAir);
        }
        // Set even when empty, so rows from an earlier load are cleared.
        adapter.setPrograms(items);
        if (items.isEmpty()) {
            adapter.setEmptyMessage(getString(R.string.error_load_contents_list_message));
        }
    }

    private void showOnAir(RadioEpgPrograms programs) {
        EpgItem item = presenter.buildRadioProgramsItem(programs);
        // The stream is picked by the channel id copied from the program's guide in showGuide.
        String streamUrl = LiveStreamUrlRepository.getRadioUrls(requireContext())
                .getStreamMain()
                .get(programs.getChannelId());
        adapter.setNowOnAir(item);
        // The header and the now-on-air row show the same item.
        binding.includedHeader.setVideoInfo(item);
        // Media type 0 is a live stream; it has no duration, and playback stops at the on-air
        // program's end time.
        binding.audioPlayer.setViewModel(new VideoModel(baseUrl,
                0,
                streamUrl,
                item.getTitle(),
                item.getSubtitle(),
                item.getThumbnailUrl(),
                programs.getAnalytics(),
                0) {
            @Override
            public String getSeries() {
                return programs.getEndTime();
            }
        });
    }

    private void showError(Throwable error) {
        // Only the list shows the error; the header and player keep their last program.
        adapter.setEmptyMessage(getString(R.string.error_load_contents_list_message));
    }

    /**
     * Only guide rows open a detail; their source is the program they were built from.
     */
    @Override
    public void onItemClick(Object model) {
        // Any other model, or a context that is not a FragmentHost, makes the click do nothing.
        if (model instanceof RadioEpgPrograms && requireContext() instanceof FragmentHost) {
            ((FragmentHost) requireContext()).showFragment(LiveDetailFragment.newRadioInstance((RadioEpgPrograms) model), FragmentTag.LiveDetail);
        }
    }

    @Override
    public void onRefresh() {
        // Without a view there are no subscriptions to add to, so the refresh is skipped.
        if (binding != null) {
            loadGuide();
        }
    }

    @Override
    public void onPageSelected() {
        // Stopping the scroll first keeps a running fling from carrying the list away from the
        // top.
        if (binding != null) {
            binding.recyclerView.stopScroll();
            binding.recyclerView.scrollToPosition(0);
        }
    }
}
