/*
 * Wraps the popup menu layout, whose root is a CardView containing a RecyclerView. inflate creates
 * the view tree and passes it to bind. bind checks that the list is present before building the
 * holder.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import jp.or.evnedor.nhkworld.tv.R;

public final class PopupMenuBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RecyclerView recyclerView;

  private PopupMenuBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps the new root as the
    // return value rather than the parent. parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMenuBinding bind(@NonNull View rootView) {
    // The root itself is the card, so rootView and cardView end up as the same object.
    CardView cardView = (CardView) rootView;

    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler_view);
    // The lookup searches the root's children; a missing list throws at once, with the resource
    // name in the message.
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.recycler_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new PopupMenuBinding((CardView) rootView, cardView, recyclerView);
  }
}
