/*
 * Binds the user information sharing screen by looking up 20 views below a ConstraintLayout root.
 * These are the analytics, functional and necessary cookie sections, each with a message view and
 * a switch, plus the app bar, confirm button, progress views, scroll view, toolbar and a message
 * text. inflate builds the view tree from fragment_user_information and passes it to bind. bind
 * finds each view in a fixed order and throws a NullPointerException naming the first id it cannot
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.appbar.AppBarLayout;

import jp.telreno.android.views.custom.MessageMoreView;
import jp.or.evnedor.nhkworld.tv.R;

/**
 * ユーザー情報共有設定。
 *
 */
public final class UserInformationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout analyticsCookieFrame;

  @NonNull
  public final MessageMoreView analyticsCookieMessage;

  @NonNull
  public final SwitchCompat analyticsCookieSwitch;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout buttonArea;

  @NonNull
  public final TextView confirmButton;

  /**
   * The functional cookie frame is a LinearLayout, while the analytics and necessary cookie frames
   * are FrameLayouts; the lookup's target type must match the layout.
   */
  @NonNull
  public final LinearLayout functionalCookieFrame;

  @NonNull
  public final MessageMoreView functionalCookieMessage;

  @NonNull
  public final SwitchCompat functionalCookieSwitch;

  @NonNull
  public final TextView necessaryCookieAnnotation;

  @NonNull
  public final FrameLayout necessaryCookieFrame;

  @NonNull
  public final MessageMoreView necessaryCookieMessage;

  @NonNull
  public final SwitchCompat necessaryCookieSwitch;

  @NonNull
  public final TextView necessaryCookieTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout progressBarArea;

  /**
   * A constraint Group, looked up by id like any other view.
   */
  @NonNull
  public final Group progressBarGroup;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView userInformationMessage;

  private UserInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout analyticsCookieFrame,
      @NonNull MessageMoreView analyticsCookieMessage, @NonNull SwitchCompat analyticsCookieSwitch,
      @NonNull AppBarLayout appBar, @NonNull FrameLayout buttonArea, @NonNull TextView confirmButton,
      @NonNull LinearLayout functionalCookieFrame,
      @NonNull MessageMoreView functionalCookieMessage,
      @NonNull SwitchCompat functionalCookieSwitch, @NonNull TextView necessaryCookieAnnotation,
      @NonNull FrameLayout necessaryCookieFrame,
      @NonNull MessageMoreView necessaryCookieMessage,
      @NonNull SwitchCompat necessaryCookieSwitch, @NonNull TextView necessaryCookieTitle,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout progressBarArea,
      @NonNull Group progressBarGroup, @NonNull ScrollView scrollView, @NonNull Toolbar toolbar,
      @NonNull TextView userInformationMessage) {
    this.rootView = rootView;
    this.analyticsCookieFrame = analyticsCookieFrame;
    this.analyticsCookieMessage = analyticsCookieMessage;
    this.analyticsCookieSwitch = analyticsCookieSwitch;
    this.appBar = appBar;
    this.buttonArea = buttonArea;
    this.confirmButton = confirmButton;
    this.functionalCookieFrame = functionalCookieFrame;
    this.functionalCookieMessage = functionalCookieMessage;
    this.functionalCookieSwitch = functionalCookieSwitch;
    this.necessaryCookieAnnotation = necessaryCookieAnnotation;
    this.necessaryCookieFrame = necessaryCookieFrame;
    this.necessaryCookieMessage = necessaryCookieMessage;
    this.necessaryCookieSwitch = necessaryCookieSwitch;
    this.necessaryCookieTitle = necessaryCookieTitle;
    this.progressBar = progressBar;
    this.progressBarArea = progressBarArea;
    this.progressBarGroup = progressBarGroup;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.userInformationMessage = userInformationMessage;
  }

  /**
   * Returns the root view given to bind.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists here; callers without a parent pass null and false.
   */
  @NonNull
  public static UserInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the returned view is the layout root that bind
    // casts, not the parent.
    View root = inflater.inflate(R.layout.fragment_user_information, parent, false);
    if (attachToParent) {
      // Attaches by hand when asked; a null parent with attachToParent true throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInformationBinding bind(@NonNull View rootView) {
    // Holds the id of the first view not found, and is read only after a break out of the block.
    int id;
    // Every failed check breaks out at once, so the reported id depends on this lookup order.
    missingId: {
      // Lookups search below rootView, not rootView itself, so the root is never matched and is
      // cast separately at the end.
      FrameLayout analyticsCookieFrame = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.analytics_cookie_frame);
      if (analyticsCookieFrame == null) {
        id = R.id.analytics_cookie_frame;
        break missingId;
      }

      MessageMoreView analyticsCookieMessage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.analytics_cookie_message);
      if (analyticsCookieMessage == null) {
        id = R.id.analytics_cookie_message;
        break missingId;
      }

      SwitchCompat analyticsCookieSwitch = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.analytics_cookie_switch);
      if (analyticsCookieSwitch == null) {
        id = R.id.analytics_cookie_switch;
        break missingId;
      }

      // The app bar is found by the appbar id, the same id NewsPlaybackBinding maps to slot 3 in
      // its own layout.
      AppBarLayout appBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.appbar);
      if (appBar == null) {
        id = R.id.appbar;
        break missingId;
      }

      FrameLayout buttonArea = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.button_area);
      if (buttonArea == null) {
        id = R.id.button_area;
        break missingId;
      }

      TextView confirmButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.confirm_button);
      if (confirmButton == null) {
        id = R.id.confirm_button;
        break missingId;
      }

      LinearLayout functionalCookieFrame = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.functional_cookie_frame);
      if (functionalCookieFrame == null) {
        id = R.id.functional_cookie_frame;
        break missingId;
      }

      MessageMoreView functionalCookieMessage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.functional_cookie_message);
      if (functionalCookieMessage == null) {
        id = R.id.functional_cookie_message;
        break missingId;
      }

      SwitchCompat functionalCookieSwitch = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.functional_cookie_switch);
      if (functionalCookieSwitch == null) {
        id = R.id.functional_cookie_switch;
        break missingId;
      }

      // The necessary cookie section has an annotation and a title text that the other two
      // sections lack.
      TextView necessaryCookieAnnotation = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.necessary_cookie_annotation);
      if (necessaryCookieAnnotation == null) {
        id = R.id.necessary_cookie_annotation;
        break missingId;
      }

      FrameLayout necessaryCookieFrame = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.necessary_cookie_frame);
      if (necessaryCookieFrame == null) {
        id = R.id.necessary_cookie_frame;
        break missingId;
      }

      MessageMoreView necessaryCookieMessage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.necessary_cookie_message);
      if (necessaryCookieMessage == null) {
        id = R.id.necessary_cookie_message;
        break missingId;
      }

      SwitchCompat necessaryCookieSwitch = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.necessary_cookie_switch);
      if (necessaryCookieSwitch == null) {
        id = R.id.necessary_cookie_switch;
        break missingId;
      }

      TextView necessaryCookieTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.necessary_cookie_title);
      if (necessaryCookieTitle == null) {
        id = R.id.necessary_cookie_title;
        break missingId;
      }

      // The progress bar, its area and its group are looked up one after another by three separate
      // ids.
      ProgressBar progressBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.progress_bar);
      if (progressBar == null) {
        id = R.id.progress_bar;
        break missingId;
      }

      FrameLayout progressBarArea = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.progress_bar_area);
      if (progressBarArea == null) {
        id = R.id.progress_bar_area;
        break missingId;
      }

      Group progressBarGroup = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.progress_bar_group);
      if (progressBarGroup == null) {
        id = R.id.progress_bar_group;
        break missingId;
      }

      ScrollView scrollView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.scroll_view);
      if (scrollView == null) {
        id = R.id.scroll_view;
        break missingId;
      }

      // The toolbar id is the same one NotificationsSettingsBinding looks up.
      Toolbar toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      TextView userInformationMessage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.user_information_message);
      if (userInformationMessage == null) {
        id = R.id.user_information_message;
        break missingId;
      }

      // Reached only when all 20 lookups succeeded; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new UserInformationBinding((ConstraintLayout) rootView, analyticsCookieFrame,
          analyticsCookieMessage, analyticsCookieSwitch, appBar, buttonArea, confirmButton,
          functionalCookieFrame, functionalCookieMessage, functionalCookieSwitch,
          necessaryCookieAnnotation, necessaryCookieFrame, necessaryCookieMessage,
          necessaryCookieSwitch, necessaryCookieTitle, progressBar, progressBarArea,
          progressBarGroup, scrollView, toolbar, userInformationMessage);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported by throwing, so a returned binding never holds a null view field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
