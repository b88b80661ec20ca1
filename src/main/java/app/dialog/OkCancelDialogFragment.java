/*
 * Asks the user to rate, with a positive button whose label comes from the arguments and a fixed
 * negative label. The host must implement OkCancelListener; onAttach throws otherwise. The
 * positive button calls onRate. The negative button and the back key both call onRateLater.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.or.evnedor.nhkworld.tv.R;

public class OkCancelDialogFragment extends DialogFragment {

    private OkCancelListener listener;

    /**
     * OkCancelDialogFragment を生成する.
     *
     * @param dialogMessage      ダイアログメッセージ
     * @param positiveButtonName ポジティブボタン名
     */
    public static OkCancelDialogFragment newInstance(String dialogMessage,
            String positiveButtonName) {
        Bundle args = new Bundle();
        args.putString("dialogMessage", dialogMessage);
        args.putString("positiveButtonName", positiveButtonName);
        OkCancelDialogFragment ret = new OkCancelDialogFragment();
        ret.setArguments(args);
        return ret;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here makes sure listener is non-null by the time any button or key handler runs.
        if (context instanceof OkCancelListener) {
            listener = (OkCancelListener) context;
        } else {
            throw new ClassCastException("activity \u304c OnOkBtnClickListener \u3092\u5b9f\u88c5\u3057\u3066\u3044\u307e\u305b\u3093.");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        Bundle args = getArguments();
        // Without arguments no buttons or key listener are set, so the dialog shows no buttons and
        // back is handled by default.
        if (null != args) {
            builder.setMessage(args.getString("dialogMessage"));
            builder.setPositiveButton(args.getString("positiveButtonName"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onRate();
                        }
                    });

            builder.setNegativeButton(R.string.dialog_rater,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onRateLater();
                        }
                    });

            // Lets the back key be reported as "later" instead of closing the dialog without a
            // callback.
            builder.setOnKeyListener(this::onKey);
        }
        return builder.create();
    }

    private boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only key release is handled, so one press gives one onRateLater call. Returning true
        // stops default back handling after this method has dismissed the dialog itself.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            listener.onRateLater();
            dismiss();
            return true;
        }
        return false;
    }


    public interface OkCancelListener {
        void onRate();

        void onRateLater();
    }

}
