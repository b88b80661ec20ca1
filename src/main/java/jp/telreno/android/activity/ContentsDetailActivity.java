/*
 * Displays one program's details in two modes chosen in onCreate: when the intent carries an EPG
 * item, a toolbar layout with schedule text, genres, suggestions and a reminder toggle in the
 * options menu; otherwise a data-bound layout for a VOD item that also drives inline playback and
 * casting. Playback runs from startPlayback through the VideoPlayerController: with no cached URL
 * it asks the controller for one, the controller answers through onUrlReady or onError, and the
 * URL is kept in pendingUrl so later starts reuse it. showPlayer and removePlayerView add and drop
 * the inline PlayerView, and the orientation layout helpers act only while that view exists. Cast
 * callbacks show a device overlay and restart playback, while lifecycle methods forward pause,
 * resume and release to the controller and the player view.
 */
package jp.telreno.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.android.gms.cast.framework.CastButtonFactory;

import java.util.Calendar;
import java.util.List;

import jp.telreno.android.adapter.SuggestionAdapter;
import jp.telreno.android.alarm.AlarmScheduler;
import jp.telreno.android.api.ApiResponse;
import jp.telreno.android.api.EventLogger;
import jp.telreno.android.api.SessionReporter;
import jp.telreno.android.api.SuggestionLoader;
import jp.telreno.android.cast.CastManager;
import jp.telreno.android.common.TelreNoPhoneApplication;
import jp.telreno.android.common.data.config.ApiConfig;
import jp.telreno.android.common.data.config.GenreRepository;
import jp.telreno.android.common.data.config.ServerConfig;
import jp.telreno.android.common.data.epg.EpgItem;
import jp.telreno.android.common.data.vod.VodItem;
import jp.telreno.android.common.util.Analytics;
import jp.telreno.android.common.util.Logger;
import jp.telreno.android.databinding.ActivityContentsDetailBinding;
import jp.telreno.android.notification.NotificationStore;
import jp.telreno.android.player.VideoPlayerController;
import jp.telreno.android.ui.PlayerCallback;
import jp.telreno.android.ui.dialog.MessageDialog;
import jp.telreno.android.ui.helper.AlertDialogs;
import jp.telreno.android.ui.helper.PlayerLauncher;
import jp.telreno.android.ui.view.PlayerView;
import jp.telreno.android.util.CastAvailability;
import jp.telreno.android.util.DeviceInfo;
import jp.or.evnedor.nhkworld.tv.R;

/**
 * Shows the details of a VOD item or of an EPG item.
 */
public class ContentsDetailActivity extends BaseActivity implements BaseActivity.ActivityCallback, PlayerCallback {

    private TelreNoPhoneApplication app;
    private SessionReporter sessionReporter;
    private EventLogger eventLogger;
    private SuggestionLoader suggestionLoader;
    private NotificationStore notificationStore;

    private VideoPlayerController videoPlayer;
    private ActivityContentsDetailBinding binding;

    private ImageView thumbnail;
    private TextView suggestionsTitle;
    private RecyclerView suggestionList;
    private SuggestionAdapter suggestionAdapter;
    private LinearLayout genresContainer;
    private RelativeLayout videoContainer;

    private ImageView playIcon;
    private GenreOverflowTrimmer layoutListener = new GenreOverflowTrimmer();

    /**
     * Set from the "epg_item" extra; null selects VOD mode, and showErrorState and
     * onCreateOptionsMenu branch on it.
     */
    private EpgItem epgItem;

    /**
     * Assigned only when the reminder menu is inflated; updateNotificationAction reads it, so it
     * must not run before onCreateOptionsMenu has set it.
     */
    private Menu optionsMenu;

    /**
     * Last playback URL delivered by onUrlReady; once set, startPlayback and restartPlayback skip
     * the URL request and use it directly.
     */
    private String pendingUrl;

    private CastManager castManager;

