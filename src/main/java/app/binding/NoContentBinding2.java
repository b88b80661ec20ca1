package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.e_2;

import jp.or.evnedor.nhkworld.tv.R;

/**
 * Binds a LinearLayout root with one text view. It watches no variables, so O() always returns
 * false and A() only clears the pending bit.
 */
public class NoContentBinding2  extends NoContentBinding {

    private static final ViewDataBinding.i_2 includes = null;

    private static final SparseIntArray viewIds;

    static
    {
        viewIds = new SparseIntArray();
        // The text view takes slot 1 after the root in slot 0, hence the slot count 2 in the
        // public constructor.
        viewIds.put(R.id.no_content_text_view, 1);
    }


    private final LinearLayout rootLayout;

    private long dirtyFlags = -1;

    public NoContentBinding2(e_2 component, View view) {
        this(component, view, ViewDataBinding.N(component, view, 2, includes, viewIds));
    }
    private NoContentBinding2(e_2 component, View view, Object[] objectList) {
        super(component, view, 0, (TextView)objectList[1]);
        this.rootLayout = (LinearLayout) objectList[0];
        this.rootLayout.setTag(null);
        U(view);
        K();
    }

    @Override
    protected boolean O(int localFieldId, Object object, int index) { return false; }

    @Override
    protected void A() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean J() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void K() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        S();
    }
}
