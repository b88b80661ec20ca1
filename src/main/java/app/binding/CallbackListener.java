package app.binding;

import android.view.View;

/**
 * Click listener the bindings hand to their views: it passes each click to the binding with the
 * source id it was made with, and the binding's handleClick picks the action by that id.
 */
public final class CallbackListener implements View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public CallbackListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener.handleClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void handleClick(int sourceId, View callbackArg_0);
    }
}
