/*
 * Shows an empty-state message whose text comes from the current language set.
 */
package app.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.binding.NoDataBinding;
import app.repository.LangSetRepository;

public class NoContentsFragment extends Fragment {
    private NoDataBinding binding;

    public static NoContentsFragment newInstance() {
        return new NoContentsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = NoDataBinding.inflate(inflater, container, false);
        // Read each time the view is built, so the text follows the language set in force at that
        // moment.
        String noContentsText = LangSetRepository.getCurrentLangSet(requireContext()).getNoContentsText();
        binding.noContent.emptyMessage.setText(noContentsText);
        return binding.getRoot();
    }

    /**
     * The binding is dropped together with the view, so no view references outlive it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
