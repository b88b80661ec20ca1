/*
 * Shows one video-on-demand list screen. It reads the list URL, title, thumbnail URL and
 * description from the launching intent. It fetches the list once in onCreate and fills a
 * RecyclerView from the callback. On first window focus it measures the header and wires
 * tap-driven expand and collapse animations. Cast support runs alongside: CastSessionHolder
 * follows pause, resume and release, the menu holds the cast button, and an introductory overlay
 * is shown once the menu exists.
 */
package jp.telreno.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import jp.telreno.android.adapter.VideoGridAdapter;
import jp.telreno.android.animation.SlideAnimation;
import jp.telreno.android.api.ApiResponse;
import jp.telreno.android.api.EventLogger;
import jp.telreno.android.cast.CastManager;
import jp.telreno.android.cast.CastSessionHolder;
import jp.telreno.android.cast.CastStateObserver;
import jp.telreno.android.common.TelreNoPhoneApplication;
import jp.telreno.android.common.data.config.ServerConfig;
import jp.telreno.android.common.data.vod.VodItem;
import jp.telreno.android.common.util.Logger;
import jp.telreno.android.util.DeviceInfo;
import jp.telreno.android.ui.dialog.AlertDialogs;
import jp.or.evnedor.nhkworld.tv.R;

public class VodDetailActivity extends BaseActivity implements BaseActivity.ActivityCallback, CastStateObserver {

    /**
     * Application instance, assigned in onCreate before loadVodList, which reads the user token
     * and server config from it.
     */
    private TelreNoPhoneApplication app;
    private EventLogger vodLoader;
    private ProgressBar progressBar;
    private RelativeLayout topAreaContainer;
    private RelativeLayout topArea;
    private TextView topDescription;
    private View upperSpace;
    private TextView errorText;
    private RecyclerView recyclerView;
    private VideoGridAdapter vodAdapter;

    private String vodUrl;

    /**
     * Set after the first onWindowFocusChanged so measuring and animation setup run only once.
     */
    private boolean layoutMeasured;
    /**
     * Header height before the description is forced to three lines; it serves as the collapsed
     * height for the slide animations and the click check.
     */
    private int topAreaHeight;
    /**
     * True while either header animation runs; taps are ignored then, so a second animation cannot
     * start mid-slide.
     */
    private boolean animating;

    private CastSessionHolder castHelper;
    private MenuItem castMenuItem;
    private IntroductoryOverlay introOverlay;

