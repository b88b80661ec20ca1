/*
 * Builds a popup list of single-choice rows, either the two caption states or six playback speeds,
 * and reports the id of the row tapped. The static factories fill Option records and pass them to
 * the private constructor, which puts them in a RecyclerView through OptionAdapter. Each bound
 * row's click goes to onOptionClick, which forwards the id to whichever listener was set last. For
 * speed rows the id is an index into SPEEDS, and speedAt turns it back into a rate.
 */
package app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.binding.PopupMenuBinding;

import jp.or.evnedor.nhkworld.tv.R;

/**
 * The player's option menu: captions on or off, or the playback speed. The current choice is
 * checked; picking one reports its id to the listener, which dismisses the popup.
 */
public class OptionsPopup extends PopupWindow {

    /**
     * The id is R.id.closed_captions_on or View.NO_ID for a caption popup, and a SPEEDS index for
     * a speed popup.
     */
    public interface OnOptionSelectedListener {
        void onOptionSelected(int id);
    }

    /**
     * Speed option ids are the indexes into this list.
     */
    private static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    private OnOptionSelectedListener listener;

    private OptionsPopup(Context context, List<Option> options) {
        super(context);
        PopupMenuBinding binding = PopupMenuBinding.inflate(LayoutInflater.from(context));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(new OptionAdapter(options));
        setContentView(binding.getRoot());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * "On" has the id closed_captions_on; "off" has View.NO_ID.
     */
    public static OptionsPopup forCaptions(Context context, boolean enabled) {
        // Exactly one of the two rows is checked: the on row when enabled is true, the off row
        // when it is false.
        List<Option> options = new ArrayList<>();
        options.add(new Option(R.id.closed_captions_on, context.getString(R.string.caption_on), enabled));
        options.add(new Option(View.NO_ID, context.getString(R.string.caption_off), !enabled));
        return new OptionsPopup(context, options);
    }

    /**
     * Each row is compared to speed with exact float equality, so a rate not in SPEEDS, such as
     * 1.1f, leaves every row unchecked.
     */
    public static OptionsPopup forSpeed(Context context, float speed) {
        List<Option> options = new ArrayList<>();
        for (int i = 0; i < SPEEDS.length; i++) {
            // The row id is the loop index, and the label is the float's string plus x, such as
            // 0.5x, 1.0x or 2.0x.
            options.add(new Option(i, String.format(Locale.US, "%sx", SPEEDS[i]), SPEEDS[i] == speed));
        }
        return new OptionsPopup(context, options);
    }

    /**
     * The speed of a speed option id.
     */
    public static float speedAt(Context context, int id) {
        // The id must be 0 to 5, as forSpeed hands out; any other value throws
        // ArrayIndexOutOfBoundsException. For example, id 3 gives 1.25f.
        return SPEEDS[id];
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    private void onOptionClick(Option option) {
        if (listener != null) {
            listener.onOptionSelected(option.id);
        }
    }

    private static class Option {
        final int id;
        final String label;
        final boolean checked;

        Option(int id, String label, boolean checked) {
            this.id = id;
            this.label = label;
            this.checked = checked;
        }
    }

    private class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Option> options;

        OptionAdapter(List<Option> options) {
            this.options = options;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The platform single-choice row layout is a CheckedTextView, which the cast in
            // onBindViewHolder relies on.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Option option = options.get(position);
            CheckedTextView text = (CheckedTextView) holder.itemView;
            text.setText(option.label);
            text.setChecked(option.checked);
            // The lambda captures this position's option, and each rebind replaces the listener,
            // so a recycled row reports the option it now shows.
            holder.itemView.setOnClickListener(v -> onOptionClick(option));
        }

        @Override
        public int getItemCount() {
            return options.size();
        }
    }
}
