/*
 * Searches a video list held in memory as the user types. On create it fetches the full list once
 * through vodRepository, drops items the server config excludes, and keeps the rest in results.
 * Each query change then splits the lower-cased query into words, filters that list and passes the
 * matches to the grid adapter. The SearchView exists only after onCreateOptionsMenu runs. Its
 * listeners, the touchArea overlay and onNewIntent all share the query field, so a query typed
 * before loading finishes is applied once the list arrives.
 */
package jp.telreno.android.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.telreno.android.adapter.VideoGridAdapter;
import jp.telreno.android.api.ApiResponse;
import jp.telreno.android.api.EventLogger;
import jp.telreno.android.common.TelreNoPhoneApplication;
import jp.telreno.android.common.data.config.ServerConfig;
import jp.telreno.android.common.data.entity.VodItem;
import jp.telreno.android.common.util.Analytics;
import jp.telreno.android.common.util.Logger;
import jp.telreno.android.ui.dialog.AlertDialogs;
import jp.or.evnedor.nhkworld.tv.R;

public class SearchActivity extends BaseActivity implements BaseActivity.ActivityCallback {
    private SearchView searchView;
    /**
     * Always stored lower-cased, because collectMatches lower-cases the item texts before
     * comparing them. The empty string means no search.
     */
    private String query = "";
    private VideoGridAdapter adapter;
    /**
     * Holds the full searchable list after exclusions, not the shown matches. It stays empty until
     * loadVodList succeeds, and onQueryTextChange checks that before filtering.
     */
    private List<VodItem> results = new ArrayList<>();
    private TelreNoPhoneApplication application;
    private EventLogger vodRepository;
    private TextView noResultText;
    private RecyclerView recyclerView;
    private View touchArea;

    private void loadVodList() {
        // The token and language are read once per call and sent with the request. The callbacks
        // below run later and write into this activity's fields.
        final String token = application.getAppComponent().getAuth().getToken();
        final String lang = application.getAppComponent().getLanguage();

        vodRepository.loadVodList(lang, token, new EventLogger.VodListCallback() {
            @Override
            public void onSuccess(List<VodItem> body) {

                // Replaces rather than appends, so a repeated load leaves no duplicates. This fills
                // the searchable list and reruns any query typed meanwhile; nothing is shown until a
                // query is entered.
                results.clear();

                ServerConfig serverConfig = application.getAppComponent().getServerConfig();

                for (VodItem item : body) {
                    // Items the current server config excludes never enter results, so no search
                    // can return them.
                    if (item.isExcluded(serverConfig)) {
                        continue;
                    }

                    results.add(item);
                }

                if (!query.equals("")) {
                    // Passing true updates the grid at once and shows or hides the no-result text.
                    refreshResults(true);
                }
            }

            @Override
            public void onError(ApiResponse.ApiError error) {
                Logger.d(error.toString());
                // results is left untouched, so after a failed first load it stays empty and
                // typing never triggers filtering.
                AlertDialogs.showMessage(SearchActivity.this, getResources().getText(R.string.error_load_vod_list_message).toString());
            }
        });
    }

    // An item matches when every query word appears in one of its texts.
    private void collectMatches(List<VodItem> matches, List<VodItem> items, String[] queryValues) {
        boolean matched = false;

        // Example: the query "tokyo news" gives the words tokyo and news. An item titled "Tokyo
        // Today" whose description mentions news matches. An item with only "Tokyo" fails at news,
        // and the inner loop breaks.
        for (VodItem item : items) {
            for (String value : queryValues) {
                if (item.getTitle().toLowerCase().contains(value) ||
                        item.getSubtitle().toLowerCase().contains(value) ||
                        item.getDescription().toLowerCase().contains(value)) {
                    matched = true;
                } else {
                    matched = false;
                    break;
                }
            }

            if (matched) {
                matches.add(item);
            }
        }
    }

