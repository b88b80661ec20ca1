/*
 * Holds the no-content row shared by the on-demand and live adapters; setText writes the message
 * into the emptyMessage view and applies the binding at once so it shows without waiting for the
 * next frame.
 */
package app.adapter;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.NoContentBinding;

public class SingleTextHolder extends RecyclerView.ViewHolder {
    private NoContentBinding binding;

    SingleTextHolder(View view) {
        super(view);
        binding = DataBindingUtil.bind(view);
    }
    public void setText(String text) {
        binding.emptyMessage.setText(text);
        binding.executePendingBindings();
    }
}
