/*
 * Shows each entry of the held SessionCounter in a view_information_item row. The row binding
 * receives the entry, and the divider is hidden only on the last row. Whether links in the
 * messages are tappable is fixed at construction and applied once to each created row.
 */
package app.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.InformationItemBinding;
import app.model.SessionCounter;

import jp.or.evnedor.nhkworld.tv.R;

/**
 * Information list: one row per message, with its date as title. The last row has no divider.
 */
public class InformationAdapter extends RecyclerView.Adapter<InformationAdapter.InformationHolder> {

    /**
     * Taken from the constructor's context and reused for every row.
     */
    private final LayoutInflater inflater;
    /**
     * Links in the messages open only with the user's consent.
     */
    private final boolean linksEnabled;
    /**
     * Null until setInformation; the count is then 0, so onBindViewHolder never reads it while
     * null.
     */
    private SessionCounter information;

    public InformationAdapter(Context context, boolean linksEnabled) {
        this.inflater = LayoutInflater.from(context);
        this.linksEnabled = linksEnabled;
    }

    public void setInformation(SessionCounter information) {
        this.information = information;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return information == null ? 0 : information.size();
    }

    @Override
    public void onBindViewHolder(InformationHolder holder, int position) {
        holder.binding.setInformation(information.get(position));
        // With 4 entries, only position 3 gets GONE. It is set on every bind because a recycled
        // row keeps its last visibility.
        holder.binding.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        // Applies the new entry now, so the row is measured with its new content.
        holder.binding.executePendingBindings();
    }

    @Override
    public InformationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InformationHolder holder = new InformationHolder(
                inflater.inflate(R.layout.view_information_item, parent, false));
        // Set once per holder, and the setting stays with the holder as it is reused. Without a
        // LinkMovementMethod, links in the text do not respond to taps.
        if (linksEnabled) {
            holder.binding.description.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return holder;
    }

    static class InformationHolder extends RecyclerView.ViewHolder {
        private final InformationItemBinding binding;

        InformationHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
        }
    }
}
