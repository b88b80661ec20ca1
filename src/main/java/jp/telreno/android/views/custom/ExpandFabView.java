/*
 * A floating action button with an icon and text in one container, whose width animates between a
 * fixed default size and the width the content measures. Construction inflates the bound layout,
 * then applies the styled attributes for background tint, icon and text tint, icon, text and
 * starting state. setExpanded picks the matching width animation and records the new state. A
 * single update listener writes each animated width into the container's layout params. The
 * expanded flag is the state shared by setExpanded, the attribute reader and a().
 */
package jp.telreno.android.views.custom;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;

import c.b.a.c.n.a_2;

import java.util.concurrent.TimeUnit;

import jp.telreno.android.Styleable;
import jp.telreno.android.databinding.ViewExpandFabBinding;
import jp.or.evnedor.nhkworld.tv.R;

public class ExpandFabView extends LinearLayout implements a_2 {

    private static final long ANIMATION_DURATION_MS = TimeUnit.MILLISECONDS.toMillis(450);

    private ViewExpandFabBinding binding;

    private boolean expanded = true;

    public ExpandFabView(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public ExpandFabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public ExpandFabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    /**
     * Measures with no size limit in either direction, so the result is the width the content
     * would take unconstrained, not its current animated width.
     */
    private int measureViewWidth(View view) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return view.getMeasuredWidth();
    }

    /**
     * Both animations use this listener; changing the layout params alone does not re-lay out the
     * view, so each frame also requests a layout.
     */
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = valueAnimator -> {
        binding.fabLayout.getLayoutParams().width = (Integer) valueAnimator.getAnimatedValue();
        binding.fabLayout.requestLayout();
    };

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Inflates and attaches to this view before any attribute is read, because every setter
        // below goes through the binding.
        binding = (ViewExpandFabBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_expand_fab, this, true);
        if (attrs != null) {
            // Indices follow the attribute order of the ExpandFabView styleable
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.ExpandFabView);
            setBackgroundTintList(typedArray.getColorStateList(0));
            setTintList(typedArray.getColorStateList(4));
            // A value of -1 means the attribute was not set, so the icon or text keeps whatever
            // the layout defines.
            final int imageResId = typedArray.getResourceId(2, -1);
            final int textResId = typedArray.getResourceId(3, -1);
            // Only the flag is set here; no animation runs and the container keeps its layout
            // width.
            expanded = typedArray.getBoolean(1, true);
            typedArray.recycle();
            if (imageResId != -1) {
                setImageResource(imageResId);
            }
            if (textResId != -1) {
                setText(textResId);
            }
        }
    }

    private void animateCollapse() {
        // Runs from the measured content width down to the default size over 450 ms, easing in and
        // out.
        ValueAnimator widthChangeAnimation = ValueAnimator.ofInt(getExpandedFabPixelSize(), getDefaultFabPixelSize())
                .setDuration(ANIMATION_DURATION_MS);
        widthChangeAnimation.addUpdateListener(animatorUpdateListener);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.play(widthChangeAnimation);
        animatorSet.start();
    }

    private void animateExpand() {
        ValueAnimator widthChangeAnimation = ValueAnimator.ofInt(getDefaultFabPixelSize(), getExpandedFabPixelSize())
                .setDuration(ANIMATION_DURATION_MS);
        widthChangeAnimation.addUpdateListener(animatorUpdateListener);
        AnimatorSet animatorSet = new AnimatorSet();
        // Expansion only accelerates, so it starts slowly and ends at full speed.
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.play(widthChangeAnimation);
        animatorSet.start();
    }

    private int getDefaultFabPixelSize() {
        return getResources().getDimensionPixelSize(R.dimen.fab_default_size);
    }

    private int getExpandedFabPixelSize() {
        int contentWidth = measureViewWidth(binding.fabLayout);
        int defaultFabWidth = getDefaultFabPixelSize();
        // The result is never narrower than the default size: with a default of 56 px, content 40
        // px wide gives 56 and content 120 px wide gives 120.
        return contentWidth <= defaultFabWidth ? defaultFabWidth : contentWidth;
    }

    // Reports whether the button is currently expanded
    @Override
    public boolean a() {
        return expanded;
    }

    public boolean setExpanded(boolean expand) {
        // Only a real change animates; a call with the current state does nothing and returns
        // false.
        if (this.expanded != expand) {
            if (expand) {
                animateExpand();
            } else {
                animateCollapse();
            }
            // The flag changes as soon as the animation starts, so a() reports the target state
            // while the width is still moving.
            this.expanded = expand;
            return true;
        }
        return false;
    }

    /**
     * The hint is accepted and ignored; the getter always returns 0.
     */
    public void setExpandedComponentIdHint(int componentId) { }

    public int getExpandedComponentIdHint() {
        return 0;
    }

    @Override
    public void setBackgroundTintList(ColorStateList tint) {
        // On API 21 the background drawable is wrapped, tinted directly and set back on the
        // container; other versions apply the tint list through ViewCompat.
        if (Build.VERSION.SDK_INT == 21) {
            Drawable background = binding.fabLayout.getBackground();
            Drawable compatibleBackground = androidx.core.graphics.drawable.DrawableCompat.wrap(background);
            androidx.core.graphics.drawable.DrawableCompat.setTintList(compatibleBackground, tint);
            compatibleBackground.invalidateSelf();
            ViewCompat.setBackground(binding.fabLayout, compatibleBackground);
        } else {
            ViewCompat.setBackgroundTintList(binding.fabLayout, tint);
        }
    }

    public void setImageResource(int resId) {
        binding.fabIcon.setImageResource(resId);
    }

    public void setText(int resId) {
        binding.fabText.setText(resId);
    }

    /**
     * One color state list sets both the icon tint and the text color.
     */
    public void setTintList(ColorStateList colorStateList) {
        binding.fabIcon.setImageTintList(colorStateList);
        binding.fabText.setTextColor(colorStateList);
    }
}
