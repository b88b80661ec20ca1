/*
 * Abstract holder for a ViewPager2 and a TabLayout, assigned once by the subclass constructor and
 * public for direct use; the local field count goes straight to ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class TabPagerBindingBase extends ViewDataBinding {

    // views
    public final ViewPager2 pager;
    public final TabLayout tabLayout;

    protected TabPagerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                  ViewPager2 pager, TabLayout tabLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pager = pager;
        this.tabLayout = tabLayout;
    }

}
