/*
 * Shows alarms in a RecyclerView under a fixed header row. Position 0 is always the header, and
 * each later position p shows items.get(p - 1). Taps on an alarm row go to an optional
 * AlarmClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.AbstractViewBinding;
import app.binding.ItemWithImageBinding;

import app.model.AlarmItem;

import java.util.List;

import jp.or.evnedor.nhkworld.tv.R;

public class ProgramAlarmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final LayoutInflater inflater;
    /**
     * Null until setItems is called. The adapter keeps the caller's list itself, so later changes
     * to that list appear only after another notify.
     */
    private List<AlarmItem> items;
    private AlarmClickListener listener;

    public ProgramAlarmAdapter(Context context, AlarmClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setItems(List<AlarmItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the header, so a null or empty list still shows the header
        // alone; three alarms give a count of 4.
        return items != null ? 1 + items.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0)
                ? R.layout.view_program_alarm_header
                : R.layout.view_program_alarm_item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // Only alarm rows are bound; the header holder is left as inflated.
        if (h instanceof ItemHolder) {
            // Shifts by one to skip the header, so position 1 reads items.get(0).
            AlarmItem item = items.get(position - 1);
            ((ItemHolder) h).bind(item, listener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == R.layout.view_program_alarm_header) {
            View headerView = inflater.inflate(viewType, parent, false);
            return new HeaderHolder(headerView);
        }
        View itemView = inflater.inflate(viewType, parent, false);
        // Every view type other than the header gets an alarm-row holder.
        return new ItemHolder(itemView);
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {
        private final AbstractViewBinding binding;

        HeaderHolder(View v) {
            super(v);
            binding = DataBindingUtil.bind(v);
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private final ItemWithImageBinding binding;

        ItemHolder(View v) {
            super(v);
            binding = DataBindingUtil.bind(v);
        }

        private static void dispatchClick(AlarmClickListener listener, AlarmItem content, View v) {
            if (listener != null) {
                listener.onItemClick(content);
            }
        }

        void bind(AlarmItem item, AlarmClickListener listener) {
            binding.setItem(item);
            // Rebinding replaces the listener, so a recycled row reports the alarm it now shows; a
            // null listener makes taps do nothing.
            itemView.setOnClickListener(v -> dispatchClick(listener, item, v));
        }
    }

    public interface AlarmClickListener {
        void onItemClick(AlarmItem alarm);
    }
}
