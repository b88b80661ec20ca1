/*
 * Expandable floating-action-button menu with News, OnDemand and Live entries. Tapping the button
 * toggles between open and closed. When open, the entry group is shown and the background dimmed;
 * when closed, both are undone. Choosing an entry notifies the optional MenuItemEventHandler,
 * closes the menu and marks that entry active. The open/closed state and the selection survive
 * view recreation through FabMenuSavedState, which stores both enums as ordinals.
 */
package jp.telreno.android.views.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jp.telreno.android.activity.MenuItemEventHandler;
import jp.telreno.android.databinding.FabMenuViewBinding;
import jp.or.evnedor.nhkworld.tv.R;

public class FabMenuView extends ConstraintLayout implements FabMenuListener {

    /**
     * Its ordinals are written into the saved-state parcel, so reordering or inserting constants
     * changes how previously saved state is read back.
     */
    public enum MenuType {
        News,
        OnDemand,
        Live
    }

    /**
     * Also saved by ordinal, so its constant order matters for restoring state.
     */
    private enum MenuState {
        Open,
        Close
    }

    private FabMenuViewBinding binding;

    private FloatingActionButton fab;
    private Group controlGroup;

    /**
     * setUpViews never calls closeMenu, so the closed appearance at start comes from the inflated
     * layout rather than from this value.
     */
    private MenuState menuState = MenuState.Close;
    private MenuType selectedMenu = MenuType.News;
    private MenuItemEventHandler itemEventHandler;

    public FabMenuView(Context context) {
        super(context);
        setUpViews(context);
    }

