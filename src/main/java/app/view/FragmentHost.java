package app.view;

import androidx.fragment.app.Fragment;

import jp.telreno.android.fragment.FragmentTag;

/**
 * The activity that hosts the tab and detail screens. Screens reach it through their context.
 */
public interface FragmentHost {

    /**
     * Stacks a detail screen under the given tag.
     */
    void showFragment(Fragment fragment, FragmentTag tag);

    void navigateBack();

    /**
     * Shows the audio news bar with its title.
     */
    void openAudioNews(String title);

    /**
     * Hides the audio news bar again.
     */
    void showContent();

    void showKeyboard();

    void hideKeyboard();

    void onBackPressed();
}
