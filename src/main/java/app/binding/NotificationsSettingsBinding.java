/*
 * Binds the notification settings screen by looking up 21 views below a ConstraintLayout root: the
 * app bar, breaking-news and tsunami switches with their frames, the earthquake texts and layout,
 * a language radio group with five buttons, and annotation texts. inflate builds the view tree
 * from activity_notifications_settings and passes it to bind. bind looks up every view in a fixed
 * order and builds the binding only when all of them are found. Otherwise it throws a
 * NullPointerException that names the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;

import jp.or.evnedor.nhkworld.tv.R;

/**
 * 設定画面。
 *
 */
public final class NotificationsSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final SwitchCompat breakingNewsSwitch;

  @NonNull
  public final FrameLayout breakingNewsSwitchFrame;

  @NonNull
  public final TextView earthquakeAnnotation1;

  @NonNull
  public final TextView earthquakeAnnotation2;

  @NonNull
  public final TextView earthquakeCaption;

  @NonNull
  public final FrameLayout earthquakeFrame;

  @NonNull
  public final ConstraintLayout earthquakeLayout;

  @NonNull
  public final TextView earthquakeText;

  /**
   * Looked up on its own id; the five language buttons below are found by their own ids, not
   * through this group.
   */
  @NonNull
  public final RadioGroup languageRadioGroup;

  @NonNull
  public final AppCompatRadioButton chineseSimplifiedRadioButton;

  @NonNull
  public final AppCompatRadioButton chineseTraditionalRadioButton;

  @NonNull
  public final AppCompatRadioButton englishRadioButton;

  @NonNull
  public final AppCompatRadioButton portugueseRadioButton;

  @NonNull
  public final AppCompatRadioButton vietnameseRadioButton;

  @NonNull
  public final TextView languageAnnotation;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tsunamiAnnotation1;

  @NonNull
  public final TextView tsunamiAnnotation2;

  @NonNull
  public final SwitchCompat tsunamiSwitch;

  @NonNull
  public final FrameLayout tsunamiSwitchFrame;

  private NotificationsSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull SwitchCompat breakingNewsSwitch,
      @NonNull FrameLayout breakingNewsSwitchFrame, @NonNull TextView earthquakeAnnotation1,
      @NonNull TextView earthquakeAnnotation2, @NonNull TextView earthquakeCaption,
      @NonNull FrameLayout earthquakeFrame, @NonNull ConstraintLayout earthquakeLayout,
      @NonNull TextView earthquakeText, @NonNull RadioGroup languageRadioGroup,
      @NonNull AppCompatRadioButton chineseSimplifiedRadioButton,
      @NonNull AppCompatRadioButton chineseTraditionalRadioButton,
      @NonNull AppCompatRadioButton englishRadioButton,
      @NonNull AppCompatRadioButton portugueseRadioButton,
      @NonNull AppCompatRadioButton vietnameseRadioButton, @NonNull TextView languageAnnotation,
      @NonNull Toolbar toolbar, @NonNull TextView tsunamiAnnotation1,
      @NonNull TextView tsunamiAnnotation2, @NonNull SwitchCompat tsunamiSwitch,
      @NonNull FrameLayout tsunamiSwitchFrame) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.breakingNewsSwitch = breakingNewsSwitch;
    this.breakingNewsSwitchFrame = breakingNewsSwitchFrame;
    this.earthquakeAnnotation1 = earthquakeAnnotation1;
    this.earthquakeAnnotation2 = earthquakeAnnotation2;
    this.earthquakeCaption = earthquakeCaption;
    this.earthquakeFrame = earthquakeFrame;
    this.earthquakeLayout = earthquakeLayout;
    this.earthquakeText = earthquakeText;
    this.languageRadioGroup = languageRadioGroup;
    this.chineseSimplifiedRadioButton = chineseSimplifiedRadioButton;
    this.chineseTraditionalRadioButton = chineseTraditionalRadioButton;
    this.englishRadioButton = englishRadioButton;
    this.portugueseRadioButton = portugueseRadioButton;
    this.vietnameseRadioButton = vietnameseRadioButton;
    this.languageAnnotation = languageAnnotation;
    this.toolbar = toolbar;
    this.tsunamiAnnotation1 = tsunamiAnnotation1;
    this.tsunamiAnnotation2 = tsunamiAnnotation2;
    this.tsunamiSwitch = tsunamiSwitch;
    this.tsunamiSwitchFrame = tsunamiSwitchFrame;
  }

  /**
   * Returns the same root view that bind received, so callers can attach it or pass it to a
   * fragment or activity.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout parameters from the root tag are not resolved against
    // any container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the returned view is the layout's own root,
    // which bind needs to cast, rather than the parent.
    View root = inflater.inflate(R.layout.activity_notifications_settings, parent, false);
    if (attachToParent) {
      // Adds the root to the parent by hand when asked; asking with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    // Any id missing from the inflated layout makes this call throw instead of returning a
    // binding.
    return bind(root);
  }

  @NonNull
  public static NotificationsSettingsBinding bind(@NonNull View rootView) {
    // Holds the id of the first view not found; it is only read after a break out of the block
    // below.
    int id;
    // Each check breaks out on its first failure, so the lookups after it never run and the error
    // names that first id.
    missingId: {
      // findChildViewById searches below rootView and not rootView itself, so the root is never
      // matched here and is cast separately at the end.
      AppBarLayout appBarLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.app_bar_layout);
      if (appBarLayout == null) {
        id = R.id.app_bar_layout;
        break missingId;
      }

      SwitchCompat breakingNewsSwitch = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.breaking_news_switch);
      if (breakingNewsSwitch == null) {
        id = R.id.breaking_news_switch;
        break missingId;
      }

      FrameLayout breakingNewsSwitchFrame = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.breaking_news_switch_frame);
      if (breakingNewsSwitchFrame == null) {
        id = R.id.breaking_news_switch_frame;
        break missingId;
      }

      TextView earthquakeAnnotation1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.earthquake_annotation_1);
      if (earthquakeAnnotation1 == null) {
        id = R.id.earthquake_annotation_1;
        break missingId;
      }

      TextView earthquakeAnnotation2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.earthquake_annotation_2);
      if (earthquakeAnnotation2 == null) {
        id = R.id.earthquake_annotation_2;
        break missingId;
      }

      TextView earthquakeCaption = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.earthquake_caption);
      if (earthquakeCaption == null) {
        id = R.id.earthquake_caption;
        break missingId;
      }

      FrameLayout earthquakeFrame = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.earthquake_frame);
      if (earthquakeFrame == null) {
        id = R.id.earthquake_frame;
        break missingId;
      }

      // A nested ConstraintLayout found by id; it is a separate view from the root that the
      // binding wraps.
      ConstraintLayout earthquakeLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.earthquake_layout);
      if (earthquakeLayout == null) {
        id = R.id.earthquake_layout;
        break missingId;
      }

      TextView earthquakeText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.earthquake_text);
      if (earthquakeText == null) {
        id = R.id.earthquake_text;
        break missingId;
      }

      RadioGroup languageRadioGroup = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.language_radio_group);
      if (languageRadioGroup == null) {
        id = R.id.language_radio_group;
        break missingId;
      }

      // The five language buttons are looked up one by one in this order: simplified Chinese,
      // traditional Chinese, English, Portuguese, Vietnamese.
      AppCompatRadioButton chineseSimplifiedRadioButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.radio_button_language_chinese_simplified);
      if (chineseSimplifiedRadioButton == null) {
        id = R.id.radio_button_language_chinese_simplified;
        break missingId;
      }

      AppCompatRadioButton chineseTraditionalRadioButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.radio_button_language_chinese_traditional);
      if (chineseTraditionalRadioButton == null) {
        id = R.id.radio_button_language_chinese_traditional;
        break missingId;
      }

      AppCompatRadioButton englishRadioButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.radio_button_language_english);
      if (englishRadioButton == null) {
        id = R.id.radio_button_language_english;
        break missingId;
      }

      AppCompatRadioButton portugueseRadioButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.radio_button_language_portuguese);
      if (portugueseRadioButton == null) {
        id = R.id.radio_button_language_portuguese;
        break missingId;
      }

      AppCompatRadioButton vietnameseRadioButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.radio_button_language_vietnamese);
      if (vietnameseRadioButton == null) {
        id = R.id.radio_button_language_vietnamese;
        break missingId;
      }

      TextView languageAnnotation = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.text_language_annotation);
      if (languageAnnotation == null) {
        id = R.id.text_language_annotation;
        break missingId;
      }

      // The toolbar is found by the shared toolbar id, which UserInformationBinding also uses for
      // its own layout.
      Toolbar toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      TextView tsunamiAnnotation1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tsunami_annotation_1);
      if (tsunamiAnnotation1 == null) {
        id = R.id.tsunami_annotation_1;
        break missingId;
      }

      TextView tsunamiAnnotation2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tsunami_annotation_2);
      if (tsunamiAnnotation2 == null) {
        id = R.id.tsunami_annotation_2;
        break missingId;
      }

      // The tsunami switch and its frame are the last two lookups, so they are reported only when
      // all earlier views exist.
      SwitchCompat tsunamiSwitch = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tsunami_switch);
      if (tsunamiSwitch == null) {
        id = R.id.tsunami_switch;
        break missingId;
      }

      FrameLayout tsunamiSwitchFrame = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.tsunami_switch_frame);
      if (tsunamiSwitchFrame == null) {
        id = R.id.tsunami_switch_frame;
        break missingId;
      }

      // Reached only when all 21 lookups succeeded; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new NotificationsSettingsBinding((ConstraintLayout) rootView, appBarLayout,
          breakingNewsSwitch, breakingNewsSwitchFrame, earthquakeAnnotation1, earthquakeAnnotation2,
          earthquakeCaption, earthquakeFrame, earthquakeLayout, earthquakeText, languageRadioGroup,
          chineseSimplifiedRadioButton, chineseTraditionalRadioButton, englishRadioButton,
          portugueseRadioButton, vietnameseRadioButton, languageAnnotation, toolbar,
          tsunamiAnnotation1, tsunamiAnnotation2, tsunamiSwitch, tsunamiSwitchFrame);
    }
    // getResourceName turns the stored id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported by throwing, so callers never receive a binding whose fields are
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
