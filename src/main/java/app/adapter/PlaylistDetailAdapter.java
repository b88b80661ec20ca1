/*
 * Drives a playlist page in a RecyclerView: position 0 shows the selected item's details, position
 * 1 a sticky heading with the title, and the rest list the playlist items as suggestions. Items
 * and title come in through the static bind methods, the selected item through setSelectedItem;
 * only bindItems and setSelectedItem refresh rows. getItems and getNextItem let callers walk the
 * playlist from the selected or a given item onward.
 */
package app.adapter;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.TagsBinding;
import app.binding.TextImageBindingBase;
import app.model.ItemViewModel;

import com.annimon.stream.Stream;

import java.util.Collections;
import java.util.List;

import jp.or.evnedor.nhkworld.tv.R;

public class PlaylistDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyHeaderDecoration.HeaderCallbacks {
    private ItemViewModel selectedItem;
    private List<ItemViewModel> items;
    private String title;
    private SuggestionClickListener clickListener;

    /**
     * Takes an Integer so the boxed indices from Stream.range map straight to items.
     */
    private ItemViewModel itemAt(Integer tag) {
        return items.get(tag);
    }

    public static void bindItems(RecyclerView list, List<ItemViewModel> items) {
        PlaylistDetailAdapter adapter = (PlaylistDetailAdapter) list.getAdapter();
        if (adapter == null) {
            return;
        }

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the title without refreshing, so the heading shows it on its next bind.
     */
    public static void bindTitle(RecyclerView list, String title) {
        PlaylistDetailAdapter adapter = (PlaylistDetailAdapter) list.getAdapter();
        if (adapter == null) {
            return;
        }

        adapter.setTitle(title);
    }

    /**
     * Returns the selected item and every item after it, in list order. Example: items [A, B, C,
     * D] with C selected give [C, D]; nothing selected gives an empty list.
     */
    public List<ItemViewModel> getItems() {
        if (selectedItem == null) {
            return Collections.emptyList();
        }

        return Stream.range(items.indexOf(selectedItem), items.size())
                .map(this::itemAt)
                .toList();
    }

    public ItemViewModel getSelectedItem() {
        return selectedItem;
    }

    /**
     * Returns null when checkItem is the last item. An item not in the list gives index -1, so the
     * first item is returned.
     */
    public ItemViewModel getNextItem(ItemViewModel checkItem) {
        int index = items.indexOf(checkItem);
        if (index >= items.size() - 1) {
            return null;
        }
        return items.get(index + 1);
    }

    /**
     * Only row 0, the detail row, is rebound.
     */
    public void setSelectedItem(ItemViewModel selected) {
        selectedItem = selected;
        notifyItemChanged(0);
    }

    public void setTitle(String text) {
        title = text;
    }

    public void setItems(List<ItemViewModel > items) {
        this.items = items;
    }

    public void setOnItemClickListener(SuggestionClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean isHeader(int position) {
        return getItemViewType(position) == R.layout.view_general_header;
    }

    /**
     * Every sticky header shows the same title, whatever position it belongs to.
     */
    @Override
    public void bindHeader(View headerView, int position) {
        GeneralHeaderHolder headerHolder = new GeneralHeaderHolder(headerView);
        headerHolder.binding.setTitle(title);
        headerHolder.binding.executePendingBindings();
    }

    @Override
    public int getHeaderLayoutId(int position) {
        return R.layout.view_general_header;
    }

    @Override
    public int findHeaderPosition(int pos) {
        for (; ; ) {
            if (isHeader(pos)) {
                return pos;
            }

            if (--pos < 0) {
                break;
            }
        }

        return -1;
    }

    @Override
    public int getItemCount() {
        // Without items only the detail row appears, not even the heading. Example: 3 items give 1
        // + 3 + 1 = 5 rows, with item i at position i + 2.
        if (items == null || items.size() == 0) {
            return 1;
        } else {
            return 1 + items.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The layout depends on position alone, never on the item there.
        if (position == 0) {
            return R.layout.view_ondemand_playlist_detail_content;
        } else if (position == 1) {
            return R.layout.view_general_header;
        } else {
            return R.layout.list_ondemand_playlist_suggestion_item;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewDataBinding binding;

        if (holder instanceof GeneralHeaderHolder) {
            GeneralHeaderHolder headerHolder = (GeneralHeaderHolder) holder;
            headerHolder.binding.setTitle(title);
            binding = headerHolder.binding;
        } else if (holder instanceof SuggestionItemHolder) {
            SuggestionItemHolder itemHolder = (SuggestionItemHolder) holder;
            // Subtracts the detail and heading rows: position 2 binds items[0].
            itemHolder.binding.setViewModel(itemAt(position - 1 - 1));
            // The lambda captures the position current at bind time.
            itemHolder.binding.getRoot().setOnClickListener(v -> onItemClicked(position, v));
            binding = itemHolder.binding;
        } else if (holder instanceof DetailContentHolder) {
            DetailContentHolder contentHolder = (DetailContentHolder) holder;
            contentHolder.binding.setItem(selectedItem);
            binding = contentHolder.binding;
        } else {
            return;
        }
        // One executePendingBindings for whichever binding was chosen, so the row shows its data
        // before it is drawn.
        binding.executePendingBindings();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == R.layout.view_general_header) {
            return new GeneralHeaderHolder(
                    inflater.inflate(viewType, parent, false));
        } else if (viewType == R.layout.view_ondemand_playlist_detail_content) {
            return new DetailContentHolder(
                    inflater.inflate(viewType, parent, false));
        } else {
            return new SuggestionItemHolder(
                    inflater.inflate(viewType, parent, false));
        }
    }

    /**
     * Uses the same offset of 2 as binding, so the reported item matches the row.
     */
    private void onItemClicked(int position, View view) {
        if (clickListener != null) {
            clickListener.onSuggestionClick(view, items.get(position - 1 - 1));
        }
    }

    public interface SuggestionClickListener {
        void onSuggestionClick(View view, ItemViewModel item);
    }

    public class SuggestionItemHolder extends RecyclerView.ViewHolder {

        TextImageBindingBase binding;

        public SuggestionItemHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
        }

    }

    public class DetailContentHolder extends RecyclerView.ViewHolder {
        TagsBinding binding;

        public DetailContentHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
            // Makes links in the title text respond to taps.
            binding.titleView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
