/*
 * Builds a one-button or two-button confirmation dialog from values stored in its arguments
 * bundle, so it can be rebuilt from them. It reports which button was chosen to the host context,
 * if the host implements ConfirmListener. Each button and the back key lead to the same onClick,
 * which dismisses the dialog and then passes the stored tag together with 0 for positive or 1 for
 * negative.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.or.evnedor.nhkworld.tv.R;

public class ConfirmDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Keys into the arguments bundle; newInstance and onCreateDialog must use the same key for
     * each value.
     */
    private static String ARG_TAG = "tag";
    private static String ARG_MESSAGE = "message";
    private static String ARG_BUTTON = "button";
    private static String ARG_NEGATIVE_BUTTON = "negativeButton";
    private static String ARG_NEED_CANCEL = "needCancel";

    private ConfirmListener listener;


    /**
     * ConfirmDialogFragment を生成する.
     *
     * @param message    message
     * @param buttonText ボタンのテキスト
     * @param tag        tag
     * @param needCancel true を入力するとキャンセルボタンが表示されます
     * @return ConfirmDialogFragment
     */
    public static ConfirmDialogFragment newInstance(String message, String buttonText, int tag,
                                                    boolean needCancel) {

        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_BUTTON, buttonText);
        args.putInt(ARG_TAG, tag);
        args.putBoolean(ARG_NEED_CANCEL, needCancel);
        ConfirmDialogFragment ret = new ConfirmDialogFragment();
        ret.setArguments(args);
        // Turns off the framework's own cancel, so the back key reaches the key listener in
        // onCreateDialog and is reported as a button choice.
        ret.setCancelable(false);
        return ret;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement ConfirmListener, listener stays null and onClick only
        // dismisses without reporting.
        if (context instanceof ConfirmListener) {
            listener = (ConfirmListener) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        boolean needCancel = args.getBoolean(ARG_NEED_CANCEL, false);
        AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext());
        dialog.setMessage(args.getString(ARG_MESSAGE));
        // The cancel label is set first, so a non-empty custom negative label set below replaces
        // it on the same button.
        if (needCancel) {
            dialog.setNegativeButton(R.string.dialog_cancel, this);
        }
        String negativeButton = args.getString(ARG_NEGATIVE_BUTTON);
        if (!TextUtils.isEmpty(negativeButton)) {
            dialog.setNegativeButton(negativeButton, this);
        }
        dialog.setPositiveButton(args.getString(ARG_BUTTON), this);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Acts only on ACTION_UP, so one back press is handled once. It is treated as the
                // negative button when one exists, otherwise as the positive one; for example,
                // needCancel false with no custom label reports 0.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP) {
                    onClick(dialogInterface,
                        needCancel || !TextUtils.isEmpty(negativeButton)
                            ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
                    // Returning true consumes the key, so the dialog does not also handle back
                    // itself.
                    return true;
                }
                return false;
            }

        });
        return dialog.create();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Bundle args = getArguments();
        int tag = args.getInt(ARG_TAG);
        // Dismisses before the null-listener check, so the dialog closes even when nothing is
        // reported.
        dismiss();
        if (listener == null) {
            return;
        }
        switch (i) {
            case DialogInterface.BUTTON_POSITIVE:
                listener.onResult(tag, 0);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                listener.onResult(tag, 1);
                break;
            // Other button ids, such as neutral, are not reported.
            default:
                break;
        }
    }

    /**
     * which is 0 for the positive button and 1 for the negative button or a back press that maps
     * to it.
     */
    public interface ConfirmListener {
        void onResult(int dialogId, int which);
    }

}
