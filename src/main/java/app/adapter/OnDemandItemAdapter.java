/*
 * Lists on-demand episodes in a RecyclerView with a single row layout, each row an
 * OnDemandItemHolder given its episode and the click listener. Episodes arrive through the static
 * bindItems, which swaps the list and refreshes every row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.EpisodeItem;

import java.util.List;

import jp.or.evnedor.nhkworld.tv.R;

public class OnDemandItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemClickListener listener;
    private List<EpisodeItem> episodes;
    private final LayoutInflater inflater;

    public OnDemandItemAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Does nothing when the RecyclerView has no adapter; a null list shows zero rows.
     */
    public static void bindItems(RecyclerView list, List<EpisodeItem> items) {
        OnDemandItemAdapter adapter = (OnDemandItemAdapter) list.getAdapter();
        if (adapter == null) {
            return;
        }

        adapter.episodes = items;
        adapter.notifyDataSetChanged();
    }

    /**
     * The listener is handed to each row during binding, so a new one reaches rows as they are
     * bound again.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return episodes == null ? 0 : episodes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type, so onCreateViewHolder inflates this layout for every row.
        return R.layout.list_ondemand_item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OnDemandItemHolder) {
            EpisodeItem episode = episodes.get(position);
            ((OnDemandItemHolder) holder).bind(episode, listener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return new OnDemandItemHolder(
                inflater.inflate(viewType, parent, false));
    }

}
