/*
 * Hosts a FrameLayout that inflates detail_cc_information into itself and shows a message in its
 * messageText view through setText. The view owns a Handler on the main looper and an
 * IndexedRunnable built with this view. onDetachedFromWindow removes that runnable from the
 * handler, so no pending post runs after the view leaves the window. DISPLAY_DURATION_MS holds 750
 * milliseconds.
 */
package jp.or.evnedor.nhkworld.tv.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import databinding.DetailCcInformationBinding;

import g6.i_2;

import java.util.concurrent.TimeUnit;

import jp.or.evnedor.nhkworld.tv.R;

import p3.a_2;

import tasks.IndexedRunnable;

public final class CcInformationView extends FrameLayout {
    public static final long DISPLAY_DURATION_MS;
    public final DetailCcInformationBinding binding;
    public final Handler handler;
    public final IndexedRunnable hideRunnable;

    static {
        long millis;
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Converting from MILLISECONDS to milliseconds returns the same number, so the constant is
        // 750.
        millis = unit.toMillis(750);
        DISPLAY_DURATION_MS = millis;
    }

    public CcInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        i_2.e(context, "context");
        // Bound to the main looper, so posted callbacks run on the UI thread whichever thread
        // builds the view.
        this.handler = new Handler(Looper.getMainLooper());
        LayoutInflater from = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false and then added explicitly, so the inflated root becomes
        // a child of this view.
        View root = from.inflate(R.layout.detail_cc_information, this, false);
        addView(root);
        TextView messageText = (TextView) a_2.b(root, R.id.messageText);
        // Construction fails if the layout has no messageText, so binding is never built without
        // it.
        if (messageText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.messageText)));
        }
        FrameLayout root2 = (FrameLayout) root;
        this.binding = new DetailCcInformationBinding(messageText);
        this.hideRunnable = new IndexedRunnable(7, this);
    }

    @Override
    public final void onDetachedFromWindow() {
        Handler handler2 = this.handler;
        IndexedRunnable runnable = this.hideRunnable;
        // Removed before the superclass detach, so a pending hideRunnable is dropped.
        handler2.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }

    public final void setText(String message) {
        i_2.e(message, "message");
        this.binding.messageText.setText(message);
    }
}
