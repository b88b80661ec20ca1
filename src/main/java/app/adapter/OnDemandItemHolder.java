/*
 * Binds an EpisodeItem into a data-bound on-demand row and reports taps on the whole row to an
 * optional ItemClickListener.
 */
package app.adapter;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemInfoBaseBinding;

import app.model.EpisodeItem;

class OnDemandItemHolder extends RecyclerView.ViewHolder {

    final ItemInfoBaseBinding binding;

    OnDemandItemHolder(View v) {
        super(v);
        binding = DataBindingUtil.bind(v);
    }

    private static void dispatchClick(ItemClickListener listener, EpisodeItem content, View v) {
        if (listener != null) {
            listener.onItemClick(content);
        }
    }

    void bind(EpisodeItem item, ItemClickListener listener) {
        binding.setItem(item);
        // The lambda captures this item, so each rebind replaces the listener and a recycled row
        // reports the item it now shows.
        itemView.setOnClickListener(v -> dispatchClick(listener, item, v));
    }
}