    private void refreshResults(boolean isQueryChanged) {
        List<VodItem> matches = new ArrayList<>();
        // Splits on runs of whitespace, so "a   b" yields a and b. Each word is matched as a
        // substring, not as a whole word.
        String[] queryValues = query.split("[\\s]+");

        collectMatches(matches, results, queryValues);

        // Typing and new intents use true: the grid changes at once and the no-result text follows
        // the new count.
        if (isQueryChanged) {
            adapter.setItems(matches, true);
            noResultText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        } else {
            // Loss of focus uses false: the same matches are set 100 ms later on a Handler bound
            // to the calling thread's looper, then a layout is requested. The no-result text is
            // left as it was.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.setItems(matches, false);
                    recyclerView.requestLayout();
                }
            }, 100);
        }
    }

    @Override
    public void onItemMoved(int position, int destinationIndex) { }

    private final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Submitting only clears focus, since filtering already ran on each change. Returning
            // true tells SearchView the submit was handled.
            searchView.clearFocus();

            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            query = newText.toLowerCase();

            // An empty query shows no items at all rather than the whole list.
            if (newText.equals("")) {
                noResultText.setVisibility(View.VISIBLE);
                adapter.clearItems();
            } else if (results.size() != 0) {
                refreshResults(true);
            }

            // Returning false lets SearchView do its default handling, such as showing
            // suggestions.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Search");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        application = (TelreNoPhoneApplication) getApplicationContext();
        vodRepository = new EventLogger(application);
        noResultText = (TextView) findViewById(R.id.no_search_result_text);

        adapter = new VideoGridAdapter(this, 1);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 300 item views bound off-screen, so scrolling back over results does not
        // rebind them.
        recyclerView.setItemViewCacheSize(300);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);

        // Turn off item change animations
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        touchArea = findViewById(R.id.touch_area);
        touchArea.setOnClickListener(new TouchAreaClickListener());

        // Loading starts before the menu, and so the SearchView, exists. The success path calls
        // refreshResults, which never touches searchView.
        loadVodList();

        Analytics.trackSearchScreen();
    }

    private class TouchAreaClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            searchView.clearFocus();
            touchArea.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search_for_search_activity, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.search_menu_search_view);
        // searchView is first assigned here. queryListener, TouchAreaClickListener and onNewIntent
        // all dereference it, so they depend on the menu having been created.
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQuery(query, false);
        searchView.setQueryHint(getString(R.string.search_nhk_world));
        searchView.setOnQueryTextListener(queryListener);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    touchArea.setVisibility(View.VISIBLE);
                } else {
                    // Losing focus reapplies a non-empty query through the delayed path of
                    // refreshResults.
                    if (!query.equals("")) {
                        refreshResults(false);
                    }

                    touchArea.setVisibility(View.INVISIBLE);
                }
            }
        });
        searchView.setFocusable(true);
        // Expands the box and requests focus so typing can start at once, which makes the focus
        // listener above show touchArea.
        searchView.setIconified(false);
        searchView.requestFocus();

        // Assumes current activity is the searchable activity.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        // Replaces the close button's behaviour: it clears the text, empties the grid and shows
        // the no-result text.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EditText) findViewById(R.id.search_src_text)).setText("");
                // Setting the query also fires onQueryTextChange with an empty string, which
                // resets the query field.
                searchView.setQuery("", false);
                adapter.clearItems();
                noResultText.setVisibility(View.VISIBLE);
            }
        });

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);

        // Handles search intents delivered to this activity while it is already running. The query
        // is stored lower-cased, like typed queries.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            searchView.setQuery(query, false);

            this.query = query.toLowerCase();

            if (query.equals("")) {
                noResultText.setVisibility(View.VISIBLE);
            } else {
                noResultText.setVisibility(View.GONE);
                refreshResults(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        // The toolbar's up arrow closes the search screen; any other item goes to BaseActivity.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                handled = true;
                break;
            }
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