    /**
     * Removes any current overlay first, so at most one is referenced. The new one is built in a
     * posted Runnable, so it is created after the current UI work (such as onCreateOptionsMenu)
     * finishes. It is built only when the cast menu item exists and is visible.
     */
    public void showIntroOverlay() {
        if (introOverlay != null) {
            introOverlay.remove();
        }
        if (castMenuItem != null && castMenuItem.isVisible()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    introOverlay = new IntroductoryOverlay.Builder(
                            VodDetailActivity.this, castMenuItem)
                            .setTitleText(getString(R.string.intro_overlay_text))
                            .setOverlayColor(R.color.cast_back_color)
                            .setSingleTime()
                            .setOnOverlayDismissedListener(
                                    new IntroductoryOverlay.OnOverlayDismissedListener() {
                                        @Override
                                        public void onOverlayDismissed() {
                                            // Drops the reference once the user dismisses it, so
                                            // dismissIntroOverlay and the next showIntroOverlay do
                                            // not act on a gone overlay.
                                            introOverlay = null;
                                        }
                                    })
                            .build();
                    introOverlay.show();
                }
            });
        }
    }

    @Override
    public void onDimensionsChanged(int width, int height) {

    }

    @Override
    public void dismissIntroOverlay() {
        if (introOverlay != null) {
            introOverlay.remove();
            introOverlay = null;
        }
    }

    @Override
    public void refreshOptionsMenu() {
        invalidateOptionsMenu();
    }



    /**
     * Requests the list with the stored user token; exactly one of the two callbacks updates the
     * screen.
     */
    private void loadVodList() {
        String authToken = app.getDataStore().getUser().getToken();

        vodLoader.loadVodList(vodUrl, authToken, new EventLogger.VodListCallback() {

            @Override
            public void onFinish(List<VodItem> list) {
                Logger.debug("onFinish url: " + vodUrl, new Object[0]);

                // Emptiness is checked on the raw list before filtering, so a list whose items are
                // all excluded shows no message, just an empty list.
                if (list.size() == 0) {
                    errorText.setText(getResources().getText(R.string.error_load_vod_list_no_video_message));
                    errorText.setVisibility(View.VISIBLE);
                } else {
                    errorText.setVisibility(View.GONE);
                }

                progressBar.setVisibility(View.GONE);

                // Layout manager and a new adapter are set up each time onFinish runs.
                recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setFocusable(false);

                RecyclerView.LayoutManager layoutManager;

                // Layout is chosen from the unfiltered count: 16 or fewer items use adapter mode 0
                // with a single-column LinearLayoutManager, more use mode 1 with a two-column
                // grid. For example, 18 items with 4 excluded still get the grid showing 14.
                if (list.size() <= 16) {
                    vodAdapter = new VideoGridAdapter(VodDetailActivity.this, 0);
                    layoutManager = new LinearLayoutManager(VodDetailActivity.this);
                } else {
                    vodAdapter = new VideoGridAdapter(VodDetailActivity.this, 1);
                    layoutManager = new GridLayoutManager(VodDetailActivity.this, 2);
                }

                recyclerView.setLayoutManager(layoutManager);

                recyclerView.setAdapter(vodAdapter);

                List<VodItem> filteredList = new ArrayList<>();

                ServerConfig config = app.getDataStore().getServerConfig();

                // Keeps only items that isExcluded rejects for the current server config; order is
                // preserved.
                for (VodItem item : list) {
                    if (!item.isExcluded(config)) {
                        filteredList.add(item);
                    }
                }

                vodAdapter.setItems(filteredList, false);
            }

            @Override
            public void onError(ApiResponse.ApiError error) {
                Logger.error("onError url: " + vodUrl + ", " + error.toString());

                progressBar.setVisibility(View.GONE);

                errorText.setText(getResources().getText(R.string.error_load_vod_list_message));
                errorText.setVisibility(View.VISIBLE);

                AlertDialogs.show(VodDetailActivity.this, getResources().getText(R.string.error_load_vod_list_message).toString());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The cast holder is created and observed before the layout is set, so its lifecycle calls
        // in onPause, onResume and onDestroy always find it.
        super.onCreate(savedInstanceState);

        castHelper = new CastSessionHolder(this);
        castHelper.setObserver(this);

        setContentView(R.layout.activity_vod_detail);

        Intent intent = getIntent();
        // May be null if the extra is absent; it is passed unchanged to the loader and the log
        // lines.
        vodUrl = intent.getStringExtra("vod_url");

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(intent.getStringExtra("vod_action_bar_title"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        app = (TelreNoPhoneApplication)getApplicationContext();
        vodLoader = new EventLogger(app);

        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        upperSpace = findViewById(R.id.upper_space);
        topAreaContainer = (RelativeLayout)findViewById(R.id.top_area_container);
        topArea = (RelativeLayout)findViewById(R.id.top_area);
        ImageView topThumbnail = (ImageView)findViewById(R.id.top_thumbnail);
        topDescription = (TextView)findViewById(R.id.top_description);
        errorText = (TextView)findViewById(R.id.error_text);

        String imageUrl = intent.getStringExtra("vod_image_url");
        String description = intent.getStringExtra("vod_description");
        // The header appears only when an image URL is supplied; otherwise those views keep their
        // layout visibility and description is unused.
        if (imageUrl != null) {
            upperSpace.setVisibility(View.VISIBLE);
            topAreaContainer.setVisibility(View.VISIBLE);

            // The logo drawable covers both loading and failure, so the header never shows a blank
            // thumbnail.
            Picasso.with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.img_black_logo)
                    .error(R.drawable.img_black_logo)
                    .fit()
                    .centerCrop()
                    .into(topThumbnail);

            topDescription.setText(description);
        }

        // Initialized here so it precedes the getInstance call in onResume.
        CastManager.initialize(this);

        // Runs last, after app, vodLoader, progressBar and errorText are assigned, since the
        // callbacks use all of them.
        loadVodList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.vod_detail_menu, menu);

        // The returned item is kept for showIntroOverlay, which needs it visible to anchor the
        // overlay.
        castMenuItem = CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item);

        showIntroOverlay();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, pairing with the creation in onCreate.
        castHelper.release();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up navigation simply closes this screen and returns to whatever launched it.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        castHelper.pause();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        castHelper.resume();

        // Posted so the check runs after resume completes. The error text is hidden when the
        // device is online or items are already loaded, and shown only when offline with nothing
        // loaded.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (DeviceInfo.isNetworkConnected(VodDetailActivity.this) || (vodAdapter != null && vodAdapter.getItemCount() != 0)) {
                    findViewById(R.id.error_text).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.error_text).setVisibility(View.VISIBLE);
                }
            }
        });

        CastManager castManager = CastManager.getInstance(this);
        // getInstance can return null, so observer registration is skipped then.
        if (castManager != null) {
            castManager.setObserver(this);

            // Only an already-connected session makes this screen the current activity and
            // refreshes it.
            if (castManager.isSessionConnected()) {
                castManager.setCurrentActivity(this);
                castManager.refreshSession();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Window focus can change many times; the flag limits this setup to the first call, when
        // the views have real measured sizes.
        if (layoutMeasured) {
            return;
        }
        topAreaHeight = topArea.getMeasuredHeight();
        topDescription.setMaxLines(3);
        topDescription.setVisibility(View.VISIBLE);
        // Measuring with UNSPECIFIED specs lets the header report its height with the three-line
        // description shown. That height becomes the expanded height.
        topAreaContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        topAreaContainer.requestLayout();
        int expandedTopAreaHeight = topArea.getMeasuredHeight();
        if (topAreaContainer.getVisibility() == View.VISIBLE) {
            // Shifts the error text by collapsed minus expanded height. For example, collapsed 200
            // and expanded 260 gives −60, moving it up 60 pixels. This applies only when the
            // header is shown.
            errorText.setTranslationY(topAreaHeight - expandedTopAreaHeight);
        }

        layoutMeasured = true;

        // Collapse slide: takes the expanded-minus-collapsed difference and the collapsed height.
        // On end it restores the three-line limit.
        final SlideAnimation hideAnimation = new SlideAnimation(topArea, expandedTopAreaHeight - topAreaHeight,
                topAreaHeight);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                topDescription.setMaxLines(3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hideAnimation.setDuration(200);
        // Expand slide uses the opposite difference and the expanded height. It lifts the line
        // limit at start, so the full description can appear while the area grows.
        final SlideAnimation showAnimation = new SlideAnimation(topArea, topAreaHeight - expandedTopAreaHeight,
                expandedTopAreaHeight);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
                topDescription.setMaxLines(Integer.MAX_VALUE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        showAnimation.setDuration(200);
        topArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (animating) {
                    return;
                }

                topArea.clearAnimation();
                // Direction is chosen from the current height. Below the collapsed height it
                // expands; otherwise it collapses. With a collapsed height of 200, a current 180
                // expands and a current 200 collapses.
                if (topArea.getHeight() < topAreaHeight) {
                    topArea.startAnimation(showAnimation);
                } else {
                    topArea.startAnimation(hideAnimation);
                }
            }
        });
    }
}
