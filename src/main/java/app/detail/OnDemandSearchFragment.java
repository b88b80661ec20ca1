/*
 * Runs a search screen for on-demand episodes: text typed into a SearchView is lowercased and
 * passed to a SearchPresenter, which reports back through showResults and setLoading to update a
 * SearchState bound to the layout. onCreate builds the presenter and list adapter from the URL
 * argument, onCreateView inflates the binding, configures toolbar and search field, binds the
 * state and starts the presenter, and onViewCreated wires the list. Tapping a result asks the host
 * activity to show a detail fragment. The attaching context must implement FullScreenHost, and
 * keyboard and navigation calls go through FragmentHost.
 */
package app.detail;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.OnDemandItemAdapter;
import app.binding.SearchToolbarBinding;
import app.view.FragmentHost;
import app.contract.SearchContract;
import app.media.SearchPresenter;
import app.model.EpisodeItem;
import app.model.SearchState;

import java.util.List;

import jp.telreno.android.fragment.FragmentTag;
import jp.telreno.android.model.ondemand.OnDemandContentType;
import jp.telreno.android.model.ondemand.VodEpisode;
import jp.or.evnedor.nhkworld.tv.R;

public class OnDemandSearchFragment extends Fragment implements SearchContract, PlayerCallbacks {
    /**
     * Argument key under which newInstance stores the URL and onCreate reads it back.
     */
    private static final String ARG_URL = "url";

    private Context context;
    /**
     * Set in onAttach and cleared in onDetach, so it is only usable while attached.
     */
    private FullScreenHost host;

    private SearchToolbarBinding binding;
    private OnDemandItemAdapter itemAdapter;
    private SearchState searchState;

    private SearchPresenter presenter;
    /**
     * Latest search text, stored lowercased; starts empty and is searched again by setLoading once
     * loading ends.
     */
    private String query = "";

    private void hideMediaRouteItem() {
        MenuItem item = binding.toolbar.getMenu().findItem(R.id.media_route_menu_item);
        // The item may be absent, for example after setupToolbar has cleared the menu, in which
        // case nothing changes.
        if (item == null) {
            return;
        }
        item.setVisible(false);
    }

