/*
 * Shows a video button and an audio button, each captioned from the current language set. The
 * video button opens the configured on-demand video URL with the user's language filled in. The
 * audio button asks the parent fragment, when it is a TabsListener, to switch to audio. The audio
 * button is hidden when no tab has an audio API.
 */
package app.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.binding.MultilingualVideoBinding;
import app.binding2.UrlLauncher;
import app.repository.ConfigStorage;
import app.repository.LangSetRepository;
import app.repository.OnDemandTabRepository;
import app.repository.RepositoryProvider;
import app.repository.UserSettings;
import com.annimon.stream.Stream;
import app.view.TabsListener;

import java.util.List;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.config.LangSet;
import jp.telreno.android.model.config.Tab;

public class OnDemandLinksFragment extends Fragment {
    private MultilingualVideoBinding binding;
    private ConfigStorage config;
    private UserSettings languageSource;

    /**
     * A tab counts as audio when its audio API string is non-empty.
     */
    private static boolean hasAudioApi(Tab t) {
        return !TextUtils.isEmpty(t.getAudioApi());
    }

    private void openOnDemandVideo(String videoUrl, View view) {
        UrlLauncher.open(requireContext(), videoUrl);
    }

    /**
     * Replaces every "{lang}" with the language setting, so base/{lang}/list with language en
     * gives base/en/list; an empty configured URL gives an empty string.
     */
    private String getLocalizedOnDemandVideoUrl() {
        String baseOnDemandVideoUrl = config.getConfig().getUrl().getOnDemandVideoUrl();
        if (!TextUtils.isEmpty(baseOnDemandVideoUrl)) {
            return baseOnDemandVideoUrl.replace("{lang}", languageSource.getLanguage());
        }
        return "";
    }

    private List<Tab> filterAudioTabs(List<Tab> tabs) {
        return Stream.of(tabs.iterator()).filter(OnDemandLinksFragment::hasAudioApi).toList();
    }

    /**
     * Does nothing when the parent is not a TabsListener, including when this fragment has no
     * parent.
     */
    private void onAudioButtonClick(View view) {
        Fragment p = getParentFragment();
        if (p instanceof TabsListener) {
            ((TabsListener) p).selectAudioButton();
        }
    }

    public static OnDemandLinksFragment newInstance() {
        return new OnDemandLinksFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = requireContext();
        // Config and language settings are taken from the application's repository once, at
        // creation.
        RepositoryProvider userRepository = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository();
        config = userRepository.getConfigStorage();
        languageSource = userRepository.getUserSettings();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = MultilingualVideoBinding.inflate(inflater, container, false);
        // Computed once per view, so the video button keeps the language that was set when the
        // view was built.
        String onDemandVideoUrl = getLocalizedOnDemandVideoUrl();
        LangSet set = LangSetRepository.getCurrentLangSet(requireContext());
        List<Tab> tabs = filterAudioTabs(OnDemandTabRepository.getTabs(requireContext()));
        binding.buttonVideo.setText(set.getOnDemandVideoButtonText());
        binding.buttonAudio.setText(set.getOnDemandAudioButtonText());
        if (tabs.isEmpty()) {
            binding.buttonAudio.setVisibility(View.GONE);
        }
        binding.buttonVideo.setOnClickListener((View v) -> openOnDemandVideo(onDemandVideoUrl, v));
        binding.buttonAudio.setOnClickListener(this::onAudioButtonClick);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
