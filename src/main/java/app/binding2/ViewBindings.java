/*
 * Static helpers that apply values to views: image resources or URLs, toolbar navigation clicks,
 * refresh state and visibility.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;

import jp.or.evnedor.nhkworld.tv.R;

public class ViewBindings {

    public static void setImageRes(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * Picasso shows the placeholder while loading, and the same drawable if loading fails.
     */
    public static void loadImage(ImageView view, String url) {
        Picasso.get().load(url).placeholder(R.drawable.placeholder_img).error(R.drawable.placeholder_img).into(view);
    }

    public static void setNavigationClick(Toolbar toolbar, View.OnClickListener onClickListener) {
        toolbar.setNavigationOnClickListener(onClickListener);
    }

    /**
     * Only stops the refresh indicator; a true value is ignored, so this method never starts it.
     */
    public static void setRefreshing(SwipeRefreshLayout swipeRefreshLayout, boolean value) {
        if (!value) {
            swipeRefreshLayout.setRefreshing(value);
        }
    }

    public static void setVisible(View view, boolean value) {
        view.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike setVisible, which uses GONE and removes the view from layout, INVISIBLE hides the
     * view but keeps its space.
     */
    public static void setInvisible(View view, boolean value) {
        view.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
    }
}
