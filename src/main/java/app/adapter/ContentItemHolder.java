/*
 * Binds an EpisodeItem into a data-bound row and forwards taps on the row to an optional
 * ItemClickListener.
 */
package app.adapter;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemDetailBaseBinding;

import app.model.EpisodeItem;

class ContentItemHolder extends RecyclerView.ViewHolder {

    final ItemDetailBaseBinding binding;

    ContentItemHolder(View v) {
        super(v);
        binding = DataBindingUtil.bind(v);
    }

    /**
     * The view argument is ignored, and a null listener turns taps into no-ops.
     */
    private static void dispatchClick(ItemClickListener listener, EpisodeItem content, View v) {
        if (listener != null) {
            listener.onItemClick(content);
        }
    }

    void bind(EpisodeItem item, ItemClickListener listener) {
        binding.setItem(item);
        binding.getRoot().setOnClickListener(v -> dispatchClick(listener, item, v));
        // Applies the binding immediately, so a recycled row never shows the previous item for a
        // frame.
        binding.executePendingBindings();
    }
}
