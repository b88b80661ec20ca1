/*
 * Holds typed references to the message text and the read-more area, button, gradient and group of
 * a message layout. inflate builds the layout and passes its root to bind, which looks up each
 * child by id under that root and constructs the binding only when every one is found. The first
 * missing child ends the labelled block early, and bind throws with that view's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import jp.or.evnedor.nhkworld.tv.R;
import androidx.viewbinding.ViewBindings;

public final class ViewMessageMoreBinding {
  private final ConstraintLayout rootView;

  public final TextView messageText;

  public final FrameLayout readMoreArea;

  public final TextView readMoreButton;

  public final FrameLayout readMoreGradient;

  public final Group readMoreGroup;

  private ViewMessageMoreBinding(ConstraintLayout rootView,
      TextView messageText, FrameLayout readMoreArea,
      TextView readMoreButton, FrameLayout readMoreGradient,
      Group readMoreGroup) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.readMoreArea = readMoreArea;
    this.readMoreButton = readMoreButton;
    this.readMoreGradient = readMoreGradient;
    this.readMoreGroup = readMoreGroup;
  }

  public static ViewMessageMoreBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then adding by hand lets the root take layout params from
    // the parent while still being returned; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.view_message_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewMessageMoreBinding bind(View rootView) {
    int id;
    // Example: if read_more_button is absent, id still holds its id when break leaves the block,
    // so the message names that view and the lookups after it never run.
    missingId: {
      id = R.id.message_text;
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.read_more_area;
      FrameLayout readMoreArea = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (readMoreArea == null) {
        break missingId;
      }

      id = R.id.read_more_button;
      TextView readMoreButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (readMoreButton == null) {
        break missingId;
      }

      id = R.id.read_more_gradient;
      FrameLayout readMoreGradient = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (readMoreGradient == null) {
        break missingId;
      }

      id = R.id.read_more_group;
      Group readMoreGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (readMoreGroup == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new ViewMessageMoreBinding((ConstraintLayout) rootView, messageText, readMoreArea,
          readMoreButton, readMoreGradient, readMoreGroup);
    }
    // id holds the last id tried, which is the missing one, so the exception names the exact view
    // that failed the lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
