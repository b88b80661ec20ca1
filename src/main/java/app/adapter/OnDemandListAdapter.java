/*
 * Backs a RecyclerView with one flat list of entries: episodes appended by setItems and a message
 * row inserted by setMessage. The layout of each episode row depends on the whole list. Up to 15
 * on-demand entries use the large layout bound by ContentItemHolder, and more use the compact one
 * bound by OnDemandItemHolder. A group entry, when present, shifts the message row and the
 * margined row down one slot. The layout mode decides which holder kind gets that top margin.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.EpisodeItem;
import app.model.OnDemandProgram;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.or.evnedor.nhkworld.tv.R;

import com.annimon.stream.Stream;

public class OnDemandListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * エントリの区分。
     */
    enum ItemKind {
        OnDemand,
        CatchUp
    }


    public enum LayoutMode {
        None,
        Small,
        Big,
        All,
    }

    /**
     * Static, so every adapter instance uses the mode passed to the most recently constructed one.
     */
    private static LayoutMode layoutMode = LayoutMode.None;
    final List<Item> entries = new ArrayList<>();

    private ItemClickListener clickListener;

    /**
     * Counts only OnDemandItem entries of kind OnDemand; message rows and group entries are not
     * counted.
     */
    private int countOnDemandItems() {
        return Stream.of(entries.iterator())
                .filter(OnDemandListAdapter::isOnDemand)
                .toList()
                .size();
    }

    /**
     * The first match maps to true, and no match falls back to false.
     */
    private boolean hasGroupItem() {
        return Stream.of(entries.iterator())
                .filter(OnDemandListAdapter::isGroupItem)
                .findFirst()
                .map(OnDemandListAdapter::alwaysTrue)
                .orElse(false);
    }

    private static boolean isOnDemand(Item item) {
        return item instanceof OnDemandItem && ((OnDemandItem) item).kind == ItemKind.OnDemand;
    }

    private static boolean isGroupItem(Item item) {
        return item instanceof GroupItem;
    }

    private static Boolean alwaysTrue(Item item) {
        return true;
    }


    private void addOnDemand(EpisodeItem content) {
        entries.add(new OnDemandItem(ItemKind.OnDemand, content));
    }

    // Only the first row after an optional group item gets the top margin.
    private void applyTopMargin(RecyclerView.ViewHolder holder, int position) {
        // Example: with a group entry the margin goes to position 1, otherwise to position 0.
        // OnDemandItemHolder rows get it in Small or All mode and other holders in Big or All
        // mode; in None mode no margin is changed.
        int offset = hasGroupItem() ? 1 : 0;
        boolean addTopMargin = (holder instanceof OnDemandItemHolder)
                ? layoutMode == LayoutMode.Small || layoutMode == LayoutMode.All
                : layoutMode == LayoutMode.Big || layoutMode == LayoutMode.All;


        if (addTopMargin) {
            View view = holder.itemView;
            // Other positions are set back to 0, because holders are recycled and may still carry
            // the margin from an earlier position.
            int topMargin = (position == 0 + offset)
                    ? view.getContext().getResources().getDimensionPixelSize(R.dimen.ondemand_mini_content_list_top_margin)
                    : 0;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.topMargin = topMargin;
            view.setLayoutParams(layoutParams);
        }
    }

    private boolean isShortList() {
        // Example: 15 episodes give true and the large layout, while 16 give false and the compact
        // one. The value is recomputed on every call by scanning all entries.
        return countOnDemandItems() <= 15;
    }

    public OnDemandListAdapter(ItemClickListener click, LayoutMode layoutMode) {
        clickListener = click;
        OnDemandListAdapter.layoutMode = layoutMode;
    }

    /**
     * Appends non-null items after the existing entries without clearing them. It then refreshes
     * the whole list, because the new count can switch the layout of every row.
     */
    public void setItems(List<EpisodeItem> items) {
        Stream.of(items)
                .filter(Objects::nonNull)
                .forEach(this::addOnDemand);

        notifyDataSetChanged();
    }

    public void setMessage(String text) {
        // The message goes right after a group entry if one exists, else at the top, and it never
        // counts toward the short-list limit.
        int offset = hasGroupItem() ? 1 : 0;
        entries.add(offset, new HeaderItem(text));
        notifyItemInserted(offset);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public int getItemViewType(int position) {
        Item item = entries.get(position);

        // Every entry except a message takes the short- or long-list layout, which
        // onCreateViewHolder maps back to a holder class.
        return (item instanceof HeaderItem)
                ? R.layout.view_list_no_content
                : isShortList() ? R.layout.list_ondemand_large_content_item : R.layout.list_ondemand_item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        applyTopMargin(h, position);

        Item item = entries.get(position);

        // Both the holder type and the entry type are checked, so a mismatched pair is left
        // unbound instead of failing a cast.
        if (h instanceof SingleTextHolder && item instanceof HeaderItem) {
            ((SingleTextHolder) h).setText(((HeaderItem)item).text);
        }

        if (h instanceof OnDemandItemHolder && item instanceof OnDemandItem) {
            ((OnDemandItemHolder) h).bind(((OnDemandItem) item).content, clickListener);
        }
        else if (h instanceof ContentItemHolder && item instanceof OnDemandItem) {
            ((ContentItemHolder) h).bind(((OnDemandItem) item).content, clickListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == R.layout.view_list_no_content) {
            return new SingleTextHolder(inflater.inflate(viewType, parent, false));
        }
        else if (viewType == R.layout.list_ondemand_item) {
            return new OnDemandItemHolder(inflater.inflate(viewType, parent, false));
        }
        else {
            // Reached for the large-content layout that isShortList selects.
            return new ContentItemHolder(inflater.inflate(viewType, parent, false));
        }
    }


    /**
     * リストに表示するアイテム。
     */
    interface Item { }

    static class TextItem implements Item {
        final String text;

        TextItem(String txt) {
            text = txt;
        }
    }

    /**
     * 一覧で表示するアイテム。
     */
    static class OnDemandItem implements Item {
        final ItemKind kind;
        final EpisodeItem content;

        OnDemandItem(ItemKind kind, EpisodeItem content) {
            this.kind = kind;
            this.content = content;
        }
    }

    static class GroupItem implements Item {
        final OnDemandProgram content;

        GroupItem(OnDemandProgram content) {
            this.content = content;
        }
    }

    private static class HeaderItem implements Item {
        private final String text;

        private HeaderItem(String text) {
            this.text = text;
        }
    }
}
