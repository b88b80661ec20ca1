/*
 * Shows an on-demand video web page in a WebViewFragment inside an activity that can switch to
 * full screen. createIntent resolves the requested URL against the configured base URL and stores
 * it as an extra, together with the configured internal URL list. onCreate reads both extras back
 * and adds the fragment on first creation only. Back presses go to the fragment first. The
 * fragment's full-screen callbacks move its view into a separate container and force an
 * orientation; when that change reaches onConfigurationChanged, the system UI is hidden or shown.
 */
package jp.telreno.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.telreno.android.config.ConfigRepository;
import jp.telreno.android.databinding.ActivityVodWebViewBinding;
import jp.telreno.android.fragment.WebViewFragment;
import jp.telreno.android.util.Logger;
import jp.telreno.android.util.UrlUtils;
import jp.telreno.android.util.WindowUtils;
import jp.or.evnedor.nhkworld.tv.R;

public class VodWebViewActivity extends BaseActivity implements WebViewFragment.FullScreenListener {

  private ActivityVodWebViewBinding binding;

  /**
   * Returns null for a null or empty input, and the "webUrl" extra is then null. Otherwise
   * UrlUtils.toAbsoluteUrl combines the input with the config's base URL. The config must already
   * be loaded, or requireNonNull throws.
   */
  private static String buildWebUrl(Context context, String inputUrl) {
    if (TextUtils.isEmpty(inputUrl)) {
      return null;
    }

    String baseUrl = Objects.requireNonNull(ConfigRepository.getConfig(context)).getUrl().getBase();
    return UrlUtils.toAbsoluteUrl(inputUrl, baseUrl);
  }

  public static Intent createIntent(Context context, String webUrl) {

    Bundle bundle = new Bundle();
    bundle.putString("webUrl", buildWebUrl(context, webUrl));
    // The cast assumes the config returns an ArrayList; any other List implementation throws
    // ClassCastException here.
    bundle.putStringArrayList("internalUrls", (ArrayList<String>) getInternalUrls(context));

    return new Intent(context, VodWebViewActivity.class).putExtras(bundle);
  }

  private static List<String> getInternalUrls(Context context) {
    return Objects.requireNonNull(ConfigRepository.getConfig(context)).getOnDemand()
        .getInternalUrls();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = DataBindingUtil.setContentView(this, R.layout.activity_vod_web_view);

    setupToolbar();

    Intent intent = getIntent();
    // Both extras are required. Without them the activity stays open with only the toolbar and no
    // fragment.
    if (intent == null || !(intent.hasExtra("webUrl") && intent.hasExtra("internalUrls"))) {
      Logger.error("Activity create error.");
      return;
    }

    Bundle bundle = intent.getExtras();
    String webUrl = bundle.getString("webUrl");
    ArrayList<String> internalUrls = bundle.getStringArrayList("internalUrls");

    // On recreation the fragment manager restores the existing fragment, so adding one here again
    // would create a duplicate.
    if (savedInstanceState == null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.container, WebViewFragment.newInstance(webUrl, internalUrls));
      transaction.addToBackStack(null);
      transaction.commit();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    int id = item.getItemId();
    // The toolbar's close icon arrives as the home item, so tapping it finishes the activity.
    if (id == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }


  @Override
  public void onBackPressed() {
    // The fragment gets the first chance to consume back. The activity finishes only when the
    // container holds no WebViewFragment or the fragment returns false.
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
    if(fragment == null ||
        !(fragment instanceof WebViewFragment) ||
        !((WebViewFragment) fragment).handleBackPressed()) {
      finishAfterTransition();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Landscape hides the system bars and portrait restores them; any other orientation value
    // leaves the UI unchanged.
    if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      enterFullScreen();
    } else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      exitFullScreen();
    }
  }

  /**
   * The fragment calls this with the view to show full screen. Forcing landscape then triggers the
   * system-UI change in onConfigurationChanged.
   */
  @Override
  public void showFullScreenView(View view) {
    binding.fullScreenContainer.addView(view);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }

  @Override
  public void onFullScreenExit() {
    // Clears the full-screen container and forces portrait, which reverses showFullScreenView.
    binding.fullScreenContainer.removeAllViews();
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  private void enterFullScreen() {
    WindowUtils.hideSystemUi(getWindow());
  }

  private void exitFullScreen() {
    WindowUtils.showSystemUi(getWindow());
  }

  private void setupToolbar() {
    // The close icon together with home-as-up below makes the close button reach
    // onOptionsItemSelected as android.R.id.home.
    binding.toolbar.setNavigationIcon(R.drawable.ic_close);
    setSupportActionBar(binding.toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      final ActionBar supportActionBar = actionBar;
      supportActionBar.setDisplayShowTitleEnabled(false);
      supportActionBar.setDisplayHomeAsUpEnabled(true);
      supportActionBar.setHomeButtonEnabled(true);
    }
  }
}
