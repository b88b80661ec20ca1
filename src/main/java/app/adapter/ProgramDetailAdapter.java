/*
 * Lays out an episode detail page as one flat list: a detail row at the top, then sections, each
 * made of a label row followed by its episode rows. setDetail resets the list to just the detail
 * row, and appendSection adds a section at the end, so calling setDetail after appendSection
 * discards the sections. The adapter also serves StickyHeaderDecoration, which pins the label of
 * the section being scrolled.
 */
package app.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.TagsItemBindingBase;

import java.util.ArrayList;
import java.util.List;

import jp.or.evnedor.nhkworld.tv.R;

import app.model.EpisodeItem;

public class ProgramDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements StickyHeaderDecoration.HeaderCallbacks
{

    /**
     * アダプタの各アイテム。
     */
    private interface Item { }

    /**
     * 最上部の文字項目。
     */
    private static class DetailItem implements Item {
        private final EpisodeItem content;

        private DetailItem(EpisodeItem content) {
            this.content = content;
        }
    }

    /**
     * ヘッダー部分。
     */
    private static class HeaderItem implements Item {
        private final String text;
        public HeaderItem(String text) {
            this.text = text;
        }
    }

    /**
     * 可変個の項目行の内のひとつ
     */
    private static class ContentItem implements Item {
        private final EpisodeItem content;
        public ContentItem(EpisodeItem content) {
            this.content = content;
        }
    }

    private ItemClickListener listener;
    private final List<Item> items = new ArrayList<>();
    private final LayoutInflater inflater;


    public ProgramDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * 番組詳細セクションから最初のコンテンツ詳細を取得します。
     * @return 見つかった番組詳細、あるいは null
     */
    public EpisodeItem getFirstDetail() {
        // Scans from the top, so after setDetail this returns the row at index 0.
        for (Item item : items) {
            if (item instanceof DetailItem) {
                return ((DetailItem) item).content;
            }
        }
        return null;
    }

    /**
     * 番組詳細を設定します。
     * @param content 設定する番組の詳細
     */
    public void setDetail(EpisodeItem content) {
        // Clearing drops every section appended earlier.
        items.clear();
        items.add(new DetailItem(content));
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener clickListener) {
        listener = clickListener;
    }

    /**
     * セクションラベルとそれに連なるアイテムを末尾に追加します。
     * @param contents エピソードリスト
     * @param headerText セクションラベル
     */
    public void appendSection(List<EpisodeItem> contents, String headerText) {
        // Example: with only the detail row present and three episodes, headerPos is 1 and rows 1
        // to 4 are reported as inserted. An empty list inserts just the label, and contents must
        // not be null.
        final int headerPos = items.size();
        items.add(new HeaderItem(headerText));

        for (EpisodeItem content : contents) {
            items.add(new ContentItem(content));
        }

        notifyItemRangeInserted(headerPos, items.size() - headerPos);
    }

    @Override
    public boolean isHeader(int position) {
        // Label rows are recognised by view type, so only HeaderItem entries count as headers.
        return getItemViewType(position) == R.layout.view_general_header;
    }

    @Override
    public void bindHeader(View view, int position) {
        Item item = items.get(position);

        if (item instanceof HeaderItem) {
            // The view comes from the decoration, not from RecyclerView, so a holder is wrapped
            // around it only to reach the binding. The title is set on the text view directly, so
            // it is in place when the decoration measures and draws it right away.
            GeneralHeaderHolder holder = new GeneralHeaderHolder(view);
            holder.binding.titleText.setText(((HeaderItem) item).text);
        }
    }

    @Override
    public int getHeaderLayoutId(int position) {
        return R.layout.view_general_header;
    }

    @Override
    public int findHeaderPosition(int itemPosition) {
        // Walks back from itemPosition, inclusive, to the nearest label row. Example: for the rows
        // detail, label, episode, episode, position 3 returns 1. Position 0 returns -1, which
        // equals RecyclerView.NO_POSITION, so nothing is pinned over the detail row. itemPosition
        // must be a valid index.
        int position = itemPosition;

        do {
            if (isHeader(position)) {
                return position;
            }

            position -= 1;
        }
        while (position >= 0);

        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Item item = items.get(position);

        if (item instanceof DetailItem) {
            return R.layout.view_ondemand_detail_content;
        }

        return (item instanceof HeaderItem)
                ? R.layout.view_general_header
                : R.layout.list_ondemand_item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Item item = items.get(position);

        // Labels bind through the title binding variable here, unlike bindHeader, which sets the
        // text view itself.
        if (viewHolder instanceof TextHeaderHolder && item instanceof DetailItem) {
            ((TextHeaderHolder) viewHolder).binding.setViewModel(((DetailItem)item).content);
        }
        else if (viewHolder instanceof GeneralHeaderHolder && item instanceof HeaderItem) {
            ((GeneralHeaderHolder) viewHolder).binding.setTitle(((HeaderItem) item).text);
        }
        else if (viewHolder instanceof OnDemandItemHolder && item instanceof ContentItem) {
            ((OnDemandItemHolder) viewHolder).bind(((ContentItem) item).content, listener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == R.layout.list_ondemand_item) {
            return new OnDemandItemHolder(inflater.inflate(viewType, parent, false));
        }
        else if (viewType == R.layout.view_general_header) {
            return new GeneralHeaderHolder(inflater.inflate(viewType, parent, false));
        }

        // The remaining view type is the detail layout.
        return new TextHeaderHolder(inflater.inflate(viewType, parent, false));
    }

    private static class TextHeaderHolder extends RecyclerView.ViewHolder {
        private final TagsItemBindingBase binding;

        TextHeaderHolder(View v) {
            super(v);
            binding = DataBindingUtil.bind(v);
            // Lets links in the description text respond to taps.
            binding.descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
