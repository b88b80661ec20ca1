/*
 * Abstract binding whose only view is an OpenInBrowserView, kept in a final field so callers can
 * reach it without a lookup.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import jp.telreno.android.views.custom.OpenInBrowserView;

public abstract class OpenInBrowserBinding2 extends ViewDataBinding {
    public final OpenInBrowserView browserView;

    protected OpenInBrowserBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                                    OpenInBrowserView browserView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.browserView = browserView;
    }
}
