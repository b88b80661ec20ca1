/*
 * Shows on-demand categories in a RecyclerView, with a header row on top when
 * NetworkUrls.isAbsoluteUrl accepts the tab URL, and one no-content row carrying the notice
 * heading when there are no categories. Row count and view type both rely on headerCount() and
 * isEmpty(), and onBindViewHolder subtracts headerCount() to index the category list. Category
 * data arrives through the static bindCategories, which refreshes the list, while setCategories
 * alone stores it.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ImageTextBinding;
import app.binding2.NetworkUrls;
import app.model.CategoryItem;

import com.squareup.picasso.Picasso;

import java.util.List;

import jp.or.evnedor.nhkworld.tv.R;

public class OnDemandCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private List<CategoryItem> categories;
    private CategoryClickListener clickListener;
    private String heading;
    private String filter;

    public OnDemandCategoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * 1 or 0; the header, when present, is always position 0.
     */
    private int headerCount() {
        return NetworkUrls.isAbsoluteUrl(filter) ? 1 : 0;
    }

    /**
     * Uses the adapter already attached to the RecyclerView and does nothing if none is set; an
     * adapter of another class makes the cast throw ClassCastException.
     */
    public static void bindCategories(RecyclerView recyclerView,
                                   List<CategoryItem> categories) {
        OnDemandCategoryAdapter adapter =
                (OnDemandCategoryAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }

        adapter.setCategories(categories);
        adapter.notifyDataSetChanged();
    }

    /**
     * A null or empty URL leaves the ImageView unchanged. Otherwise Picasso loads the image,
     * scaled to the view's size and cropped from the center.
     */
    public static void loadImage(ImageView imageView, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        Picasso.get()
                .load(imageUrl)
                .centerCrop()
                .fit()
                .into(imageView);
    }

    /**
     * A null list counts as empty, which switches the adapter to its single no-content row.
     */
    public boolean isEmpty() {
        return categories == null || categories.isEmpty();
    }

    public interface CategoryClickListener {
        void onCategoryClick(View view, CategoryItem category);
    }

    /**
     * Stores the list without refreshing; bindCategories pairs it with notifyDataSetChanged.
     */
    public void setCategories(List<CategoryItem> categories) {
        this.categories = categories;
    }

    /**
     * Clearing the categories makes the adapter empty, so the refreshed list shows one row with
     * this heading.
     */
    public void setNotice(String heading) {
        this.heading = heading;
        this.categories = null;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(CategoryClickListener listener) {
        clickListener = listener;
    }

    public void setTabUrl(String text) {
        filter = text;
        // The header row may appear or go, so every row is refreshed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty adapter still shows one row. Example: a header and 4 categories give 5 rows; a
        // header and no categories give 2.
        return (isEmpty() ? 1 : categories.size()) + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so an empty adapter with a header shows the header at 0
        // and the no-content row at 1.
        if (position == 0 && headerCount() > 0) {
            return R.layout.view_ondemand_list_header;
        } else if (isEmpty()) {
            return R.layout.view_list_no_content;
        }
        return R.layout.ondemand_category_item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OnDemandListHeaderHolder) {
            ((OnDemandListHeaderHolder) holder).bind();
        } else if (holder instanceof CategoryItemHolder) {
            // With the header shown, position 1 maps to categories[0].
            CategoryItem category = categories.get(position - headerCount());
            ((CategoryItemHolder) holder).bind(category);
        } else if (holder instanceof SingleTextHolder) {
            ((SingleTextHolder) holder).setText(heading);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        // The header holder receives the filter value current when it is created.
        if (viewType == R.layout.view_ondemand_list_header) {
            return new OnDemandListHeaderHolder(
                    inflater.inflate(viewType, parent, false), filter);
        } else if (viewType == R.layout.view_list_no_content) {
            return new SingleTextHolder(
                    inflater.inflate(viewType, parent, false));
        }
        return new CategoryItemHolder(
                inflater.inflate(viewType, parent, false));
    }

    class CategoryItemHolder extends RecyclerView.ViewHolder {
        private ImageTextBinding binding;

        CategoryItemHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            }

        /**
         * A new click handler is set on each bind so a recycled row reports the category bound to
         * it now; executePendingBindings applies the data before the row is drawn.
         */
        void bind(CategoryItem category) {
            binding.setItem(category);
            binding.getRoot().setOnClickListener(v ->
                    onItemClicked(category, v));
                binding.executePendingBindings();
        }

        /**
         * Clicks are dropped while no listener is set.
         */
        private void onItemClicked(CategoryItem category, View view) {
            if (clickListener != null) {
                clickListener.onCategoryClick(view, category);
            }
        }
    }
}
