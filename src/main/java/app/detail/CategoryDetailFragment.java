/*
 * Loads the episodes of one category from OnDemandRepository, using the TV or radio episode URL by
 * the isVideo flag in the arguments. Each episode becomes an EpisodeItem, and all of them are
 * appended as one section titled with the category name. Config, language, base URL and category
 * are read once in onCreate. Each onCreateView starts a new load in a fresh CompositeDisposable,
 * which onDestroyView disposes. A load error shows a message dialog. A tap opens the video or
 * audio detail fragment through the hosting context when it is a FragmentHost.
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

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import app.adapter.ProgramDetailAdapter;
import app.api.OnDemandRepository;
import app.binding.RecyclerBinding;
import app.dialog.MessageDialogFragment;
import app.model.CategoryItem;
import app.model.EpisodeItem;
import app.repository.RepositoryProvider;
import app.view.FragmentHost;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.fragment.FragmentTag;
import jp.telreno.android.model.config.ConfigApi;
import jp.telreno.android.model.ondemand.OnDemandContentType;
import jp.telreno.android.model.ondemand.RodEpisode;
import jp.telreno.android.model.ondemand.VodEpisode;
import jp.or.evnedor.nhkworld.tv.R;

/**
 * The episodes of one on-demand category, video or audio as the category list was, under the
 * category's name. Tapping an episode opens its detail screen.
 */
public class CategoryDetailFragment extends Fragment {

    /**
     * Null between onDestroyView and the next onCreateView.
     */
    private RecyclerBinding binding;
    private ProgramDetailAdapter adapter;
    private CompositeDisposable disposables;
    private OnDemandRepository repository;
    private CategoryItem category;
    private boolean isVideo;
    private String language;
    private String baseUrl;
    private ConfigApi apiURLs;

    /**
     * The category is put in the arguments Bundle, so it is available again when the fragment is
     * recreated.
     */
    public static CategoryDetailFragment newInstance(CategoryItem item, boolean isVideo) {
        CategoryDetailFragment fragment = new CategoryDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category_item", item);
        bundle.putBoolean("content_type_is_video", isVideo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = requireContext();
        // The application context must be TelreNoPhoneApplication, or the cast throws.
        RepositoryProvider provider = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository();
        apiURLs = provider.getConfigStorage().getConfig().getApi();
        baseUrl = provider.getConfigStorage().getConfig().getUrl().getBase();
        language = provider.getUserSettings().getLanguage();
        repository = new OnDemandRepository(context);
        // getArguments must be non-null, so the fragment has to be created through newInstance.
        category = (CategoryItem) getArguments().getSerializable("category_item");
        isVideo = getArguments().getBoolean("content_type_is_video");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ondemand_category_detail, container, false);
        adapter = new ProgramDetailAdapter(requireContext());
        // The listener is set before the adapter is attached.
        adapter.setListener(this::openEpisode);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.setAdapter(adapter);
        // Made anew each time, because a disposed CompositeDisposable disposes anything added to
        // it later.
        disposables = new CompositeDisposable();
        // Each new view gets a new adapter and loads again, so a reload does not duplicate rows.
        loadEpisodes();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Stops a pending load, so showEpisodes cannot run after the view is gone.
        disposables.dispose();
        disposables = null;
        binding = null;
        super.onDestroyView();
    }

    private void loadEpisodes() {
        // Each emitted list is flattened, each episode is converted, and toList gathers the
        // results once the source completes. If the source emits [a, b] then [c], the result is
        // one list [a, b, c].
        Flowable<List<EpisodeItem>> episodes = isVideo
                ? repository.fetchVodEpisodesByCategory(apiURLs.getEpisode().getTvUrl(), category.getCategoryId(), language)
                        .flatMapIterable(list -> list)
                        .map(episode -> EpisodeItem.ofVod(episode, language, baseUrl))
                        .toList()
                        .toFlowable()
                : repository.fetchRodEpisodesByCategory(apiURLs.getEpisode().getRadioUrl(), category.getCategoryId(), language)
                        .flatMapIterable(list -> list)
                        .map(episode -> EpisodeItem.ofRod(episode, language, baseUrl))
                        .toList()
                        .toFlowable();
        // Fetched on the IO scheduler and delivered on the main thread; the error itself is not
        // inspected.
        disposables.add(episodes
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showEpisodes, error -> showError()));
    }

    private void showEpisodes(List<EpisodeItem> items) {
        // The category's name titles the section.
        adapter.appendSection(items, category.getName());
    }

    private void showError() {
        // The child fragment manager ties the dialog to this fragment.
        MessageDialogFragment.newInstance(getString(R.string.error_load_contents_list_message))
                .show(getChildFragmentManager(), FragmentTag.ErrorDialog.name());
    }

    private void openEpisode(EpisodeItem item) {
        Fragment fragment;
        FragmentTag tag;
        // Chosen by the episode's runtime type; any other type is ignored.
        if (item.getEpisode() instanceof VodEpisode) {
            fragment = OnDemandDetailFragment.newInstanceFromEpisode(OnDemandContentType.Program, (VodEpisode) item.getEpisode());
            tag = FragmentTag.OnDemandVideoDetail;
        } else if (item.getEpisode() instanceof RodEpisode) {
            fragment = RodDetailFragment.newInstance((RodEpisode) item.getEpisode());
            tag = FragmentTag.OnDemandAudioDetail;
        } else {
            return;
        }
        // When the context is not a FragmentHost, the tap does nothing.
        if (requireContext() instanceof FragmentHost) {
            ((FragmentHost) requireContext()).showFragment(fragment, tag);
        }
    }
}
