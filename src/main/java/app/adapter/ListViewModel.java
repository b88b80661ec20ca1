/*
 * Builds on OnDemandListAdapter and its shared entries list, adding a browser row (BrowserItem)
 * and heading rows (TextItem). Each set method first calls clear, which empties entries and puts
 * the browser row back when showPath is an absolute URL, then adds its own rows. View types are
 * layout ids; kinds this class does not own go to the superclass in getItemViewType,
 * onCreateViewHolder and onBindViewHolder. As sticky-header callbacks, the header for a position
 * is the nearest heading at or above it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding2.NetworkUrls;
import app.model.EpisodeItem;

import com.annimon.stream.Stream;

import java.util.List;

import jp.or.evnedor.nhkworld.tv.R;

/**
 * Episode list of one on-demand tab. An "open in browser" row comes first when the tab's show path
 * is an absolute URL; then the episodes, flat or in two headed sections, or a single message row.
 * Each set call replaces what was shown.
 */
public class ListViewModel extends OnDemandListAdapter
    implements StickyHeaderDecoration.HeaderCallbacks {

    private final LayoutInflater inflater;
    /**
     * Read by clear and when the browser row's holder is created. That holder keeps the URL it was
     * built with, so a later change reaches only newly created holders.
     */
    private String showPath;

    public ListViewModel(Context context) {
        super(null, LayoutMode.None);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Set before the first items arrive; the browser row is added with them.
     */
    public void setShowPath(String showPath) {
        this.showPath = showPath;
    }

    private void clear() {
        // Removes every row, headings included.
        entries.clear();
        // The browser row exists only when the show path is an absolute URL.
        if (NetworkUrls.isAbsoluteUrl(showPath)) {
            entries.add(new BrowserItem());
        }
    }

    @Override
    public void setItems(List<EpisodeItem> items) {
        // Entries are reset, with the browser row when it applies, before the superclass takes the
        // items.
        clear();
        super.setItems(items);
    }

    @Override
    public void setMessage(String text) {
        // Resets entries before the superclass adds the message.
        clear();
        super.setMessage(text);
        notifyDataSetChanged();
    }

    private void addCatchUp(EpisodeItem episode) {
        entries.add(new OnDemandItem(ItemKind.CatchUp, episode));
    }

    private void addOnDemand(EpisodeItem episode) {
        entries.add(new OnDemandItem(ItemKind.OnDemand, episode));
    }

    /**
     * Catch-up items come first. Headings are shown only when both lists have items.
     */
    public void setSections(String catchupHeading, List<EpisodeItem> catchup,
                            String onDemandHeading, List<EpisodeItem> onDemand) {
        clear();
        // With 2 catch-up and 0 on-demand episodes there are no headings, just 2 rows. With 2 and
        // 3, the rows are heading, 2, heading, 3, so 7 rows, plus the browser row when it applies.
        boolean sections = !catchup.isEmpty() && !onDemand.isEmpty();
        if (sections) {
            entries.add(new TextItem(catchupHeading));
        }
        // Each episode is wrapped with its kind, in list order.
        Stream.of(catchup)
                .forEach(this::addCatchUp);

        if (sections) {
            entries.add(new TextItem(onDemandHeading));
        }
        Stream.of(onDemand)
                .forEach(this::addOnDemand);

        notifyDataSetChanged();
    }

    @Override
    public boolean isHeader(int position) {
        // Any row with the heading layout counts as a header.
        return getItemViewType(position) == R.layout.view_general_header;
    }

    @Override
    public void bindHeader(View headerView, int position) {
        // When the position is not a TextItem, nothing is bound and the header view keeps its
        // previous title.
        Item entry = entries.get(position);

        if (!(entry instanceof TextItem)) {
            return;
        }

        GeneralHeaderHolder headerHolder = new GeneralHeaderHolder(headerView);
        headerHolder.binding.setTitle(((TextItem) entry).text);
        headerHolder.binding.executePendingBindings();
    }

    @Override
    public int getHeaderLayoutId(int position) {
        return R.layout.view_general_header;
    }

    @Override
    public int findHeaderPosition(int pos) {
        // Walks back from pos to the nearest heading. Take browser, heading, 2 catch-up, heading,
        // 3 on-demand: position 6 gives 4, position 3 gives 1, position 0 gives -1.
        for (; pos >= 0; pos--) {
            if (isHeader(pos)) {
                return pos;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // There is no bounds check; position must index entries.
        Item entry = entries.get(position);

        if (entry instanceof BrowserItem) {
            return R.layout.view_ondemand_list_header;
        } else if (entry instanceof TextItem) {
            return R.layout.view_general_header;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item entry = entries.get(position);

        // The rows owned here are bound first. The superclass is then called for every position,
        // these rows included.
        if (holder instanceof OnDemandListHeaderHolder) {
            ((OnDemandListHeaderHolder) holder).bind();
        } else if (holder instanceof GeneralHeaderHolder && entry instanceof TextItem) {
            ((GeneralHeaderHolder) holder).binding.setTitle(((TextItem) entry).text);
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == R.layout.view_ondemand_list_header) {
            // The browser holder gets showPath at creation.
            return new OnDemandListHeaderHolder(inflater.inflate(viewType, parent, false), showPath);
        } else if (viewType == R.layout.view_general_header) {
            return new GeneralHeaderHolder(inflater.inflate(viewType, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * A marker with no data; getItemViewType maps it to the browser row.
     */
    private static class BrowserItem implements Item {
    }
}
