/*
 * Shows a titled dialog with three radio buttons and reports the label of the one tapped to the
 * host. The host must implement EarthquakeListener; onAttach throws otherwise. Call
 * setSelectedValue before the dialog is created to pre-check the button whose label equals that
 * value. Each tap reports that button's text and then dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.binding.RadioGroupBinding;
import app.binding2.WindowUtils;

import jp.or.evnedor.nhkworld.tv.R;

public class EarthquakeDialogFragment extends DialogFragment {

    private EarthquakeListener listener;
    private RadioGroupBinding binding;
    /**
     * Set only through setSelectedValue and read only in onCreateDialog, so it must be set before
     * the fragment is shown. It is kept in this field, not in an arguments bundle.
     */
    private String selectedValue;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time rather than at the first tap when the host cannot receive the
        // result.
        if (!(context instanceof EarthquakeListener)) {
            throw new UnsupportedOperationException("Listener is not Implementation.");
        }
        listener = (EarthquakeListener) context;
    }

    public static EarthquakeDialogFragment newInstance() {
        return new EarthquakeDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The binding is kept in a field because the click handlers read the button labels from it
        // after this method returns.
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_select_earthquake, null, false);
        builder.setView(binding.getRoot());
        // Each button uses the gravity from WindowUtils, with vertical centring added by bitwise
        // OR.
        binding.firstRadioButton.setGravity(WindowUtils.getLayoutGravity(activity) | Gravity.CENTER_VERTICAL);
        binding.secondRadioButton.setGravity(WindowUtils.getLayoutGravity(activity) | Gravity.CENTER_VERTICAL);
        binding.thirdRadioButton.setGravity(WindowUtils.getLayoutGravity(activity) | Gravity.CENTER_VERTICAL);
        // String.equals returns false for a null argument, so a null selectedValue checks no
        // button; a value matching no label also leaves all three unchecked.
        if (binding.firstRadioButton.getText().toString().equals(selectedValue)) {
            binding.firstRadioButton.setChecked(true);
        }

        if (binding.secondRadioButton.getText().toString().equals(selectedValue)) {
            binding.secondRadioButton.setChecked(true);
        }

        if(binding.thirdRadioButton.getText().toString().equals(selectedValue)) {
            binding.thirdRadioButton.setChecked(true);
        }
        binding.firstRadioButton.setOnClickListener(this::onFirstOptionClick);
        binding.secondRadioButton.setOnClickListener(this::onSecondOptionClick);
        binding.thirdRadioButton.setOnClickListener(this::onThirdOptionClick);
        builder.setTitle(requireContext().getString(R.string.dialog_earthquake_title));

        return builder.create();
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    /**
     * Reports the label text rather than an index, so the host receives the same string that can
     * later be passed back to setSelectedValue.
     */
    private void onFirstOptionClick(View view) {
        if (listener != null) {
            listener.onValueSelected(binding.firstRadioButton.getText().toString());
        }
        // requireDialog throws if no dialog exists, which cannot happen here because the handler
        // is attached to a view inside it.
        requireDialog().dismiss();
    }

    private void onSecondOptionClick(View view) {
        if (listener != null) {
            listener.onValueSelected(binding.secondRadioButton.getText().toString());
        }
        requireDialog().dismiss();
    }

    private void onThirdOptionClick(View view) {
        if (listener != null) {
            listener.onValueSelected(binding.thirdRadioButton.getText().toString());
        }
        requireDialog().dismiss();
    }

    public interface EarthquakeListener {
        void onValueSelected(String jst);
    }

}
