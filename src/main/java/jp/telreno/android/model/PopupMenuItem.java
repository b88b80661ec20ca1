/*
 * Stores a menu entry's id, label and selected flag. All three are final, set once in the
 * constructor and exposed only through getters.
 */
package jp.telreno.android.model;

public class PopupMenuItem {
    final int mId;
    final String mLabel;
    final boolean mIsSelected;

    public PopupMenuItem(int id, String label, boolean isSelected) {
        mId = id;
        mLabel = label;
        mIsSelected = isSelected;
    }

    public int getId() {
        return mId;
    }

    public String getLabel() {
        return mLabel;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

}
