/*
 * Abstract holder for the main screen's views: the app bar, toolbar, title text, logo image,
 * bottom navigation, content and menu layouts, and several frame containers. A subclass resolves
 * each view and passes it to the constructor, which assigns every field once. The subclass also
 * implements setViewModel to supply the ClickHandler kept in mViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.click.ClickHandler;

public abstract class MainBinding extends ViewDataBinding
{
    public final AppBarLayout appBar;
    public final BottomNavigationView bottomNavigation;
    public final RelativeLayout contentLayout;
    public final FrameLayout extraContainer;
    public final FrameLayout fragmentContainer;
    public final ImageView logoImage;
    public final FrameLayout navHostCenter;
    public final FrameLayout navHostEnd;
    public final FrameLayout navHostLeft;
    public final FrameLayout navHostRight;
    public final LinearLayout menuLayout;
    public final FrameLayout overlayContainer;
    public final TextView titleText;
    public final Toolbar toolbar;
    /**
     * May be null; declared here so the subclass's setViewModel and its bindings share one field.
     */
    @Nullable
    protected ClickHandler mViewModel;

    /**
     * The parameter order differs from the field declaration order, and a subclass must follow the
     * parameter order. Many arguments share the FrameLayout type, so a swapped argument still
     * compiles.
     */
    protected MainBinding(final Object o, final View view, final int n, final AppBarLayout appBar, final FrameLayout fragmentContainer, final ImageView logoImage, final TextView titleText, final FrameLayout navHostLeft, final FrameLayout navHostCenter, final FrameLayout navHostRight, final FrameLayout navHostEnd, final BottomNavigationView bottomNavigation, final RelativeLayout contentLayout, final LinearLayout menuLayout, final FrameLayout overlayContainer, final Toolbar toolbar, final FrameLayout extraContainer) {
        super(o, view, n);
        this.appBar = appBar;
        this.fragmentContainer = fragmentContainer;
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.navHostLeft = navHostLeft;
        this.navHostCenter = navHostCenter;
        this.navHostRight = navHostRight;
        this.navHostEnd = navHostEnd;
        this.bottomNavigation = bottomNavigation;
        this.contentLayout = contentLayout;
        this.menuLayout = menuLayout;
        this.overlayContainer = overlayContainer;
        this.toolbar = toolbar;
        this.extraContainer = extraContainer;
    }

    public abstract void setViewModel(@Nullable final ClickHandler p0);
}