    public FabMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpViews(context);
    }

    public FabMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpViews(context);
    }

    private void setUpViews(Context context) {
        // Inflates the layout as a child of this view (attachToRoot true) and gives the layout
        // this view as its FabMenuListener.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_fab_menu, this, true);
        binding.setListener(this);

        fab = binding.fab;
        controlGroup = binding.menuGroup;

        // Applies the default News selection to the entry buttons and labels.
        setSelectedMenu(selectedMenu);

        // menuState decides the direction, so every tap flips between openMenu and closeMenu.
        fab.setOnClickListener((v) -> {
            if (menuState == MenuState.Close) {
                openMenu();
            } else {
                closeMenu();
            }
        });

    }

    /**
     * Each case compares selectedMenu with the same constant as menuType, so the result is simply
     * whether menuType is the current selection.
     */
    private boolean isMenuSelected(MenuType menuType) {
        switch (menuType) {
            case OnDemand:
                return selectedMenu == MenuType.OnDemand;
            case Live:
                return selectedMenu == MenuType.Live;
            case News:
            default:
                return selectedMenu == MenuType.News;
        }
    }

    /**
     * The return value reports whether the call changed anything. handleBackPress passes it on so
     * the caller knows the back press was consumed.
     */
    private boolean collapseIfOpen() {
        if (menuState == MenuState.Open) {
            closeMenu();
            return true;
        } else {
            return false;
        }
    }

    private void closeMenu() {
        menuState = MenuState.Close;

        // The single empty state array matches every view state, so the button shows one tint
        // whatever its state.
        fab.setBackgroundTintList(new ColorStateList(
                new int[][]{new int[0]},
                new int[]{
                        getResources().getColor(R.color.fab_menu_open_color),
                        getResources().getColor(R.color.fab_menu_open_color)
                }));
        binding.fab.setImageResource(R.drawable.g_menu);

        controlGroup.setVisibility(View.GONE);

        // Transparent clears the dim that openMenu applies.
        binding.backgroundView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    private void openMenu() {
        menuState = MenuState.Open;

        fab.setBackgroundTintList(new ColorStateList(
                new int[][]{new int[0]},
                new int[]{
                        getResources().getColor(R.color.fab_menu_close_color),
                        getResources().getColor(R.color.fab_menu_close_color)
                }));
        binding.fab.setImageResource(R.drawable.ic_close);

        controlGroup.setVisibility(View.VISIBLE);

        // Dims the area behind the menu; background taps go to onBackgroundClick, which closes the
        // menu again.
        binding.backgroundView.setBackgroundColor(getResources().getColor(R.color.fab_background_dim));
    }

    @Override
    public void onNewsClick() {
        // The handler runs before closeMenu and setSelectedMenu, so during the callback
        // selectedMenu still holds the previous entry.
        if (this.itemEventHandler != null) {
            this.itemEventHandler.onNewsSelected();
        }

        closeMenu();
        setSelectedMenu(MenuType.News);
    }

    @Override
    public void onLiveClick() {
        if (this.itemEventHandler != null) {
            this.itemEventHandler.onLiveSelected();
        }

        closeMenu();
        setSelectedMenu(MenuType.Live);
    }

    @Override
    public void onOnDemandClick() {
        if (this.itemEventHandler != null) {
            this.itemEventHandler.onOnDemandSelected();
        }

        closeMenu();
        setSelectedMenu(MenuType.OnDemand);
    }

    @Override
    public void onBackgroundClick() {
        // The result is ignored here; a background tap while closed does nothing.
        collapseIfOpen();
    }

    /**
     * Returns true when the press closed an open menu, and false when it was already closed,
     * leaving the caller to handle back.
     */
    public boolean handleBackPress() {
        return collapseIfOpen();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable savedState) {
        // Only state this view produced is unpacked. Anything else goes straight to the
        // superclass.
        if (savedState instanceof FabMenuSavedState) {
            FabMenuSavedState state = (FabMenuSavedState) savedState;
            super.onRestoreInstanceState(state.getSuperState());

            // A new view starts closed, so only the Open case needs action.
            if (state.menuState == MenuState.Open) {
                openMenu();
            }

            // Restoring the selection also redraws the activated flags and label colors.
            setSelectedMenu(state.selectedMenu);

        } else {
            super.onRestoreInstanceState(savedState);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is wrapped first so it is written ahead of this view's two values.
        Parcelable superState = super.onSaveInstanceState();
        FabMenuSavedState ss = new FabMenuSavedState(superState);

        ss.menuState = menuState;
        ss.selectedMenu = selectedMenu;

        return ss;
    }

    /**
     * Forwards the height to the layout's binding variable.
     */
    public void setControllerSpaceHeight(int height) {
        binding.setControllerSpaceHeight(height);
    }

    public void setMenuItemEventHandler(MenuItemEventHandler handler) {
        this.itemEventHandler = handler;
    }

    /**
     * Recomputes all three entries on every call, so exactly one button is activated and shows the
     * active text color; the others fall back to the default color.
     */
    public void setSelectedMenu(MenuType selectedMenu) {
        this.selectedMenu = selectedMenu;

        binding.onDemandButton.setActivated(isMenuSelected(MenuType.OnDemand));
        binding.onDemandText.setTextColor(isMenuSelected(MenuType.OnDemand)
                ? getResources().getColor(R.color.fab_menu_foreground_active)
                : getResources().getColor(R.color.fab_menu_foreground_default));

        binding.liveButton.setActivated(isMenuSelected(MenuType.Live));
        binding.liveText.setTextColor(isMenuSelected(MenuType.Live)
                ? getResources().getColor(R.color.fab_menu_foreground_active)
                : getResources().getColor(R.color.fab_menu_foreground_default));

        binding.newsButton.setActivated(isMenuSelected(MenuType.News));
        binding.newsText.setTextColor(isMenuSelected(MenuType.News)
                ? getResources().getColor(R.color.fab_menu_foreground_active)
                : getResources().getColor(R.color.fab_menu_foreground_default));
    }

    /**
     * Parcel layout is the superclass data followed by two ints: the menu state ordinal, then the
     * selected menu ordinal. For example, an open menu with Live selected writes 0 then 2.
     */
    protected static class FabMenuSavedState extends BaseSavedState {
        private MenuState menuState;
        private MenuType selectedMenu;

        FabMenuSavedState(Parcel in) {
            super(in);

            // Reads must follow the order used in writeToParcel. An ordinal outside an enum's
            // range would throw ArrayIndexOutOfBoundsException.
            menuState = MenuState.values()[in.readInt()];
            selectedMenu = MenuType.values()[in.readInt()];
        }

        FabMenuSavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeInt(menuState.ordinal());
            out.writeInt(selectedMenu.ordinal());
        }

        /**
         * Both createFromParcel overloads build the state the same way; the class loader is not
         * used.
         */
        public static final Parcelable.Creator<FabMenuSavedState> CREATOR = new Parcelable.ClassLoaderCreator<FabMenuSavedState>() {

            @Override
            public FabMenuSavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new FabMenuSavedState(in);
            }

            @Override
            public FabMenuSavedState createFromParcel(Parcel in) {
                return new FabMenuSavedState(in);
            }

            @Override
            public FabMenuSavedState[] newArray(int size) {
                return new FabMenuSavedState[size];
            }
        };
    }

}
