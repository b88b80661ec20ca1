/*
 * A RelativeLayout that holds a list of tags, styled once at construction from TagsView
 * attributes: maximum height, right margin, item layout and layout type. Tags can only be set
 * through filterAndSetTags, which drops empty strings, wraps the rest in TagItem and assigns them,
 * causing a relayout. The helpers compute pixel sizes of a tag layout with an R.id.title TextView
 * and an R.id.image ImageView, and a text height from font metrics.
 */
package jp.or.evnedor.nhkworld.tv.view

import android.content.Context
import android.text.Layout
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import jp.or.evnedor.nhkworld.tv.R

import tag.TagItem

class TagsView(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    var tags: List<TagItem> = emptyList()
        /**
         * Each assignment requests layout and adds a global layout listener that removes itself on
         * its first call.
         */
        private set(value) {
            field = value
            this.requestLayout()
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    /**
     * -1 when the attribute or the whole attribute set is missing.
     */
    var maxTagsHeight = 0
    var marginRight = 0
    var tagsLayourId = R.layout.item_tag
    private var layoutType = LAYOUT_TYPE_HORIZONTAL

    init {
        attrs?.let {
            // Style indices: 0 is marginRight, 1 maxTagsHeight, 2 layoutType, 3 tagsLayourId. The
            // TypedArray is recycled after reading and must not be used after that.
            with(context.obtainStyledAttributes(it, R.styleable.TagsView)) {
                maxTagsHeight = getDimensionPixelOffset(1, -1)
                marginRight = getDimensionPixelOffset(0, 0)
                tagsLayourId = getResourceId(3, tagsLayourId)
                layoutType = getInt(2, LAYOUT_TYPE_HORIZONTAL)
                recycle()
            }
        } ?: run {
            maxTagsHeight = -1
        }
    }

    /**
     * Example: text 80 + paddings 8+8 + margin 4 + icon 24 = 124; with no drawable and image
     * paddings 2+2, the result is 104.
     */
    fun measureTagWidth(layout: RelativeLayout): Int {
        val textView = layout.findViewById<View>(R.id.title) as TextView
        val imageView = layout.findViewById<View>(R.id.image) as ImageView
        val textWidth = Layout.getDesiredWidth(textView.text, textView.paint).toInt()
        var total = textWidth + textView.paddingLeft + textView.paddingRight + marginRight
        val drawable = imageView.drawable
        if (drawable == null) {
            total += imageView.paddingRight + imageView.paddingLeft
        } else {
            total += drawable.intrinsicWidth
        }
        return total
    }

    // Like measureTagWidth, but always uses the icon width and adds this view's left padding.
    fun measureTagOuterWidth(layout: RelativeLayout): Int {
        val textView = layout.findViewById<View>(R.id.title) as TextView
        val imageView = layout.findViewById<View>(R.id.image) as ImageView
        val textWidth = Layout.getDesiredWidth(textView.text, textView.paint).toInt()
        val total = textWidth + textView.paddingLeft + textView.paddingRight + marginRight
        // Needs a non-null drawable. Example: 100 + icon 24 + image right padding 2 + own left
        // padding 6 = 132.
        return total + imageView.drawable.intrinsicWidth + imageView.paddingRight + paddingLeft
    }

    companion object {

        const val LAYOUT_TYPE_HORIZONTAL = 0

        fun filterAndSetTags(tagView: TagsView, tags: java.util.ArrayList<String>) {
            // An empty input leaves the current tags unchanged, whereas a list of only empty
            // strings sets tags to an empty list.
            if (tags.isEmpty()) {
                return
            }
            val finalTags = tags.filter {
                it.isNotEmpty()
            }.map { TagItem(it) }
            tagView.tags = finalTags.toList()
        }

        /**
         * Example: ascent -18.6 truncates to 18, plus descent 4.8 gives 22.8, truncated to 22;
         * with paddings 4+4 the result is 30.
         */
        fun textViewHeight(textView: TextView): Int {
            val paint = textView.paint
            val ascent = -paint.ascent().toInt()
            return textView.paddingTop + (paint.descent() + ascent).toInt() + textView.paddingBottom
        }
    }
}
