/*
 * Binds the policy screen layout to typed view fields without any data expressions: inflate builds
 * the view tree, and bind looks up twelve child views by id, failing fast if any one is absent.
 * The resulting object only holds references and sets no text or listeners. Callers wire the
 * accept, deny and customize buttons, the two policy links and the progress group themselves, and
 * reach the layout through getRoot.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import jp.or.evnedor.nhkworld.tv.R;
import androidx.viewbinding.ViewBindings;

public final class FragmentPolicyBinding {
  /**
   * Top of the inflated layout; it is kept private and exposed only through getRoot, so the public
   * fields remain the way to reach children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView acceptButton;

  @NonNull
  public final LinearLayout buttonArea;

  @NonNull
  public final TextView customizeButton;

  @NonNull
  public final TextView denyButton;

  @NonNull
  public final TextView policyLink1;

  @NonNull
  public final TextView policyLink2;

  @NonNull
  public final TextView policyMessage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout progressBarArea;

  @NonNull
  public final Group progressBarGroup;

  @NonNull
  public final ScrollView scrollArea;

  @NonNull
  public final TextView titleText;

  /**
   * Private so that instances come only from bind, which guarantees that every argument was
   * actually found.
   */
  private FragmentPolicyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView acceptButton, @NonNull LinearLayout buttonArea,
      @NonNull TextView customizeButton, @NonNull TextView denyButton,
      @NonNull TextView policyLink1, @NonNull TextView policyLink2,
      @NonNull TextView policyMessage, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout progressBarArea,
      @NonNull Group progressBarGroup,
      @NonNull ScrollView scrollArea, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.buttonArea = buttonArea;
    this.customizeButton = customizeButton;
    this.denyButton = denyButton;
    this.policyLink1 = policyLink1;
    this.policyLink2 = policyLink2;
    this.policyMessage = policyMessage;
    this.progressBar = progressBar;
    this.progressBarArea = progressBarArea;
    this.progressBarGroup = progressBarGroup;
    this.scrollArea = scrollArea;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than the parent;
    // bind needs that root to search for the child ids, and attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPolicyBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names exactly the view
    // that was not found.
    int id;
    // Any lookup that returns null breaks out of this labelled block; the return inside it runs
    // only when all twelve lookups succeed.
    missingId: {
      id = R.id.accept_button;
      TextView acceptButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.button_area;
      LinearLayout buttonArea = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonArea == null) {
        break missingId;
      }

      id = R.id.customize_button;
      TextView customizeButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (customizeButton == null) {
        break missingId;
      }

      id = R.id.deny_button;
      TextView denyButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (denyButton == null) {
        break missingId;
      }

      id = R.id.policy_link_1;
      TextView policyLink1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (policyLink1 == null) {
        break missingId;
      }

      id = R.id.policy_link_2;
      TextView policyLink2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (policyLink2 == null) {
        break missingId;
      }

      id = R.id.policy_message;
      TextView policyMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (policyMessage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_area;
      FrameLayout progressBarArea = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressBarArea == null) {
        break missingId;
      }

      id = R.id.progress_bar_group;
      Group progressBarGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (progressBarGroup == null) {
        break missingId;
      }

      id = R.id.scroll_area;
      ScrollView scrollArea = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollArea == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, so a layout whose root is another type fails
      // here with a ClassCastException rather than at a lookup.
      return new FragmentPolicyBinding((ConstraintLayout) rootView, acceptButton, buttonArea,
          customizeButton, denyButton, policyLink1, policyLink2, policyMessage, progressBar,
          progressBarArea, progressBarGroup, scrollArea, titleText);
    }
    // Turns the failing integer id into its resource name for the message; for example, a missing
    // scroll area is reported by the name of R.id.scroll_area instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
