/*
 * Feeds a RecyclerView with a live schedule: an optional closed-caption notice row, an optional
 * now-on-air row, then the program list, or one empty-message row when there are no programs.
 * getItemViewType picks each position's layout, onCreateViewHolder maps that layout to a holder,
 * and onBindViewHolder fills it from the matching field, using headerCount() to turn a position
 * into a program index. The same position rules drive the sticky-header callbacks, which find the
 * date heading above the visible rows and draw its label. setNowOnAir and setCcInformation do not
 * refresh the list, so their values show after the next setPrograms or setEmptyMessage.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.BaseProgramDetailBinding;
import app.binding.SingleTextBinding2;
import app.binding.SingleTextBinding3;
import app.binding.TextPairBinding;
import app.model.EpgItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.or.evnedor.nhkworld.tv.R;

public class LiveProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyHeaderDecoration.HeaderCallbacks {
    private final LayoutInflater inflater;
    private String ccInformation;
    /**
     * Created once and never reassigned; setPrograms replaces its contents in place.
     */
    private List<EpgItem> programs = new ArrayList<>();
    private LiveItemClickListener clickListener;
    private EpgItem nowOnAir;
    private Context context;
    private String emptyMessage;

    public LiveProgramAdapter(Context context, LiveItemClickListener clickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    /**
     * Position of the now-on-air row: 1 when the caption notice occupies position 0, otherwise 0.
     */
    private int ccInformationPosition() {
        return hasCcInformation() ? 1 : 0;
    }

    /**
     * Rows placed before the first program, from 0 to 2. With both a caption notice and a
     * now-on-air item, programs start at position 2, so program index = position - 2.
     */
    private int headerCount() {
        int count = 0;
        if (nowOnAir != null) {
            count++;
        }
        if (hasCcInformation()) {
            count++;
        }
        return count;
    }

    private boolean hasCcInformation() {
        return ccInformation != null;
    }

    /**
     * The empty row appears only when there are no programs and the message is non-empty; a null
     * or empty message leaves just the leading rows.
     */
    private boolean showsNoContent() {
        return programCount() == 0 && !TextUtils.isEmpty(emptyMessage);
    }

    private int emptyRowCount() {
        return showsNoContent() ? 1 : 0;
    }

    private int programCount() {
        return programs != null ? programs.size() : 0;
    }

    /**
     * Evaluates to headerCount(), so the empty row sits right after the caption and now-on-air
     * rows.
     */
    private int noContentPosition() {
        return headerCount() + 1 - 1;
    }

    /**
     * Stores the notice without refreshing; the row count changes only after a later notifying
     * call.
     */
    public void setCcInformation(String message) {
        ccInformation = message;
    }

    public void setEmptyMessage(String message) {
        emptyMessage = message;
        notifyDataSetChanged();
    }

    /**
     * Must be set before setPrograms for that method's duplicate-date check to use it.
     */
    public void setNowOnAir(EpgItem item) {
        nowOnAir = item;
    }

    /**
     * Drops the list's leading date heading when its label matches the now-on-air item's label, so
     * that date is not shown twice. The removal is made on the list passed in, which must be
     * non-null, and the remaining items are then copied into this adapter's list. Example:
     * now-on-air labelled X and programs [heading X, A, B] become [A, B]; with heading Y the list
     * is kept whole.
     */
    public void setPrograms(List<EpgItem> programs) {
        if (programs.size() > 0 && nowOnAir != null && programs.get(0).isHeader()) {
            String todayDate = nowOnAir.getDateLabel();
            String firstDate = programs.get(0).getDateLabel();
            if (todayDate != null && firstDate != null) {
                // contentEquals compares the characters of the two labels.
                if (todayDate.contentEquals(firstDate)) {
                    programs.remove(0);
                }
            }
        }
        this.programs.clear();
        this.programs.addAll(programs);
        notifyDataSetChanged();
    }

    @Override
    public boolean isHeader(int position) {
        // A position counts as a sticky header exactly when its view type is the date heading
        // layout, which includes a now-on-air item that is itself a heading.
        return getItemViewType(position) == R.layout.list_live_program_header;
    }

    @Override
    public void bindHeader(View headerView, int position) {
        // The now-on-air slot reads nowOnAir; any other position maps to programs[position -
        // headerCount()]. A new holder is wrapped around the decoration's view so only its date
        // text is set.
        EpgItem item = position == ccInformationPosition() && nowOnAir != null
                ? nowOnAir : programs.get(position - headerCount());
        ProgramItemHolder holder = new ProgramItemHolder(headerView);
        holder.binding.textView.setText(item.getDateLabel());
    }

    @Override
    public int getHeaderLayoutId(int position) {
        return R.layout.list_live_program_header;
    }

    /**
     * Walks backward from pos to the nearest heading at or before it and returns -1 when there is
     * none. Example: headings at 0 and 5 give 5 for pos 7 and 0 for pos 3.
     */
    @Override
    public int findHeaderPosition(int pos) {
        for (; ; ) {
            if (isHeader(pos)) {
                return pos;
            }

            if (--pos < 0) {
                break;
            }
        }

        return -1;
    }

    @Override
    public int getItemCount() {
        // Example: caption notice, now-on-air item and 3 programs give 3 + 2 + 0 = 5 rows; no
        // programs with a message set give 0 + headerCount() + 1.
        return programCount() + headerCount() + emptyRowCount();
    }

    /**
     * Checks run in a fixed order: caption notice at 0, then the empty row, then the now-on-air
     * slot, then programs.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasCcInformation() && position == 0) {
            return R.layout.list_live_cc_information_header;
        } else if (showsNoContent() && position == noContentPosition()) {
            return R.layout.view_list_no_content;
        } else if (position == ccInformationPosition() && nowOnAir != null) {
            if (nowOnAir.isHeader()) {
                return R.layout.list_live_program_header;
            }
            return R.layout.list_live_now_on_air_item;
        }

        // The size check sends positions past the end of the program list to the plain item layout
        // rather than reading the list.
        if (programs.size() > position - headerCount() && programs.get(position - headerCount()).isHeader()) {
            return R.layout.list_live_program_header;
        } else {
            return R.layout.list_live_program_item;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Heading rows, including a now-on-air item that is a heading, arrive here and get their
        // EpgItem through data binding.
        if (holder instanceof ProgramItemHolder) {
            EpgItem item;
            if (position == ccInformationPosition() && nowOnAir != null) {
                item = nowOnAir;
                ((ProgramItemHolder) holder).binding.setViewState(item);
            } else {
                item = programs.get(position - headerCount());
                ((ProgramItemHolder) holder).binding.setViewState(item);
            }
        } else if (holder instanceof NowOnAirHolder) {
            ((NowOnAirHolder) holder).bind(nowOnAir);
        } else if (holder instanceof ProgramRowHolder) {
            // Program rows are offset by the leading rows; e.g. position 3 with headerCount() 2
            // binds programs[1].
            EpgItem item = programs.get(position - headerCount());
            ((ProgramRowHolder) holder).bind(item);
        } else if (holder instanceof CcInformationHolder) {
            ((CcInformationHolder) holder).bind(ccInformation);
        } else if (holder instanceof SingleTextHolder) {
            ((SingleTextHolder) holder).setText(emptyMessage);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type is a layout id and is inflated directly; the plain program item layout is
        // the one that falls through to a ProgramRowHolder.
        if (viewType == R.layout.list_live_program_header) {
            return new ProgramItemHolder(inflater.inflate(viewType, parent, false));
        } else if (viewType == R.layout.list_live_now_on_air_item) {
            return new NowOnAirHolder(inflater.inflate(viewType, parent, false));
        } else if (viewType == R.layout.list_live_cc_information_header) {
            return new CcInformationHolder(inflater.inflate(viewType, parent, false));
        } else if (viewType == R.layout.view_list_no_content) {
            return new SingleTextHolder(inflater.inflate(viewType, parent, false));
        }
        return new ProgramRowHolder(inflater.inflate(viewType, parent, false));
    }

    /**
     * Held without a type argument in this adapter, so rows hand it the EpgItem's source as an
     * Object.
     */
    public interface LiveItemClickListener<T> {
        void onItemClick(T model);
    }

    /**
     * Used for date heading rows, both in the list and on the sticky header view.
     */
    class ProgramItemHolder extends RecyclerView.ViewHolder {
        private final SingleTextBinding3 binding;

        ProgramItemHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }
    }

    class ProgramRowHolder extends RecyclerView.ViewHolder {
        BaseProgramDetailBinding binding;

        ProgramRowHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        /**
         * Each bind replaces the click handler, so a recycled row reports the item bound to it
         * last. The source is checked non-null, so a click on an item without one throws
         * NullPointerException instead of reaching the listener.
         */
        void bind(EpgItem item) {
            binding.setItem(item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object source = item.getSource();
                    Objects.requireNonNull(source);
                    clickListener.onItemClick(source);
                }
            });
        }
    }

    class CcInformationHolder extends RecyclerView.ViewHolder {
        private SingleTextBinding2 binding;

        public CcInformationHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        void bind(String ccInformation) {
            binding.text.setText(ccInformation);
            binding.executePendingBindings();
        }
    }

    class NowOnAirHolder extends RecyclerView.ViewHolder {
        private final TextPairBinding binding;

        NowOnAirHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        /**
         * Clicks behave as on program rows, reporting the now-on-air item's source.
         */
        void bind(EpgItem item) {
            binding.setViewState(item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object source = item.getSource();
                    Objects.requireNonNull(source);
                    clickListener.onItemClick(source);
                }
            });
        }
    }
}
