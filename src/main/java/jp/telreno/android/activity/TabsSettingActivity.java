/*
 * Lets the user reorder the tab list by dragging and reports the outcome to the calling activity.
 * loadTabs fetches the tabs for the current settings code. If no order is saved, it drops tabs
 * whose key is the text "null". Otherwise it syncs the fetched tabs with the saved ones and sorts
 * them by the saved order. Either way the result is shown in a drag-sort list. Each drop moves the
 * item in the adapter and saves the new order. resultIntent, created in onCreate before loading,
 * carries the extras "tab_model" and "tab_setting_modified" and is set as the OK result.
 */
package jp.telreno.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.telreno.android.adapter.TabListAdapter;
import jp.telreno.android.api.ApiResponse;
import jp.telreno.android.api.TabListLoader;
import jp.telreno.android.common.TelreNoPhoneApplication;
import jp.telreno.android.common.data.AppComponent;
import jp.telreno.android.common.data.entity.TabItem;
import jp.telreno.android.common.data.entity.TabModel;
import jp.telreno.android.common.util.Logger;
import jp.telreno.android.prefs.TabPreferences;
import jp.telreno.android.ui.dialog.AlertDialogs;
import jp.telreno.android.ui.views.DragSortListView;
import jp.telreno.android.ui.views.DragSortTouchController;
import jp.or.evnedor.nhkworld.tv.R;

public class TabsSettingActivity extends BaseActivity implements BaseActivity.ActivityCallback {
    private DragSortListView listView;
    private TabListAdapter adapter;
    private TabModel tabModel;
    /**
     * Shared by the load callbacks and the drop listener, so it must exist before loadTabs runs.
     */
    private Intent resultIntent;
    private TextView errorText;
    private ProgressBar progressBar;
    /**
     * Serves only as the monitor object for the drop block below.
     */
    private ArrayList<Integer> dropLock = new ArrayList<>();

    private void loadTabs() {
        final TelreNoPhoneApplication application = (TelreNoPhoneApplication) getApplicationContext();
        TabListLoader tabListLoader = new TabListLoader(application);
        final AppComponent appComponent = ((TelreNoPhoneApplication) getApplication()).getAppComponent();

        tabListLoader.loadTabs(appComponent.getSettings().getCode(), appComponent.getAuth().getToken(), new TabListLoader.TabListCallback() {
            @Override
            public void onSuccess(TabModel body) {
                progressBar.setVisibility(View.GONE);

                // An empty tab list shows the error text even when the load succeeds.
                errorText.setVisibility(body.getCount() == 0 ? View.VISIBLE : View.GONE);

                tabModel = body;
                List<TabPreferences> tabsFromSharedPrefs = TabPreferences.load(TabsSettingActivity.this);

                // With no saved order, the fetched order is kept, minus the tabs removed below.
                if (tabsFromSharedPrefs.size() == 0) {
                    // Drop tabs whose key is the text "null"
                    for (Iterator<TabItem> iter = tabModel.getTabs().iterator(); iter.hasNext(); ) {
                        TabItem tabItem = iter.next();

                        if (tabItem.getKey().equals("null")) {
                            iter.remove();
                            // Any removal marks the settings as modified for the caller.
                            resultIntent.putExtra("tab_setting_modified", true);
                        }
                    }

                    resultIntent.putExtra("tab_model", body);
                    setResult(Activity.RESULT_OK, resultIntent);

                    adapter = new TabListAdapter(getApplicationContext(), tabModel.getTabs());
                } else {
                    // The boolean syncTabs returns becomes the modified flag, so here the flag is
                    // set only when syncTabs reports a change.
                    boolean tabSettingModified = TabPreferences.syncTabs(TabsSettingActivity.this, tabModel.getTabs(), tabsFromSharedPrefs);
                    resultIntent.putExtra("tab_setting_modified", tabSettingModified);
                    setResult(Activity.RESULT_OK, resultIntent);

                    // The sorted list replaces the model's tabs, so the "tab_model" extra carries
                    // the same order the list shows.
                    List<TabItem> sortedList = TabPreferences.sortTabs(body, tabsFromSharedPrefs);
                    body.setTabs(sortedList);

                    resultIntent.putExtra("tab_model", body);
                    adapter = new TabListAdapter(getApplicationContext(), sortedList);
                }

                listView.setAdapter(adapter);
            }

            @Override
            public void onError(ApiResponse.ApiError error) {
                Logger.d("error.toStrinog : " + error.toString());
                progressBar.setVisibility(View.GONE);

                // Without a cached config, an error dialog is shown, with the error text only if
                // no tabs were loaded before. With a cached config, the list falls back to a
                // single Live tab.
                if (((TelreNoPhoneApplication) getApplication()).getAppComponent().getCachedConfig() == null) {
                    if (tabModel == null || tabModel.getCount() == 0) {
                        errorText.setVisibility(View.VISIBLE);
                    } else {
                        errorText.setVisibility(View.GONE);
                    }

                    AlertDialogs.showErrorDialog(TabsSettingActivity.this);
                } else {
                    errorText.setVisibility(View.GONE);

                    List<TabItem> list = new ArrayList<>();
                    list.add(new TabItem(1, "Live", "Live", null, null));

                    adapter = new TabListAdapter(getApplicationContext(), list);
                    listView.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    public void onItemMoved(int position, int destinationIndex) {
    }

    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void onDrop(int from, int to) {
            // A drop onto the item's own position changes and saves nothing.
            if (from != to) {
                synchronized (dropLock) {
                    // Example: with tabs A, B, C, a drop from 0 to 2 removes A, leaving B, C, then
                    // inserts it at 2, giving B, C, A. That order is saved and the list is
                    // redrawn.
                    TabItem item = adapter.getItem(from);
                    adapter.remove(item);
                    adapter.insert(item, to);

                    List<TabPreferences> tabs = TabPreferences.fromTabItems(adapter.getItems());
                    // The order is saved on every drop, so it persists however the screen is left.
                    TabPreferences.save(TabsSettingActivity.this, tabs);

                    resultIntent.putExtra("tab_setting_modified", true);
                    setResult(Activity.RESULT_OK, resultIntent);

                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tabs_setting);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        setSupportActionBar(toolbar);
        setTitle(R.string.sort_tabs);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        errorText = (TextView) findViewById(R.id.error_text);
        // Created before loadTabs so both load callbacks can add extras to it.
        resultIntent = new Intent();

        listView = (DragSortListView) findViewById(R.id.drag_sort_list_view);
        listView.setDividerHeight(1);

        DragSortTouchController controller = new DragSortTouchController(listView);
        controller.setDragHandleId(R.id.knob);
        controller.setDragInitMode(0);
        listView.setOnTouchListener(controller);
        listView.setDragEnabled(true);
        // Reordering goes through dropListener, which updates both the adapter and the saved
        // order.
        listView.setDropListener(dropListener);

        loadTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            // Up finishes the screen; the caller receives whatever result the load or drop code
            // set earlier.
            case android.R.id.home:
                finish();
                handled = true;
                break;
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
