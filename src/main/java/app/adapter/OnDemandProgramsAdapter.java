/*
 * Shows on-demand programs in a RecyclerView, with a header row on top when
 * NetworkUrls.isAbsoluteUrl accepts the filter, and one no-content row with the heading when there
 * are no programs. getItemCount and getItemViewType both rely on headerCount() and isEmpty(), and
 * binding subtracts headerCount() to reach the program list. Programs arrive through the static
 * bindPrograms, which refreshes the list; setPrograms alone only stores them.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.TagsBaseBinding;
import app.binding2.NetworkUrls;
import app.model.OnDemandProgram;

import java.util.List;

import jp.or.evnedor.nhkworld.tv.R;

public class OnDemandProgramsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private List<OnDemandProgram> programs;
    private ProgramClickListener clickListener;
    private String heading;
    private String filter;

    public OnDemandProgramsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * 1 or 0; when shown, the header always takes position 0.
     */
    private int headerCount() {
        return NetworkUrls.isAbsoluteUrl(filter) ? 1 : 0;
    }

    /**
     * Uses the adapter already attached and returns quietly if there is none; another adapter
     * class makes the cast throw ClassCastException.
     */
    public static void bindPrograms(RecyclerView recyclerView,
                                   List<OnDemandProgram> programs) {
        OnDemandProgramsAdapter adapter =
                (OnDemandProgramsAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }

        adapter.setPrograms(programs);
        adapter.notifyDataSetChanged();
    }

    /**
     * Null and empty lists both select the single no-content row.
     */
    private boolean isEmpty() {
        return programs == null || programs.isEmpty();
    }

    public interface ProgramClickListener {
        void onProgramClick(View view, OnDemandProgram program);
    }

    public void setPrograms(List<OnDemandProgram> programs) {
        this.programs = programs;
    }

    /**
     * Dropping the programs empties the adapter, so the refreshed list shows the heading in the
     * no-content row.
     */
    public void setHeading(String heading) {
        this.heading = heading;
        this.programs = null;
        notifyDataSetChanged();
    }

    public void setClickListener(ProgramClickListener listener) {
        clickListener = listener;
    }
    public void setFilter(String text) {
        filter = text;
        // The header row may appear or go, so every row is refreshed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: a header and 6 programs give 7 rows; no header and no programs give 1.
        return (isEmpty() ? 1 : programs.size()) + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Header first, so an empty adapter with a header shows it above the no-content row.
        if (position == 0 && headerCount() > 0) {
            return R.layout.view_ondemand_list_header;
        } else if (isEmpty()) {
            return R.layout.view_list_no_content;
        }
        return R.layout.ondemand_programs_item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OnDemandListHeaderHolder) {
            ((OnDemandListHeaderHolder) holder).bind();
        } else if (holder instanceof OnDemandProgramHolder) {
            // Position 1 maps to programs[0] when the header is shown.
            OnDemandProgram program = programs.get(position - headerCount());
            ((OnDemandProgramHolder) holder).bind(program);
        } else if (holder instanceof SingleTextHolder) {
            ((SingleTextHolder) holder).setText(heading);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        if (viewType == R.layout.view_ondemand_list_header) {
            // The header holder takes the filter current at creation.
            return new OnDemandListHeaderHolder(
                    inflater.inflate(viewType, parent, false), filter);
        } else if (viewType == R.layout.view_list_no_content) {
            return new SingleTextHolder(
                    inflater.inflate(viewType, parent, false));
        }
        return new OnDemandProgramHolder(
                inflater.inflate(viewType, parent, false));
    }

    class OnDemandProgramHolder extends RecyclerView.ViewHolder {
        private TagsBaseBinding binding;

        OnDemandProgramHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            }

        /**
         * Each bind sets a fresh click handler so a recycled row reports its current program, and
         * applies the binding at once.
         */
        void bind(OnDemandProgram program) {
            binding.setItem(program);
            binding.getRoot().setOnClickListener(v ->
                    onItemClicked(program, v));
                binding.executePendingBindings();
        }

        /**
         * Clicks are ignored while no listener is set.
         */
        private void onItemClicked(OnDemandProgram program, View view) {
            if (clickListener != null) {
                clickListener.onProgramClick(view, program);
            }
        }
    }
}
