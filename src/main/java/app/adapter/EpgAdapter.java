/*
 * Shows one live program as two fixed detail rows, its thumbnail and its description, both bound
 * to the same EpgItem. When there are suggestions, a heading row at position 2 follows, then one
 * list_ondemand_item row per suggested episode. Layout ids double as view types, so
 * getItemViewType, onCreateViewHolder and isHeader all key on the same R.layout values. The
 * sticky-header callbacks report the heading at position 2 as the header for every later row. Each
 * setter replaces its data and redraws the whole list.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.BaseThumbnailBinding;
import app.binding.ProgramInfoBinding;
import app.model.EpgItem;
import app.model.EpisodeItem;

import java.util.ArrayList;
import java.util.List;

import jp.or.evnedor.nhkworld.tv.R;

/**
 * Live program detail: the program's thumbnail and its description, then the suggested episodes
 * under one sticky heading.
 */
public class EpgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements StickyHeaderDecoration.HeaderCallbacks {

    /**
     * Rows before the suggestions: thumbnail and description.
     */
    private static final int DETAIL_ROWS = 2;

    /**
     * Bound into both detail rows; until setEpgItem is called they are bound with null.
     */
    private EpgItem epgItem;
    private String suggestionsTitle;
    /**
     * Holds a copy of the caller's list, refilled on each setSuggestions; a null list there throws
     * at addAll.
     */
    private final List<EpisodeItem> suggestions = new ArrayList<>();
    /**
     * Read only in onBindViewHolder and not followed by a notify, so rows bound before it is set
     * keep the old listener until they rebind.
     */
    private ItemClickListener listener;

    public void setEpgItem(EpgItem epgItem) {
        this.epgItem = epgItem;
        notifyDataSetChanged();
    }

    /**
     * Replaces the suggestions; the title heads them.
     */
    public void setSuggestions(List<EpisodeItem> suggestions, String title) {
        this.suggestions.clear();
        this.suggestions.addAll(suggestions);
        this.suggestionsTitle = title;
        notifyDataSetChanged();
    }

    public void setOnEpisodeClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isHeader(int position) {
        // Reuses the view type, so only position 2 counts, and only when there are suggestions.
        return getItemViewType(position) == R.layout.view_general_header;
    }

    @Override
    public void bindHeader(View view, int position) {
        // A new holder wraps the decoration's view on each call. executePendingBindings writes the
        // title at once, because this view is not bound through the adapter.
        GeneralHeaderHolder holder = new GeneralHeaderHolder(view);
        holder.binding.setTitle(suggestionsTitle);
        holder.binding.executePendingBindings();
    }

    @Override
    public int getHeaderLayoutId(int position) {
        return R.layout.view_general_header;
    }

    /**
     * The detail rows have no header; the heading covers every suggestion.
     */
    @Override
    public int findHeaderPosition(int position) {
        // Position 5 gives 2, so the heading covers it; positions 0 and 1 give -1, which means no
        // sticky header.
        return position >= DETAIL_ROWS ? DETAIL_ROWS : -1;
    }

    /**
     * With 3 suggestions this gives 2 + 1 + 3 = 6 rows; with none, only the 2 detail rows.
     */
    @Override
    public int getItemCount() {
        // The heading is shown only with suggestions.
        return suggestions.isEmpty() ? DETAIL_ROWS : DETAIL_ROWS + 1 + suggestions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past 2 falls through to a suggestion row.
        if (position == 0) {
            return R.layout.view_live_detail_thumbnail;
        } else if (position == 1) {
            return R.layout.view_live_detail_content;
        } else if (position == DETAIL_ROWS) {
            return R.layout.view_general_header;
        }
        return R.layout.list_ondemand_item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class. A suggestion's index is position minus 3, so position 3
        // shows suggestion 0.
        if (holder instanceof ThumbnailHolder) {
            ((ThumbnailHolder) holder).binding.setItem(epgItem);
        } else if (holder instanceof ContentHolder) {
            ((ContentHolder) holder).binding.setViewState(epgItem);
        } else if (holder instanceof GeneralHeaderHolder) {
            ((GeneralHeaderHolder) holder).binding.setTitle(suggestionsTitle);
        } else if (holder instanceof OnDemandItemHolder) {
            ((OnDemandItemHolder) holder).bind(suggestions.get(position - DETAIL_ROWS - 1), listener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The view type is the layout id itself, so it is inflated directly; RecyclerView attaches
        // the view, hence false.
        View view = inflater.inflate(viewType, parent, false);

        if (viewType == R.layout.view_live_detail_thumbnail) {
            return new ThumbnailHolder(view);
        } else if (viewType == R.layout.view_live_detail_content) {
            return new ContentHolder(view);
        } else if (viewType == R.layout.view_general_header) {
            return new GeneralHeaderHolder(view);
        }
        // Every other type here is list_ondemand_item.
        return new OnDemandItemHolder(view);
    }

    private static class ThumbnailHolder extends RecyclerView.ViewHolder {
        private final BaseThumbnailBinding binding;

        ThumbnailHolder(View view) {
            super(view);
            // The layout's generated binding is assigned to the declared binding type, so the
            // layout and the type must match.
            binding = DataBindingUtil.bind(view);
        }
    }

    private static class ContentHolder extends RecyclerView.ViewHolder {
        private final ProgramInfoBinding binding;

        ContentHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
        }
    }
}
