/*
 * Lays out a list of text tags as inflated child views in wrapped rows inside a RelativeLayout,
 * and stops once an optional maximum height would be passed. Callers pass strings or TagItem
 * objects to setTags. It lays out at once when a width is already known, or otherwise defers to a
 * one-shot pre-draw listener. Each tag's width is estimated from the desired width of its text,
 * its paddings and marginEnd, plus the icon's intrinsic width. Rows are chained with
 * RelativeLayout id rules: END_OF within a row, and BELOW the first tag of the previous row.
 */
package jp.telreno.android.views.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.or.evnedor.nhkworld.tv.R;


public class TagsView extends RelativeLayout {

    private static final String TAG = TagsView.class.getSimpleName();
    /**
     * Sentinel for maxTagsHeight meaning no height limit; both height checks in layoutTags compare
     * against it.
     */
    private static final int unset = -1;

    private int marginEnd;
    /**
     * Pixel limit on the summed row heights, or unset; it is checked only when a tag would start a
     * new row.
     */
    private int maxTagsHeight;

    private List<TagItem> tags;
    /**
     * Width captured at the last non-empty layout. setTags lays out directly only when it is above
     * zero; at first it is 0, so the first call waits for the pre-draw listener.
     */
    private int width;

    private int tagLayoutId = R.layout.layout_tag_part;

    /**
     * Runs layoutTags once the view is about to draw and so has a size, then unregisters itself;
     * returning false cancels the current drawing pass.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            layoutTags();
            getViewTreeObserver().removeOnPreDrawListener(this);
            return false;
        }
    };

    public TagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(context, attrs);
    }

    // Places the tags in rows, starting a new row when the next tag does not fit the width.
    private void layoutTags() {
        // Rebuilds from scratch on every call, so all earlier tag views are discarded first.
        this.removeAllViews();

        // An empty list leaves the view with no children and leaves width as it was.
        if (this.tags.size() == 0) {
            return;
        }

        this.width = this.getWidth();
        int accWidth, accHeight;

        // The first tag is handled outside the loop because it anchors the first row at the
        // parent's top-start corner and has no previous tag to attach to.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(tagLayoutId, null);
        TextView text = layout.findViewById(R.id.category_text);
        ImageView icon = layout.findViewById(R.id.category_icon);

        bindTag(this.tags.get(0), text);

        LayoutParams layoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParam.setMargins(0, 0, 0, 0);
        layoutParam.setMarginEnd(this.marginEnd);
        layoutParam.setMarginStart(0);
        // Ids start at 1 and rise by one per added tag, so idCount is always the id of the tag
        // added last, which the END_OF and ALIGN_BASELINE rules point at.
        int idCount = 1;
        accWidth = 0;
        // Id of the first tag in the current row; a wrapped tag is placed below it.
        int topRowId = 1;
        layout.setId(idCount);
        this.addView(layout, layoutParam);

        // The first row's height counts toward the limit only when a limit is set; otherwise
        // accHeight stays 0 and is never read.
        if (this.maxTagsHeight != unset) {
            accHeight = measureTextHeightWithExtras(text);
        }
        else {
            accHeight = 0;
        }
        accWidth += measureTagWidth(layout);

        for(int i = 1; i < this.tags.size(); i++) {
            layout = (RelativeLayout) LayoutInflater.from(this.getContext()).inflate(tagLayoutId, null);
            text = layout.findViewById(R.id.category_text);

            bindTag(this.tags.get(i), text);

            LayoutParams currentparam;

            // Strict comparison. With width 500, accWidth 320 and a next tag of 150, 500 > 470
            // holds, so the tag joins the row and accWidth becomes 470. A following tag of 40
            // gives 510 and wraps, and a tag that would end exactly at 500 also wraps.
            if (this.width > accWidth + measureTagWidth(layout)) {
                accWidth += measureTagWidth(layout);
                currentparam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                currentparam.setMargins(0, 0, 0, 0);
                currentparam.setMarginEnd(this.marginEnd);
                currentparam.setMarginStart(0);
                currentparam.addRule(RelativeLayout.END_OF, idCount);
                // Keeps tags in one row on the previous tag's text baseline.
                currentparam.addRule(RelativeLayout.ALIGN_BASELINE, idCount);
                idCount++;
                layout.setId(idCount);
                this.addView(layout, currentparam);
            }
            else {

                if (this.maxTagsHeight != unset) {
                    // Each wrap adds one text height. If the new total would reach or exceed the
                    // limit, this tag and every later tag are dropped by returning. With a limit
                    // of 100, accHeight 60 and a text height of 40, 100 > 100 fails and layout
                    // stops.
                    if (this.maxTagsHeight > accHeight + measureTextHeight(text)) {
                        accHeight += measureTextHeight(text);
                    } else {
                        return;
                    }
                }

                // The new row's running width restarts at this tag's own width.
                accWidth = measureTagWidth(layout);
                currentparam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                currentparam.setMargins(0, 0, this.marginEnd, 0);
                currentparam.addRule(RelativeLayout.ALIGN_PARENT_START);
                currentparam.addRule(RelativeLayout.BELOW, topRowId);
                idCount++;
                layout.setId(idCount);
                this.addView(layout, currentparam);
                // Later wraps go below this tag, the first one of the new row.
                topRowId = idCount;
            }

        }
    }

    private int getExtraPadding(TextView txt) {
        return 0;
    }

    private int measureTextHeightWithExtras(TextView txt) {
        Paint paint = txt.getPaint();
        int extra = 0;
        // Font height runs from ascent (negative, hence negated) to descent of the text's paint,
        // truncated to int; it assumes a single line of text.
        int fontHeight = (int) (-(int) paint.ascent() + paint.descent());
        return fontHeight + txt.getPaddingTop() + txt.getPaddingBottom() + extra;
    }

    private int measureTextHeight(TextView txt) {
        Paint paint = txt.getPaint();
        int extra = 0;
        int fontHeight = (int) (-(int) paint.ascent() + paint.descent());
        return fontHeight + txt.getPaddingTop() + txt.getPaddingBottom() + extra;
    }

    private int measureIconHeight(ImageView img) {
        int extra = 0;
        int iconHeight = img.getDrawable().getIntrinsicHeight();
        return iconHeight + img.getPaddingRight() + this.getPaddingLeft() + extra;
    }

    private int measureTagHeight(RelativeLayout layout) {
        TextView txt = layout.findViewById(R.id.category_text);
        ImageView img = layout.findViewById(R.id.category_icon);

        int txtHeight = measureTextWidthWithExtras(txt);
        int imgHeight = measureIconHeight(img);

        return txtHeight + imgHeight;
    }

    private int measureTextWidthWithExtras(TextView txt) {
        int extra = getExtraPadding(txt);
        int fontWidth = (int) Layout.getDesiredWidth(txt.getText(), txt.getPaint());
        return fontWidth + txt.getPaddingLeft() + txt.getPaddingRight() + this.marginEnd + extra;
    }

    private int measureIconWidth(ImageView img) {
        int extra = 0;
        int iconWidth = img.getDrawable().getIntrinsicWidth();
        return iconWidth + img.getPaddingRight() + this.getPaddingLeft() + extra;
    }

    /**
     * The icon's drawable must be non-null, or getIntrinsicWidth throws.
     */
    private int measureTagWidth(RelativeLayout layout) {
        TextView txt = layout.findViewById(R.id.category_text);
        ImageView img = layout.findViewById(R.id.category_icon);

        int txtWidth = measureTextWidth(txt);
        int imgWidth = measureIconWidth(img);

        return txtWidth + imgWidth;
    }

