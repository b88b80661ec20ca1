/*
 * Keeps its own copy of a PlaylistItem list and shows each item in an ondemand_playlist_item row
 * bound through LinearTextBinding. Taps go to the listener given at construction. bindItems is a
 * static entry that finds the adapter through the RecyclerView, so code holding only the list can
 * replace the rows.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.LinearTextBinding;
import app.model.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

import jp.or.evnedor.nhkworld.tv.R;

/**
 * Playlists of one on-demand tab, one ondemand_playlist_item row each.
 */
public class ProgramListModel extends RecyclerView.Adapter<ProgramListModel.PlaylistHolder> {

    public interface PlaylistClickListener {
        void onPlaylistClick(PlaylistItem item);
    }

    /**
     * A copy, so later changes to the caller's list do not alter the rows without a notify.
     */
    private final List<PlaylistItem> items = new ArrayList<>();
    /**
     * Called on every tap without a null check, so it must be non-null.
     */
    private final PlaylistClickListener clickListener;

    public ProgramListModel(PlaylistClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Does nothing when the list has no adapter yet. A null list clears the rows.
     */
    public static void bindItems(RecyclerView list, List<PlaylistItem> items) {
        // The cast expects this adapter; any other adapter type throws ClassCastException.
        ProgramListModel adapter = (ProgramListModel) list.getAdapter();
        if (adapter == null) {
            return;
        }

        adapter.setItems(items);
    }

    public void setItems(List<PlaylistItem> items) {
        // Cleared first, so a null list leaves no rows.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(PlaylistHolder holder, int position) {
        PlaylistItem item = items.get(position);
        holder.binding.setItem(item);
        // Replaced on each bind so a recycled row reports the playlist it now shows.
        holder.itemView.setOnClickListener(v -> clickListener.onPlaylistClick(item));
        // Applies the item now, so the row is measured with its new content.
        holder.binding.executePendingBindings();
    }

    @Override
    public PlaylistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // There is only one row layout, so viewType is ignored.
        return new PlaylistHolder(inflater.inflate(R.layout.ondemand_playlist_item, parent, false));
    }

    static class PlaylistHolder extends RecyclerView.ViewHolder {
        private final LinearTextBinding binding;

        PlaylistHolder(View view) {
            super(view);
            // Gets the binding generated for ondemand_playlist_item.
            binding = DataBindingUtil.bind(view);
        }
    }
}
