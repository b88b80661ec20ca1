/*
 * Shows a message from its arguments bundle with a single OK button. It reports nothing back to
 * the host.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.or.evnedor.nhkworld.tv.R;

public class MessageDialogFragment extends DialogFragment {

    /**
     * MessageDialogFragment を生成する.
     *
     * @param message メッセージ
     * @return MessageDialogFragment
     */
    public static MessageDialogFragment newInstance(String message) {
        MessageDialogFragment ret = new MessageDialogFragment();

        Bundle args = new Bundle();
        args.putString("message", message);
        ret.setArguments(args);

        return ret;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        Bundle args = getArguments();

        // With no arguments the dialog is built without a message instead of failing.
        if (null != args) {
            builder.setMessage(args.getString("message"));
        }

        // A null listener means tapping OK only closes the dialog.
        builder.setPositiveButton(R.string.dialog_ok, null);
        return builder.create();
    }

}
