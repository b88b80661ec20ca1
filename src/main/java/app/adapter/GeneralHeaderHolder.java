package app.adapter;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.TitleBinding;

/**
 * Section heading row (view_general_header), also used to fill the sticky header.
 */
class GeneralHeaderHolder extends RecyclerView.ViewHolder {

    final TitleBinding binding;

    GeneralHeaderHolder(View view) {
        super(view);
        binding = DataBindingUtil.bind(view);
    }
}
