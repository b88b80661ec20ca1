/*
 * Shows the cookie settings list and keeps focus across stops and starts. onCreate reads
 * form_settings, onCreateView binds the required child views into a CookieSettingsBinding or
 * throws, and onViewCreated subscribes to four view-model flows and starts a collecting coroutine.
 * A lifecycle observer saves the focused view's id to the view model's focusState on stop and
 * refocuses that view on start; it reads binding, so it is removed in onDestroyView when binding
 * is cleared. showCookieDetail swaps in the detail fragment on the parent manager and adds a
 * back-stack entry.
 */
package jp.or.evnedor.nhkworld.tv.ui.cookieSettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelKt;
import androidx.viewbinding.ViewBindings;

import cookies.CookieSettingsDetailFragment;
import cookies.CookieSettingsViewModel;
import cookies.CookieType;
import cookies.ObserveCallback;
import cookies.ViewModelCollectBlock;

import databinding.CookieSettingsBinding;

import flows.FlowExtKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import lambdas.LambdaAdapter;

import producers.ExtrasProducer;

import screens.ObserverAdapter;
import screens.ViewModelProducer;

public final class CookieSettingsFragment extends Fragment {
    /**
     * Non-null only between onCreateView and onDestroyView; the focus observer dereferences it.
     */
    public CookieSettingsBinding binding;
    /**
     * True only when the arguments carry form_settings as true, as CookieSettingsActivity sets it;
     * stays false when there are no arguments.
     */
    public boolean formSettings;
    public final Lazy<CookieSettingsViewModel> viewModelLazy;
    public final DefaultLifecycleObserver focusLifecycleObserver;

