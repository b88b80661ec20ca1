/*
 * Checks that TagsView wraps its tags into rows at a fixed width. The test lays out the parent at
 * 150 pixels, applies the tag texts, runs pre-draw and lays out again. It then checks each tag's
 * text, that its natural width is kept, that it stays inside the width, and that each new row
 * begins at the left edge.
 */
package jp.telreno.android.views.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import jp.or.evnedor.nhkworld.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagsViewTest {

    private static void layout(View view, int width) {
        // Width is fixed exactly and height is left open, so the layout call uses whatever height
        // the tags need.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
    }

    @Test
    public void tagsAreLaidOutInRowsThatFitTheWidth() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        FrameLayout parent = new FrameLayout(activity);
        TagsView tags = new TagsView(activity, null);
        parent.addView(tags);
        int width = 150; // narrower than the six tags together, as Robolectric measures text
        layout(parent, width);

        List<String> texts = Arrays.asList("Food", "", "Culture & Lifestyle", "Documentary", "Science & Nature", "Travel", "Drama");
        TagsView.applyTagsText(tags, texts);
        // Runs the pre-draw listeners before the second layout, so the tags that were just applied
        // get measured and placed.
        tags.getViewTreeObserver().dispatchOnPreDraw();
        layout(parent, width);

        assertEquals(6, tags.getChildCount()); // the empty text makes no tag
        TreeSet<Integer> rowTops = new TreeSet<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            View tag = tags.getChildAt(i);
            // The i + 1 skips the empty text at index 1, so child 1 is checked against "Culture &
            // Lifestyle".
            assertEquals(texts.get(i < 1 ? i : i + 1), ((TextView) tag.findViewById(R.id.category_text)).getText().toString());
            int laidOut = tag.getWidth();
            // Measuring with no limit gives the tag's natural width, which the laid-out width must
            // equal.
            tag.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            assertEquals("tag " + i + " is not squeezed", tag.getMeasuredWidth(), laidOut);
            assertTrue("tag " + i + " ends at " + tag.getRight(), tag.getRight() <= width);
            // add is true only for the first tag seen at a given top, so only that first tag of
            // each row is checked.
            if (rowTops.add(tag.getTop())) {
                assertEquals("a row starts at the left edge", 0, tag.getLeft());
            }
        }
        assertTrue("rows " + rowTops, rowTops.size() >= 2);
    }
}