    /**
     * Non-null only between showPlayer and removePlayerView; the layout helpers, onPlayerReady,
     * onPause and onResume check it before doing player work.
     */
    @Nullable
    private PlayerView playerView;

    /**
     * VOD item from the "contents_item" extra; it stays null in EPG mode, which is why the cast
     * and player callbacks return early when it is null.
     */
    private VodItem contentsItem;

    /**
     * Calls removePlayerView first, so the container never holds more than one player view, then
     * loads the URL with its subtitles and tells the controller the view is attached.
     */
    private void showPlayer(@NonNull String url, @NonNull String subtitleSource) {
        removePlayerView();

        playerView = new PlayerView(this);
        playerView.load(url, subtitleSource, playerCallback);

        binding.playerContainer.addView(playerView);

        videoPlayer.onPlayerViewAdded();
    }

    /**
     * Registered on the genre row's tree observer in both modes and removed in onDestroy, so it
     * runs after every layout pass. If the children's widths add up exactly to the row width, the
     * last genre label is removed. Example: a 300px row holding labels of 120, 100 and 80px sums
     * to 300, so the 80px label is dropped and the next pass checks again.
     */
    private class GenreOverflowTrimmer implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            // drops the last genre view when the genres fill the whole row
            if (genresContainer.getChildCount() > 0) {
                int parentWidth = genresContainer
                        .getWidth();
                int childrenTotalWidth = 0;
                for (int i = 0; i < genresContainer.getChildCount(); i++) {
                    childrenTotalWidth += genresContainer
                            .getChildAt(i).getWidth();
                }
                // Only an exact match removes a label; any total below or above the row width
                // leaves the labels as they are.
                if (parentWidth == childrenTotalWidth) {
                    genresContainer.removeViewAt(genresContainer
                            .getChildCount() - 1);
                }
            }
        }
    }

    /**
     * Fetches suggested VOD items using the API settings, app id and server settings from the
     * master data. On success a new SuggestionAdapter replaces the list's adapter, and the heading
     * is made visible only when at least one item came back. Errors are logged and otherwise
     * ignored, leaving the heading and list untouched.
     */
    private void loadSuggestions(@Nullable String programId, @Nullable String excludeId, @Nullable List<Integer> genreIds) {

        ApiConfig apiConfig = ((TelreNoPhoneApplication)getApplicationContext()).getMasterData().getApiConfig();
        String appId = app.getMasterData().getAppSettings().getAppId();
        ServerConfig serverConfig = app.getMasterData().getServerConfig();

        Logger.debug("pgmGrId=" + programId + " currentVodId=" + excludeId + " categories=" + genreIds);

        suggestionLoader.load(apiConfig,
                appId, programId, excludeId, genreIds,
                serverConfig,
                new SuggestionLoader.Callback() {
                    @Override
                    public void onSuccess(final List<VodItem> items) {

                        Logger.debug("suggestion size=" + items.size());
                        suggestionAdapter = new SuggestionAdapter(
                                ContentsDetailActivity.this,
                                items);
                        suggestionList
                                .setAdapter(suggestionAdapter);
                        if (items.size() > 0) {
                            suggestionsTitle.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(ApiResponse.ApiError error) {
                        Logger.error("onError suggestions " + error.toString());
                        switch (error) {
                            default:
                                // fail silently
                                break;
                        }
                    }
                });
    }

    /**
     * Returns at once when no player view exists; otherwise clears every child of the player
     * container and drops the reference, so later player checks see null.
     */
    public void removePlayerView () {

        Logger.trace();

        if (playerView == null) {
            return;
        }

        binding.playerContainer.removeAllViews();
        playerView = null;

        applyPortraitLayout();
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode) {

        switch (requestCode) {
            case AlertDialogs.REQUEST_ERROR:
                break;
        }
    }

    /**
     * Called by the controller once requestUrl resolves. The URL is cached in pendingUrl; when the
     * controller reports state 4 it is handed straight back to the controller from position 0,
     * otherwise an inline PlayerView is built for it.
     */
    @Override
    public void onUrlReady(@NonNull String url) {

        Analytics.trackPlayback();

        pendingUrl = url;

        if (videoPlayer.getState() == 4) {
            videoPlayer.load(pendingUrl, contentsItem,0, false);
        } else {
            showPlayer(pendingUrl, contentsItem.getSubtitleSource());
        }
    }

    /**
     * Shows the API error dialog for a failed URL request and, in VOD mode, brings back the play
     * button through showErrorState.
     */
    @Override
    public void onError(ApiResponse.ApiError error) {
        Logger.error("onError url: " + error.toString());
        AlertDialogs.showApiError(this, error);
        showErrorState();
    }

    /**
     * Rebuilds playback after a cast session starts or the cast play button is pressed. The
     * current player view is captured before removePlayerView clears it, so the final load flag is
     * true when a view was showing or the call came from a cast request. Expired content shows an
     * error dialog and stops.
     */
    public void restartPlayback(boolean isCastRequest) {

        PlayerView prev = playerView;

        removePlayerView();

        Long currentTime = DeviceInfo.getCurrentTime(app);

        if (contentsItem.isExpired(currentTime)) {
            Logger.traceError();
            AlertDialogs.showErrorCode(this, AlertDialogs.ERROR_CONTENT_EXPIRED);
            return;
        }

        if (!TextUtils.isEmpty(pendingUrl)) {
            videoPlayer.load(pendingUrl, contentsItem, 0, prev != null || isCastRequest);
        } else {
            // Without a cached URL the controller is asked for one, and onUrlReady carries on from
            // there.
            videoPlayer.requestUrl(contentsItem);
        }
    }

    /**
     * Ignored in EPG mode and while an inline view already exists; otherwise it hides the cast
     * overlay, resets the controller and starts playback again.
     */
    @Override
    public void onPlayerReady() {

        if (contentsItem == null) {
            return;
        }

        if (playerView != null) {
            return;
        }

        binding.castLayout.castOverlay.setVisibility(View.GONE);

        videoPlayer.reset();

        startPlayback();
    }

    @Override
    public void onPlayerMessage(String message) {
        // Shows the controller's message and resets the VOD play controls so the user can retry.
        AlertDialogs.showMessage(this, message);
        showErrorState();
    }

    @Override
    public void onCastConnecting()
    {
        // Only a VOD screen reports the in-progress connection, through an error-style dialog.
        if (contentsItem == null) {
            return;
        }

        AlertDialogs.showErrorMessage(this, getString(R.string.cast_connecting_error_message));
    }

    @Override
    public void onCastConnected(@NonNull String castDeviceName) {
        // The controller is notified even in EPG mode because this call comes before the null
        // check; only the overlay text and visibility depend on a VOD item.
        videoPlayer.onCastConnected();

        if (contentsItem == null) {
            return;
        }

        binding.castLayout.castDeviceText.setText(String.format(getString(R.string.cast_connected_text), castDeviceName));
        binding.castLayout.castOverlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCastSessionStarted(@NonNull String castDeviceName) {
        // Unlike onCastConnected, this returns before notifying the controller in EPG mode.
        if (contentsItem == null) {
            return;
        }

        videoPlayer.onCastConnected();

        binding.castLayout.castDeviceText.setText(String.format(getString(R.string.cast_connected_text), castDeviceName));
        binding.castLayout.castOverlay.setVisibility(View.VISIBLE);
        // Hides the loading view before restartPlayback runs with isCastRequest false.
        binding.loadingView.setVisibility(View.GONE);

        restartPlayback(false);
    }

    /**
     * Clears the genre row and adds one label per id, named through the genre repository. The row
     * is made visible only inside the loop, so an empty list leaves its visibility as it was.
     */
    private void showGenres(List<Integer> genreIds) {
        GenreRepository genreRepository = ((TelreNoPhoneApplication) getApplicationContext()).getMasterData().getGenreRepository();

        genresContainer.removeAllViews();
        for (int genreId : genreIds) {
            // Inflated without a parent, so the label receives the container's default layout
            // params when it is added.
            View genreStamp = getLayoutInflater().inflate(R.layout.genre_text, null);
            ((TextView)genreStamp.findViewById(R.id.genre_text)).setText(genreRepository.getGenreName(genreId));
            genresContainer.setVisibility(View.VISIBLE);
            genresContainer.addView(genreStamp);
        }
    }

    private void showMessageDialog(String title, String message)
    {
        // Request code 258 with the last flag false; both reminder confirmations go through here.
        MessageDialog dialog = MessageDialog.newInstance(null, title, message, 258,false);
        dialog.show(getSupportFragmentManager(), "tag");
    }

    /**
     * EPG-mode counterpart of the binding lookups in the VOD branch of onCreate: the suggestion
     * list gets a vertical linear layout that neither nest-scrolls nor takes focus, and the genre
     * trimmer is registered.
     */
    private void bindViews() {
        thumbnail = (ImageView) findViewById(R.id.vod_content_thumb);
        suggestionsTitle = (TextView)findViewById(R.id.suggestions_text);
        suggestionList = (RecyclerView)findViewById(R.id.recycler_view);
        suggestionList.setLayoutManager(new LinearLayoutManager(this));
        suggestionList.setNestedScrollingEnabled(false);
        suggestionList.setFocusable(false);

        genresContainer = (LinearLayout)findViewById(R.id.genres_container);
        genresContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                layoutListener);

        playIcon = (ImageView)findViewById(R.id.play_icon);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Replaces the up arrow with a clear icon tinted gray using SRC_ATOP, so the tint colours
        // only the icon's own pixels.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_clear_black_24dp);
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.gray_text_color), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
    }

    /**
     * Picks the delete or add action layout by whether the store holds this program's start time,
     * then wires its click. Each click toggles the reminder and calls this method again, so the
     * new action view and listener replace the old ones.
     */
    private void updateNotificationAction() {
        MenuItem item = optionsMenu.findItem(R.id.action_notification);
        item.setActionView(notificationStore.contains(epgItem.getStartTime()) ? R.layout.delete_notification : R.layout.add_notification);

        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The store is keyed by the program's start time string, so lookup and removal
                // both use it.
                if (notificationStore.contains(epgItem.getStartTime())) {
                    notificationStore.remove(epgItem.getStartTime());
                    showMessageDialog(getString(R.string.deleted_notification_confirm_message), getString(R.string.dialog_ok));
                } else {
                    Long currentTime = DeviceInfo.getCurrentTime(getApplicationContext());
                    Long epgTime = Long.parseLong(epgItem.getStartTime());
                    // no notification can be added within three minutes of the start
                    if (currentTime >= epgTime - 3 * 60 * 1000) {
                        showNotificationDisabledDialog();
                    } else {
                        // The activity's own store instance is passed in, so the scheduler works
                        // on the same store this toggle checks.
                        AlarmScheduler.getInstance(ContentsDetailActivity.this)
                                .schedule(getApplicationContext(), notificationStore, epgItem);
                        showMessageDialog(getString(R.string.dialog_confirm_message), getString(R.string.dialog_ok));
                    }
                }

                updateNotificationAction();
            }
        });
    }

    /**
     * True while the device time is strictly before the program's start in epoch milliseconds; the
     * reminder menu is only offered then.
     */
    private boolean isBeforeBroadcast() {
        return DeviceInfo.getCurrentTime(this) < Long.parseLong(epgItem.getStartTime());
    }

    /**
     * Fills the EPG text views. An empty subtitle hides its view and restyles the title bold at
     * the subtitle text size. The time line reads start, a dash, end and a trailing period.
     */
    private void bindTextViews() {
        TextView titleTextView = (TextView)findViewById(R.id.title);
        TextView subTitleTextView = (TextView)findViewById(R.id.sub_title);
        subTitleTextView.setText(epgItem.getSubTitle());
        subTitleTextView.setVisibility(epgItem.getSubTitle().equals("") ? View.GONE : View.VISIBLE);

        titleTextView.setText(epgItem.getTitle());
        if (epgItem.getSubTitle().equals("")){
            titleTextView.setTypeface(Typeface.DEFAULT_BOLD); // we also need emphasis when sub-title is not there
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.contents_detail_sub_title_text_size));
        }

        TextView timeTextView = (TextView) findViewById(R.id.time);
        timeTextView.setText(epgItem.getStartTimeText(this) + "-" + epgItem.getEndTimeText(this) + ".");

        // A non-empty long description takes priority; otherwise the short description is shown.
        if (epgItem.getLongDescription().equals("")) {
            TextView descriptionTextView = (TextView) findViewById(R.id.description);
            descriptionTextView.setText(epgItem.getDescription().equals("") ? "" : epgItem.getDescription());
        } else {
            TextView descriptionTextView = (TextView) findViewById(R.id.description);
            descriptionTextView.setText(epgItem.getLongDescription());
        }
    }

    /**
     * VOD counterpart of bindTextViews, filling views through the data binding instead of lookups
     * by id.
     */
    private void bindVodViews() {
        // thumbnail with the logo as placeholder and error image
        Picasso.with(this)
                .load(contentsItem.getThumbnailUrl())
                .placeholder(R.drawable.img_black_logo)
                .error(R.drawable.img_black_logo)
                .fit()
                .centerCrop()
                .into(binding.vodContentThumb);

        binding.title.setText(contentsItem.getTitle());
        // The shown text comes from getDisplaySubTitle, while visibility and title styling follow
        // the raw getSubTitle.
        binding.subTitle.setText(contentsItem.getDisplaySubTitle());
        binding.subTitle.setVisibility(contentsItem.getSubTitle().equals("") ? View.GONE : View.VISIBLE);

        if (contentsItem.getSubTitle().equals("")) {
            binding.title.setTypeface(Typeface.DEFAULT_BOLD);
            binding.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.contents_detail_sub_title_text_size));
        }

        // The duration value gets a fixed " min." suffix.
        binding.duration.setText(contentsItem.getDuration() + " min.");

        Calendar calendar = Calendar.getInstance();
        // The broadcast date string is parsed as epoch milliseconds and split into fields in the
        // device's default time zone.
        calendar.setTimeInMillis(Long.parseLong(contentsItem.getBroadcastDate()));
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is 0; that index is what getMonthName receives.
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);

        GenreRepository genreRepository = ((TelreNoPhoneApplication) getApplicationContext()).getMasterData().getGenreRepository();
        String monthText = genreRepository.getMonthName(month);

        // broadcast_on is formatted with the month name, day and year in that order.
        String onBroadcastDate = String.format(getString(R.string.broadcast_on), monthText, date, year);

        binding.broadcastDate.setText(onBroadcastDate);
        binding.description.setText(TextUtils.isEmpty(contentsItem.getDescription()) ? "" : contentsItem.getDescription());
    }

    /**
     * Picks the portrait or landscape helper from the current configuration; both return early
     * when no player view exists.
     */
    private void updateOrientationLayout() {

        Configuration config = getResources().getConfiguration();
        boolean isPortrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;

        if (isPortrait) {
            applyPortraitLayout();
        } else {
            applyLandscapeLayout();
        }
    }

    private void applyPortraitLayout() {

        Logger.info("Portrait");

        if (playerView == null) {
            return;
        }

        // Portrait: the controllers wrap their content and the video container sizes to its
        // content.
        RelativeLayout.LayoutParams controllerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        binding.controllerContainer.setLayoutParams(controllerParams);

        ViewGroup.LayoutParams containerLayoutParams = videoContainer.getLayoutParams();
        containerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        videoContainer.setLayoutParams(containerLayoutParams);
    }

    private void applyLandscapeLayout() {

        Logger.info("Landscape");

        if (playerView == null) {
            return;
        }

        // Landscape: the controllers fill the parent and the video container collapses to zero
        // height.
        RelativeLayout.LayoutParams controllerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        binding.controllerContainer.setLayoutParams(controllerParams);

        ViewGroup.LayoutParams containerLayoutParams = videoContainer.getLayoutParams();
        containerLayoutParams.height = 0;
        videoContainer.setLayoutParams(containerLayoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the layout for the new orientation once the superclass has handled the change.
        updateOrientationLayout();
    }

    /**
     * Reads the optional EPG extra and builds the controller, reporters, suggestion loader,
     * notification store and cast manager before choosing a mode; no EPG item means VOD mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent extras = getIntent();
        epgItem = (EpgItem) extras.getParcelableExtra("epg_item");

        app = (TelreNoPhoneApplication)(getApplicationContext());

        videoPlayer = new VideoPlayerController(this);
        videoPlayer.setCallback(ContentsDetailActivity.this);
        videoPlayer.reset();

        sessionReporter = new SessionReporter(app);
        eventLogger = new EventLogger(app);
        suggestionLoader = new SuggestionLoader(app);

        notificationStore = new NotificationStore(this);

        castManager = CastManager.getInstance((Activity) this);

        if (epgItem == null) {

            // The theme is set before the content view is inflated, so the layout picks it up.
            setTheme(R.style.PhoneAppContentsDetailTheme);

            binding = DataBindingUtil.setContentView(this, R.layout.activity_contents_detail_frame_toolbar);

            // The route button and cast play button are wired only when casting is available; that
            // play button restarts with isCastRequest true.
            if (CastAvailability.isAvailable(this)) {
                MediaRouteButton mediaRouteButton = new MediaRouteButton(this);
                binding.mediaRouteContainer.addView(mediaRouteButton);
                CastButtonFactory.setUpMediaRouteButton(this, mediaRouteButton);

                binding.castLayout.castPlayButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        restartPlayback(true);
                    }
                });
            }

            CastManager.initialize(this);

            videoContainer = binding.videoContainer;
            thumbnail = binding.vodContentThumb;
            suggestionsTitle = binding.suggestionsText;
            suggestionList = binding.recyclerView;
            binding.recyclerView.setNestedScrollingEnabled(false);
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            binding.recyclerView.setFocusable(false);

            genresContainer = binding.genresContainer;
            binding.genresContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    layoutListener);

            // Vod detail

            contentsItem = (VodItem) extras.getSerializableExtra("contents_item");

            // A missing VOD item ends the activity, and return keeps the rest of the setup from
            // using null.
            if (contentsItem == null) {
                finish();
                return;
            }

            binding.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPlayButtonClicked();
                }
            });

            binding.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSupportNavigateUp();
                }
            });

            ViewGroup.LayoutParams thumbnailParams = binding.vodContentThumb.getLayoutParams();
            thumbnailParams.width = DeviceInfo.getScreenWidth(this);
            // The thumbnail spans the screen width at 16:9; for a 1080px width the height is
            // 1080*9/16 = 607 after integer division.
            thumbnailParams.height = (thumbnailParams.width*9)/16;
            binding.vodContentThumb.setLayoutParams(thumbnailParams);

            // bind text views

            bindVodViews();
            // Suggestions exclude the current VOD id, and playback starts right away without
            // waiting for the play button.
            loadSuggestions(contentsItem.getProgramGroupId(), contentsItem.getVodId(), contentsItem.getGenres());
            startPlayback();
            showGenres(contentsItem.getGenres());

        } else {

            // EPG mode: a different theme and a plain layout, with views found by id in bindViews.
            setTheme(R.style.AppTheme);

            setContentView(R.layout.activity_contents_detail_linear_toolbar);
            CastManager.initialize(this);
            // epg detail
            bindViews();
            setupToolbar();

            (findViewById(R.id.toolbar)).setVisibility(View.VISIBLE);
            (findViewById(R.id.space)).setVisibility(View.VISIBLE);

            Picasso.with(this)
                    .load(epgItem.getThumbnailUrl())
                    .placeholder(R.drawable.img_black_logo)
                    .error(R.drawable.img_black_logo)
                    .fit()
                    .centerCrop()
                    .into(thumbnail);

            bindTextViews();

            // No id is excluded from an EPG item's suggestions.
            loadSuggestions(epgItem.getProgramGroupId(), null, epgItem.getGenres());
            showGenres(epgItem.getGenres());

            // A non-empty VOD id offers a play icon that closes this screen and launches the
            // player for the EPG item.
            if (!epgItem.getVodId().equals("")) {
                playIcon.setVisibility(View.VISIBLE);
                playIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ContentsDetailActivity.this.finish();
                        PlayerLauncher.launch(getApplicationContext(), null, epgItem);
                    }
                });
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The reminder menu is inflated only for an EPG item that has not started yet; true is
        // returned either way.
        if (epgItem != null && isBeforeBroadcast()) {
            getMenuInflater().inflate(R.menu.contents_detail_menu_notification, menu);
            optionsMenu = menu;
            updateNotificationAction();
        }

        return true;
    }

    /**
     * Removes the player view, unregisters the genre trimmer and releases the controller.
     * genresContainer is assigned in both modes before any early finish in onCreate, so the
     * listener can be removed here.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        removePlayerView();

        genresContainer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);

        videoPlayer.release();
        videoPlayer = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Pauses the controller and any inline view, and cancels pending session and event reports.
     */
    @Override
    protected void onPause() {
        super.onPause();

        videoPlayer.pause();

        if (playerView != null) {
            playerView.onPause();
        }

        sessionReporter.cancel();
        eventLogger.cancel();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Resumes the controller and any inline view, and registers this activity with the cast
     * manager so cast callbacks reach it.
     */
    @Override
    protected void onResume() {
        super.onResume();

        videoPlayer.resume();

        if (playerView != null) {
            playerView.onResume();
        }

        if (castManager != null) {
            castManager.register(this);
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

    /**
     * Finishes instead of navigating to a parent; the close button and the player's close callback
     * use the same path.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }

    /**
     * Callbacks from the inline view: a reload goes to the controller, and close leaves the screen
     * like the up button.
     */
    PlayerView.PlayerViewCallback playerCallback = new PlayerView.PlayerViewCallback() {
        @Override
        public void onReload() {
            videoPlayer.reload();
        }

        @Override
        public void onClose() {
            onSupportNavigateUp(); // default back behavior
        }
    };

    /**
     * Shown when a reminder is requested within three minutes of the start, under request code
     * 257.
     */
    private void showNotificationDisabledDialog() {
        MessageDialog dialog = MessageDialog.newInstance(null,
                getString(R.string.add_notification_disable_message),
                getString(R.string.dialog_ok),
                257,
                false);

        dialog.show(getSupportFragmentManager(), "tag");
    }

    /**
     * VOD mode only: restores the play button and hides the loading view so the user can try
     * again.
     */
    private void showErrorState() {
        if (epgItem == null) {
            binding.playButton.setVisibility(View.VISIBLE);
            binding.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the play button for the loading view before starting; showErrorState reverses this on
     * failure.
     */
    private void onPlayButtonClicked() {
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.playButton.setVisibility(View.GONE);
        startPlayback();
    }

    /**
     * Expired content, judged against the device time, shows an error and stops. Otherwise the
     * first call requests a URL, answered by onUrlReady or onError, and once pendingUrl is cached
     * later calls build the inline player directly.
     */
    private void startPlayback() {
        Long currentTime = DeviceInfo.getCurrentTime(app);

        if (contentsItem.isExpired(currentTime)) {
            Logger.traceError();
            AlertDialogs.showErrorCode(this, AlertDialogs.ERROR_CONTENT_EXPIRED);
            return;
        }

        if (TextUtils.isEmpty(pendingUrl)) {
            videoPlayer.requestUrl(contentsItem);
        } else {
            showPlayer(pendingUrl, contentsItem.getSubtitleSource());
        }
    }
}
