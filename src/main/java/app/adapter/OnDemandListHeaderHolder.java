package app.adapter;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.OpenInBrowserBinding2;

/**
 * "Open in browser" row (view_ondemand_list_header) at the top of a tab list. A tap opens the tab's
 * URL.
 */
class OnDemandListHeaderHolder extends RecyclerView.ViewHolder {

    private final OpenInBrowserBinding2 binding;
    private final String url;

    OnDemandListHeaderHolder(View view, String url) {
        super(view);
        binding = DataBindingUtil.bind(view);
        this.url = url;
    }

    void bind() {
        binding.browserView.setUrl(url);
        binding.executePendingBindings();
    }
}
