package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Base of the news tabs binding: the pager and its tab strip. It declares no variables.
 */
public abstract class TabsPagerBaseBinding extends ViewDataBinding {

    // views
    public final ViewPager2 viewPager;
    public final TabLayout tabLayout;

    protected TabsPagerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   ViewPager2 viewPager, TabLayout tabLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables to set.
        return false;
    }
}
