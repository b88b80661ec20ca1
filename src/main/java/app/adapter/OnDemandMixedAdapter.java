/*
 * Builds a program page on top of the shared on-demand list adapter: a program description at
 * position 0, then catch-up and on-demand episodes, split under two headings when both lists have
 * entries. Rows live in the inherited entries list; this class creates and binds the description
 * and heading rows itself and hands every other view type, and every bind, on to the superclass.
 * The sticky-header callbacks treat heading rows as headers and draw their text onto the
 * decoration's view.
 */
package app.adapter;

import android.content.res.Resources;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.TextImageBaseBinding;
import app.model.EpisodeItem;
import app.model.OnDemandProgram;

import com.annimon.stream.Stream;

import java.util.List;

import jp.or.evnedor.nhkworld.tv.R;

public class OnDemandMixedAdapter extends OnDemandListAdapter
    implements StickyHeaderDecoration.HeaderCallbacks {

    public OnDemandMixedAdapter(ItemClickListener listener) {
        super(listener, LayoutMode.None);
    }

    private void addCatchUp(EpisodeItem episode) {
        entries.add(new OnDemandItem(ItemKind.CatchUp, episode));
    }

    private boolean bothNonEmpty(List<EpisodeItem> list1, List<EpisodeItem> list2) {
        return !list1.isEmpty() && !list2.isEmpty();
    }

    private void addOnDemand(EpisodeItem episode) {
        entries.add(new OnDemandItem(ItemKind.OnDemand, episode));
    }

    /**
     * Appends to entries without clearing them. Headings go in only when both lists are non-empty.
     * Example: 2 catch-up and 3 on-demand episodes append heading, 2 catch-up items, heading, 3
     * on-demand items; 0 catch-up and 3 on-demand append just the 3 items.
     */
    public void setSections(String catchupHeading, List<EpisodeItem> catchup,
                            String onDemandHeading, List<EpisodeItem> onDemand) {
        boolean sections = bothNonEmpty(catchup, onDemand);
        if (sections) {
            entries.add(new TextItem(catchupHeading));
        }
        Stream.of(catchup)
                .forEach(this::addCatchUp);

        if (sections) {
            entries.add(new TextItem(onDemandHeading));
        }
        Stream.of(onDemand)
                .forEach(this::addOnDemand);

        notifyDataSetChanged();
    }

    /**
     * Only a heading followed by an on-demand episode, the second section heading, gets the top
     * margin. Other headings are set to 0 explicitly because a recycled holder may still carry the
     * margin from an earlier bind.
     */
    private void updateTopMargin(RecyclerView.ViewHolder holder, int position) {
        Item nextEntry = entries.get(position + 1);

        boolean addTopMargin = holder instanceof GeneralHeaderHolder &&
                (nextEntry instanceof OnDemandItem &&
                        ((OnDemandItem) nextEntry).kind == ItemKind.OnDemand);

        if (!(holder instanceof GeneralHeaderHolder)) {
            return;
        }
        View itemView = holder.itemView;
        Resources resources = itemView.getContext().getResources();
        int marginTop = addTopMargin ?
                resources.getDimensionPixelSize(R.dimen.ondemand_header_margin_top) : 0;
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        params.topMargin = marginTop;
        itemView.setLayoutParams(params);
    }

    @Override
    public boolean isHeader(int position) {
        return getItemViewType(position) == R.layout.view_general_header;
    }

    /**
     * Inserts the program at index 0, shifting existing entries down by one; getItemViewType gives
     * position 0 the description layout.
     */
    public void setProgram(OnDemandProgram program) {
        entries.add(0, new GroupItem(program));
        notifyItemChanged(0);
    }

    @Override
    public void bindHeader(View headerView, int position) {
        // Entries other than headings leave the header view unchanged.
        Item entry = entries.get(position);

        if (!(entry instanceof TextItem)) {
            return;
        }

        GeneralHeaderHolder headerHolder = new GeneralHeaderHolder(headerView);
        headerHolder.binding.titleText.setText(((TextItem) entry).text);
    }

    @Override
    public int getHeaderLayoutId(int position) {
        return R.layout.view_general_header;
    }

    /**
     * Scans backward to the nearest heading at or before pos; -1 means none.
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
    public int getItemViewType(int position) {
        // Position 0 is the description whatever entry it holds; heading entries elsewhere use the
        // general header layout, and all other entries take the superclass's type.
        Item entry = entries.get(position);

        if (position == 0) {
            return R.layout.view_ondemand_programs_detail_content;
        } else if (entry instanceof TextItem) {
            return R.layout.view_general_header;
        }

        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        Item entry = entries.get(position);

        if (holder instanceof DescriptionHolder && entry instanceof GroupItem) {
            DescriptionHolder descriptionHolder = (DescriptionHolder) holder;
            descriptionHolder.binding.setItem(((GroupItem) entry).content);
        } else if (holder instanceof GeneralHeaderHolder && entry instanceof TextItem) {
            updateTopMargin(holder, position);
            GeneralHeaderHolder headerHolder = (GeneralHeaderHolder) holder;
            headerHolder.binding.setTitle(((TextItem) entry).text);
        }
        // Runs for every holder so the superclass binds the rows it created; the branches above
        // only match holders created in this class.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == R.layout.view_ondemand_programs_detail_content) {
            return new DescriptionHolder(
                    inflater.inflate(viewType, parent, false));
        } else if (viewType == R.layout.view_general_header) {
            return new GeneralHeaderHolder(
                    inflater.inflate(viewType, parent, false));
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    private static class DescriptionHolder extends RecyclerView.ViewHolder {

        private final TextImageBaseBinding binding;

        DescriptionHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
            // Makes links in the description text respond to taps.
            binding.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