    /**
     * marginEnd is folded into the text width, so the gap after each tag counts toward the row-fit
     * test.
     */
    private int measureTextWidth(TextView txt) {
        int extra = getExtraPadding(txt);
        int fontWidth = (int) Layout.getDesiredWidth(txt.getText(), txt.getPaint());
        return fontWidth + txt.getPaddingLeft() + txt.getPaddingRight() + this.marginEnd + extra;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // With no max height given, the view has no limit.
            TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.TagsView);
            // getDimensionPixelOffset truncates the dimension to whole pixels.
            this.setMaxTagsHeight(tArray.getDimensionPixelOffset(R.styleable.TagsView_tagsMaxHeight,
                    unset));
            this.setMarginEnd(tArray.getDimensionPixelOffset(R.styleable.TagsView_tagsMarginEnd, 0));
            // A replacement layout must contain category_text and category_icon, since layoutTags
            // and the measure methods look them up by those ids.
            this.setTagsLayourId(tArray.getResourceId(R.styleable.TagsView_tagsLayoutId,
                    this.tagLayoutId));
            tArray.recycle();
        }
        else {
            this.setMaxTagsHeight(unset);
        }
    }

    private void bindTag(TagItem tag, TextView text) {
        text.setText(tag.text);

        // Colors are applied only when set; a TagItem built from a string leaves both null, so the
        // layout's own colors remain.
        if (tag.backgroundColor != null) {
            text.setBackgroundColor(tag.backgroundColor);
        }
        if (tag.textColor != null) {
            text.setTextColor(tag.textColor);
        }
    }

    public static void applyTagsText(TagsView view, List<String> tags) {
        view.setTagsText(tags);
    }

    /**
     * When noEmptyString is true, empty strings are skipped but null entries are kept. For
     * example, ["News", "", null] gives two items, one with null text. If nothing is left, setTags
     * is not called and the previous tags stay on screen.
     */
    public void addTags(List<String> tagsText, boolean noEmptyString) {
        if (tagsText == null) {
            return;
        }
        List<TagItem> tags = new ArrayList<>();
        for(int i = 0; i < tagsText.size(); i++) {
            String text = tagsText.get(i);
            if (!noEmptyString || text == null || !text.isEmpty()) {
                tags.add(new TagItem(text));
            }
        }
        if (tags.size() > 0) {
            setTags(tags);
        }
    }

    public void setMarginEnd(int value) {
        this.marginEnd = value;
    }

    public void setMaxTagsHeight(int value) {
        this.maxTagsHeight = value;
    }

    /**
     * Removing any pending listener first ensures that at most one deferred layout is queued, even
     * when setTags is called several times before the first draw.
     */
    public void setTags(List<TagItem> tags) {
        this.tags = tags;
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        requestLayout();
        if (this.width <= 0) {
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
        else {
            layoutTags();
        }
    }

    public void setTagsLayourId(int value) {
        this.tagLayoutId = value;
    }

    public void setTagsText(List<String> tagsText) {
        addTags(tagsText, true);
    }

    /**
     * Holds the text and optional colors of one tag; the public constructor sets only the text and
     * leaves both colors null.
     */
    public static class TagItem {
        final String text;
        final Integer textColor;
        final Integer backgroundColor;

        public TagItem(String text) {
            this.text = text;
            this.textColor = null;
            this.backgroundColor = null;

        }
    }
}