    private void setupSearchView() {
        // Both calls are needed to keep the field expanded rather than collapsed to an icon.
        binding.searchView.setIconified(false);
        binding.searchView.setIconifiedByDefault(false);
        // Passing false restores the text without submitting it.
        binding.searchView.setQuery(query, false);
        binding.searchView.setOnQueryTextListener(queryListener);
        binding.searchView.setFocusable(true);
        binding.searchView.requestFocus();

        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        // The cast assumes the context is an AppCompatActivity.
        binding.searchView.setSearchableInfo(searchManager.getSearchableInfo(((AppCompatActivity) context).getComponentName()));

        ImageView closeBtn = binding.searchView.findViewById(R.id.search_close_btn);
        // The close button is rebound so clearing also resets the stored query.
        closeBtn.setOnClickListener(this::clearSearchQuery);

        // One-shot listener: it removes itself on the first layout pass, so focus and keyboard are
        // requested once, after the view has been laid out.
        binding.searchView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.searchView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                refocusSearch();
            }
        });
    }

    private void setupToolbar() {
        binding.toolbar.getMenu().clear();
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClicked);
    }

    private void clearSearchQuery(View v) {
        binding.searchView.setQuery("", false);
        query = "";
    }

    private void onNavigationClicked(View v) {
        // If the context is not a FragmentHost, the click does nothing.
        if (context instanceof FragmentHost) {
            ((FragmentHost) context).hideKeyboard();
            ((FragmentHost) context).navigateBack();
        }
    }

    private void openEpisode(EpisodeItem item) {
        // Every result opens as Program content, and the cast assumes the item wraps a VodEpisode.
        OnDemandDetailFragment detailFragment = OnDemandDetailFragment.newInstanceFromEpisode(
                OnDemandContentType.Program, (VodEpisode) item.getEpisode());

        if (context instanceof FragmentHost) {
            ((FragmentHost) context).hideKeyboard();
            ((FragmentHost) context).showFragment(detailFragment, FragmentTag.OnDemandVideoDetail);
            // Focus is dropped so the search field does not keep it beneath the detail screen.
            binding.searchView.clearFocus();
        }
    }

    public static OnDemandSearchFragment newInstance(String url) {
        OnDemandSearchFragment fragment = new OnDemandSearchFragment();
        final Bundle args = new Bundle();
        // The URL travels in the arguments bundle, which the framework keeps when the fragment is
        // recreated.
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here at attach time means later host calls need no type check.
        if (context instanceof FullScreenHost) {
            this.host = (FullScreenHost) context;
        } else {
            throw new ClassCastException("context does not implement IFullScreen.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the presenter, adapter and context are never created.
        if (getArguments() == null) return;

        String url = getArguments().getString(ARG_URL, "");

        context = requireContext();
        presenter = new SearchPresenter(context);
        presenter.attachView(this);
        presenter.setUrl(url);
        itemAdapter = new OnDemandItemAdapter(context);

        // The same call is repeated in enterFullScreen.
        host.setFullScreen(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        hideMediaRouteItem();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ondemand_search, container, false);

        setupToolbar();
        setupSearchView();

        // The model is bound before the presenter starts, because its callbacks write to
        // searchState.
        searchState = new SearchState();
        binding.setModel(searchState);

        // The presenter is started here, so it only starts after the binding exists.
        presenter.initialize();
        presenter.refresh();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the presenter nulled, setLoading's null check stops any further search.
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void onDestroyView() {
        // The binding is released before super so no view references outlive the view.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        this.host = null;
        super.onDetach();
    }

    @Override
    public void enterFullScreen() {
        // Turns full screen off, reopens the keyboard and reloads the results.
        host.setFullScreen(false);
        refocusSearch();
        presenter.refresh();
    }

    @Override
    public void showResults(List<EpisodeItem> items) {
        // The title view shows only when there is nothing to list: null or an empty list makes it
        // visible, while a list of three items hides it.
        if (items == null || items.size() == 0)
            binding.titleView.setVisibility(View.VISIBLE);
        else
            binding.titleView.setVisibility(View.GONE);

        searchState.setResults(items);
        // The empty flag is always reset here; emptiness is shown by the title view instead.
        searchState.setEmpty(false);

        // Loading is cleared only if set, so results arriving without a load leave the flag
        // untouched.
        if (searchState.isLoading()) {
            searchState.setLoading(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.setAdapter(itemAdapter);

        // Each item click goes to openEpisode.
        itemAdapter.setListener(this::openEpisode);
    }

    @Override
    public void setLoading(boolean loading) {
        // The loading flag mirrors loading. When loading ends, the current query is run again so
        // text typed meanwhile is applied.
        searchState.setLoading(loading);

        // The null guard covers callbacks arriving after onDestroy.
        if (!loading && presenter != null)
            presenter.search(query);
    }

    @Override
    public void onPlaybackReady() {
    }

    public void handleSearchIntent(Intent intent) {
        // The field shows the text as given, while the search uses a lowercased copy: "News" is
        // displayed but "news" is searched.
        query = intent.getStringExtra(SearchManager.QUERY);
        binding.searchView.setQuery(query, false);

        query = query.toLowerCase();
        presenter.search(query);
    }

    // =============================================================================================
    // listeners
    // =============================================================================================

    private final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String s) {
            // Every edit searches immediately; returning false leaves the SearchView's default
            // suggestion handling in place.
            query = s.toLowerCase();
            presenter.search(query);
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String s) {
            // Submitting only clears focus; returning true marks the query handled so the
            // SearchView takes no default action.
            binding.searchView.clearFocus();
            return true;
        }
    };

    private void refocusSearch() {
        binding.searchView.requestFocus();
        ((FragmentHost) context).showKeyboard();
    }
}
