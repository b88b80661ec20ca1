/*
 * Pins a drawn copy of the current section's label over the top of a RecyclerView. Each draw pass
 * takes the top visible row and asks the callbacks for its label position. It then inflates, binds
 * and lays out a header view and checks the row touching the header's bottom edge. If that row is
 * a label, the header is drawn shifted up so the next label appears to push it off. layoutHeader
 * stores headerHeight, which findChildBelowHeader reads, so layout must come first.
 */
package app.adapter;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final HeaderCallbacks callbacks;
    private int headerHeight;

    public interface HeaderCallbacks {
        boolean isHeader(int itemPosition);
        void bindHeader(View view, int headerPosition);
        int getHeaderLayoutId(int headerPosition);
        int findHeaderPosition(int itemPosition);
    }

    public StickyHeaderDecoration(HeaderCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    private void drawView(Canvas c, View view) {
        c.save();
        c.translate(0, 0);
        view.draw(c);
        c.restore();
    }

    private void layoutHeader(ViewGroup parent, View view) {
        // Takes the full parent width exactly and leaves the height unbounded, so the header takes
        // its natural height. getChildMeasureSpec then removes the parent's padding and applies
        // the view's layout params.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);
        view.measure(childWidth, childHeight);

        view.layout(0, 0, view.getMeasuredWidth(), headerHeight = view.getMeasuredHeight());
    }

    private View findChildBelowHeader(RecyclerView parent, int childInContact, int headerPosition) {
        View child = null;

        for (int i = 0; i < parent.getChildCount(); i++) {
            child = parent.getChildAt(i);

            // Skip old header.
            int adjustment = (headerPosition != parent.getChildAdapterPosition(child) && callbacks.isHeader(parent.getChildAdapterPosition(child)))
                ? headerHeight - child.getHeight()
                : 0;

            int childBottom = child.getTop() > 0
                    ? child.getBottom() + adjustment
                    : child.getBottom();

            // Find the child below header.
            if (childBottom > childInContact && child.getTop() <= childInContact) {
                return child;
            }
        }

        return null;
    }

    private View createHeaderView(int headerPosition, RecyclerView parent) {
        int layoutId = callbacks.getHeaderLayoutId(headerPosition);
        View header = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        callbacks.bindHeader(header, headerPosition);

        return header;
    }

    private void drawPushedHeader(Canvas c, View currentHeader, View childInContact) {
        c.save();
        // Example: if the next label's top is at 30 px and the header is 48 px tall, the header is
        // drawn at -18, with 18 px of it above the list.
        c.translate(0, childInContact.getTop() - currentHeader.getHeight());
        currentHeader.draw(c);
        c.restore();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        View topChild = parent.getChildAt(0);
        if (null == topChild) {
            return;
        }

        int topChildPosition = parent.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }

        int headerPosition = callbacks.findHeaderPosition(topChildPosition);
        if (headerPosition == RecyclerView.NO_POSITION) {
            return;
        }

        View currentHeader = createHeaderView(headerPosition, parent);

        layoutHeader(parent, currentHeader);

        View childInContact = findChildBelowHeader(parent, currentHeader.getBottom(), headerPosition);
        // The header is pushed only when the row under its bottom edge is a label; any other row
        // leaves it fixed at the top.
        if (childInContact != null && callbacks.isHeader(parent.getChildAdapterPosition(childInContact))) {
            drawPushedHeader(c, currentHeader, childInContact);
            return;
        }

        drawView(c, currentHeader);
    }
}