    public CookieSettingsFragment() {
        ExtrasProducer factoryProducer = new ExtrasProducer(6, this);
        LambdaAdapter ownerProducer = new LambdaAdapter(6, this);
        // The owner is resolved lazily and once, without synchronization (NONE), on first
        // view-model access; per the androidx createViewModelLazy signature, the two
        // ViewModelProducers serve as the store and creation-extras producers and ExtrasProducer
        // as the factory producer.
        Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, new LambdaAdapter(7, ownerProducer));
        viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(CookieSettingsViewModel.class),
                new ViewModelProducer(owner, 24), new ViewModelProducer(owner, 25), factoryProducer);
        focusLifecycleObserver = new DefaultLifecycleObserver() {
            @Override
            public final void onStart(LifecycleOwner owner) {
                CookieSettingsBinding binding = CookieSettingsFragment.this.binding;
                // 保存しているFocusをセット
                Integer lastFocusId = (Integer) getViewModel().focusState.get();
                // With no saved id, -1 (View.NO_ID) is looked up, for which findViewById returns
                // null, so focus is left as it is.
                int defFocusId = lastFocusId != null ? lastFocusId : -1;
                View view = binding.root.findViewById(defFocusId);
                if (view != null) {
                    view.requestFocus();
                }
            }

            @Override
            public final void onStop(LifecycleOwner owner) {
                CookieSettingsBinding binding = CookieSettingsFragment.this.binding;
                // Only a focused view's id is saved; if nothing inside the root has focus, the
                // previously stored id is kept.
                View view = binding.root.findFocus();
                if (view != null) {
                    getViewModel().focusState.set(view.getId(), "lastFocusId");
                }
            }
        };
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Each flow gets its own ObserveCallback, told apart by the index 0 to 3, and observation
        // is tied to the view's lifecycle owner rather than the fragment's.
        FlowExtKt.observe(getViewModel().settingsFlow, getViewLifecycleOwner(), new ObserveCallback(this, 0));
        FlowExtKt.observe(getViewModel().detailFlow, getViewLifecycleOwner(), new ObserveCallback(this, 1));
        FlowExtKt.observe(getViewModel().errorFlow, getViewLifecycleOwner(), new ObserveCallback(this, 2));
        FlowExtKt.observe(getViewModel().focusFlow, getViewLifecycleOwner(), new ObserveCallback(this, 3));

        CookieSettingsViewModel viewModel = getViewModel();
        // Launched in the view model's scope, so the job is cancelled only when the view model is
        // cleared, not when this view is destroyed.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new ViewModelCollectBlock(viewModel, null));
        getLifecycle().addObserver(focusLifecycleObserver);
    }

    /**
     * The first call creates or fetches the view model through viewModelLazy; later calls return
     * the same instance.
     */
    public final CookieSettingsViewModel getViewModel() {
        return viewModelLazy.getValue();
    }

    /**
     * Replaces the whole content area, which removes the settings fragment from view;
     * addToBackStack lets Back reverse the replace and bring the settings back.
     */
    public final void showCookieDetail(CookieType cookieType, String description) {
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        Fragment fragment = new CookieSettingsDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("Description", description);
        args.putSerializable("CookieType", cookieType);
        fragment.setArguments(args);
        transaction.replace(android.R.id.content, fragment, "CookieSettingsDetail");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            formSettings = args.getBoolean("form_settings", false);
        }
        getParentFragmentManager().V(this, new ObserverAdapter(28, this));
        // Added here and again in onViewCreated, but removed in onDestroyView, so the focus
        // observer only runs while a view and its binding exist.
        getLifecycle().addObserver(focusLifecycleObserver);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and not attached; the root is cast to FrameLayout further
        // down.
        View view = inflater.inflate(2131623983, null, false);
        // Bind the child views; the first one that is missing is reported after the block
        int missingId;
        bind:
        {
            // missingId always holds the id being checked, so the throw after the block can name
            // the absent child; for example, if the third lookup fails, the message names the
            // third id's resource entry.
            missingId = 2131427412;
            FrameLayout frame1 = ViewBindings.findChildViewById(view, missingId);
            if (frame1 == null) {
                break bind;
            }
            missingId = 2131427413;
            // Checked for presence only; this TextView is not kept in the binding.
            if (ViewBindings.<TextView>findChildViewById(view, missingId) == null) {
                break bind;
            }
            missingId = 2131427414;
            TextView text1 = ViewBindings.findChildViewById(view, missingId);
            if (text1 == null) {
                break bind;
            }
            missingId = 2131427626;
            FrameLayout frame2 = ViewBindings.findChildViewById(view, missingId);
            if (frame2 == null) {
                break bind;
            }
            missingId = 2131427627;
            if (ViewBindings.<TextView>findChildViewById(view, missingId) == null) {
                break bind;
            }
            missingId = 2131427628;
            TextView text2 = ViewBindings.findChildViewById(view, missingId);
            if (text2 == null) {
                break bind;
            }
            // Cast only after the earlier checks pass; a root that is not a FrameLayout throws
            // ClassCastException here rather than the missing-view exception.
            FrameLayout root = (FrameLayout) view;
            missingId = 2131427761;
            TextView text3 = ViewBindings.findChildViewById(view, missingId);
            if (text3 == null) {
                break bind;
            }
            missingId = 2131427766;
            Button button1 = ViewBindings.findChildViewById(view, missingId);
            if (button1 == null) {
                break bind;
            }
            missingId = 2131427770;
            FrameLayout frame3 = ViewBindings.findChildViewById(view, missingId);
            if (frame3 == null) {
                break bind;
            }
            missingId = 2131427771;
            if (ViewBindings.<TextView>findChildViewById(view, missingId) == null) {
                break bind;
            }
            missingId = 2131427772;
            TextView text4 = ViewBindings.findChildViewById(view, missingId);
            if (text4 == null) {
                break bind;
            }
            missingId = 2131427830;
            Button button2 = ViewBindings.findChildViewById(view, missingId);
            if (button2 == null) {
                break bind;
            }
            missingId = 2131427919;
            if (ViewBindings.<TextView>findChildViewById(view, missingId) == null) {
                break bind;
            }
            binding = new CookieSettingsBinding(root, frame1, text1, frame2, text2,
                    text3, button1, frame3, text4, button2);

            // Reporting happens here once per view creation, and only when reportEnabled is set.
            CookieSettingsViewModel viewModel = getViewModel();
            if (viewModel.reportEnabled) {
                viewModel.reporter.report(28);
            }

            return binding.root;
        }
        // Reached only through a break; getResourceName turns the numeric id into its resource
        // name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed view hierarchy is not retained; removing the observer next
        // keeps onStart and onStop from dereferencing the null binding.
        binding = null;

        getLifecycle().removeObserver(focusLifecycleObserver);
    }
}
