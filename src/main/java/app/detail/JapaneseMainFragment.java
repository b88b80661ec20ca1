package app.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import app.binding.FrameBaseBinding;
import app.repository.RepositoryProvider;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.config.ConfigJapanese;
import jp.or.evnedor.nhkworld.tv.R;

/**
 * The Japanese tab: one web page, the config's Japanese url for the app language, with the
 * config's internal prefixes kept inside the app. It has no tab bar, so tab events are not used.
 */
public class JapaneseMainFragment extends Fragment implements NewsMainCallbacks {

    private FrameBaseBinding binding;
    private MainView mainView;

    public static JapaneseMainFragment newInstance() {
        return new JapaneseMainFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainView) {
            mainView = (MainView) context;
        } else {
            throw new ClassCastException("context does not implement MainView");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_japanese_main, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page is added once; after re-creation the child manager restores it.
        if (savedInstanceState == null) {
            RepositoryProvider repository = ((TelreNoPhoneApplication) requireContext().getApplicationContext()).getUserRepository();
            ConfigJapanese japanese = repository.getConfigStorage().getConfig().getJapanese();
            String url = japanese.getUrls().get(repository.getUserSettings().getLanguage());
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, WebPageFragment.newInstance(url, japanese.getInternalUrls()))
                    .commit();
        }
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        mainView = null;
        super.onDetach();
    }

    private Fragment page() {
        return getChildFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The page is brought back to its top, as a reselected tab would be.
     */
    public void onPageReselected() {
        if (isAdded() && page() instanceof PageLifecycleCallbacks) {
            ((PageLifecycleCallbacks) page()).onPageReselected();
        }
    }

    /**
     * The tab id can only name this single page, so it is shown from its top.
     */
    public void onSearch(String tabId) {
        onPageReselected();
    }

    @Override
    public void onShow() {
        if (isAdded() && page() instanceof PageLifecycleCallbacks) {
            ((PageLifecycleCallbacks) page()).onHostShown();
        }
    }

    @Override
    public void onHide() {
        if (isAdded() && page() instanceof PageLifecycleCallbacks) {
            ((PageLifecycleCallbacks) page()).onHostHidden();
        }
    }

    @Override
    public void updateMenu() {
        mainView.inflateMenu(0, null);
        mainView.showHomeButton();
    }

    @Override
    public void gotoTab(String tabId) {
        onSearch(tabId);
    }

    /**
     * Back goes back in the page's history first.
     */
    @Override
    public boolean handleBackPressed() {
        Fragment page = isAdded() ? page() : null;
        return page instanceof app.view.FragmentCallbacks && ((app.view.FragmentCallbacks) page).handleBackPressed();
    }

    @Override
    public boolean isBackHandled() {
        return false;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
