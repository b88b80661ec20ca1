/*
 * Shows a message text with a read-more control. Tapping the button lets the text fill the
 * layout's height and hides the read-more group. Nothing restores the collapsed state, and
 * setMessage only changes the text, so the expansion stays once triggered.
 */
package jp.telreno.android.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.ViewMessageMoreBinding;

public class MessageMoreView extends ConstraintLayout {

    private ViewMessageMoreBinding binding;
    public MessageMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflating with attach set to true places the layout's views directly under this
        // ConstraintLayout.
        binding = ViewMessageMoreBinding.inflate(LayoutInflater.from(context), this, true);
        binding.readMoreButton.setOnClickListener(v -> onMoreClicked(v));
    }

    private void onMoreClicked(View v) {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.messageText.getLayoutParams();
        lp.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        binding.messageText.setLayoutParams(lp);
        binding.readMoreGroup.setVisibility(GONE);
    }

    public void setMessage(String message) {
        binding.messageText.setText(message);
    }

}
