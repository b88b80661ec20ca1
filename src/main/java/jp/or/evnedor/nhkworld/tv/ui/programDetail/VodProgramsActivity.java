/*
 * Hosts a program detail screen. onCreate copies three launch extras into a Bundle for a new
 * ProgramDetailFragment: the "ProgramGrId" string, plus "CategoryId" and "ContainerFactoryId",
 * which default to -1. It then inflates the activity layout and hands that fragment to a
 * BackStackRecord for the program_detail container under the tag "program_detail".
 * dispatchKeyEvent looks that fragment up on every key event and consumes up and down presses,
 * calling the section pager's d0 with 0 or 1, but only while the description's action button is
 * not showing. Every other key, action or fragment state falls through to the default dispatch.
 */
package jp.or.evnedor.nhkworld.tv.ui.programDetail;

import programdetail.DescriptionViewHolder;
import programdetail.ProgramDescriptionPresenter;
import programdetail.ProgramDetailFragment;
import programdetail.ProgramsState;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import g6.i_2;

import jp.or.evnedor.nhkworld.tv.R;

import listing.ItemCollection;

import z6.I_2;

public final class VodProgramsActivity extends FragmentActivity {

    public static final int $stable = 0;

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        i_2.e(event, "event");
        // Looked up by container id on each event rather than cached, so if the container holds
        // anything other than a ProgramDetailFragment, the event simply takes the default path.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.program_detail);
        if (!(fragment instanceof ProgramDetailFragment)) {
            return super.dispatchKeyEvent(event);
        }
        ProgramDetailFragment programDetailFragment = (ProgramDetailFragment) fragment;
        int keyCode = event.getKeyCode();
        programDetailFragment.getClass();
        // D-pad up (19) / down (20) switches the selected section while the description button is not visible
        if (event.getAction() == 0) {
            if (keyCode == 19) {
                // Up is only handled when the pager's e0 reads 1. With the button visible, the
                // press is not consumed and reaches super.dispatchKeyEvent.
                if (programDetailFragment.sectionPager.e0 == 1) {
                    ProgramDescriptionPresenter descriptionPresenter = programDetailFragment.descriptionPresenter;
                    if (descriptionPresenter == null) {
                        i_2.h("descriptionPresenter");
                        throw null;
                    }
                    DescriptionViewHolder viewHolder = (DescriptionViewHolder) descriptionPresenter.viewHolder;
                    // A null view holder counts the same as a hidden button. getVisibility() != 0
                    // means anything other than View.VISIBLE, so both INVISIBLE and GONE let the
                    // key switch sections.
                    if (viewHolder == null || ((Button) viewHolder.binding.actionButton).getVisibility() != 0) {
                        programDetailFragment.sectionPager.d0(0, true);
                        // Returning true consumes the press, so super.dispatchKeyEvent never sees
                        // it and default focus handling does not also act on it.
                        return true;
                    }
                }
            } else if (keyCode == 20 && programDetailFragment.sectionPager.e0 == 0) {
                // The current programs state is read so that down is refused when the item list is
                // empty. This handler therefore never passes 1 to d0 while there are no items.
                ProgramsState uiState = (ProgramsState) ((I_2) programDetailFragment.getViewModel().programs.state).j();
                ProgramDescriptionPresenter descriptionPresenter = programDetailFragment.descriptionPresenter;
                if (descriptionPresenter == null) {
                    i_2.h("descriptionPresenter");
                    throw null;
                }
                DescriptionViewHolder viewHolder = (DescriptionViewHolder) descriptionPresenter.viewHolder;
                if ((viewHolder == null || ((Button) viewHolder.binding.actionButton).getVisibility() != 0)
                        && !((ItemCollection) uiState.content.items).isEmpty()) {
                    programDetailFragment.sectionPager.d0(1, true);
                    return true;
                }
            }
        }
        // Key-up events, other key codes and presses whose conditions failed all end here.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        i_2.b(intent);
        // The group id is passed through as read, while the two int ids fall back to -1 when the
        // extra is absent.
        String stringExtra = intent.getStringExtra("ProgramGrId");
        i_2.b(stringExtra);
        Intent intent1 = getIntent();
        i_2.b(intent1);
        int intExtra = intent1.getIntExtra("CategoryId", -1);
        Intent intent2 = getIntent();
        i_2.b(intent2);
        int intExtra2 = intent2.getIntExtra("ContainerFactoryId", -1);
        Fragment programDetailFragment = new ProgramDetailFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("ProgramGrId", stringExtra);
        bundle2.putInt("CategoryId", intExtra);
        bundle2.putInt("ContainerFactoryId", intExtra2);
        programDetailFragment.T(bundle2);
        // Set before the transaction so that the program_detail container it targets is part of
        // the content view.
        setContentView(R.layout.program_detail_activity);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.getClass();
        BackStackRecord transaction = new BackStackRecord(fragmentManager);
        // The tag "program_detail" is attached here, although dispatchKeyEvent finds the fragment
        // by container id instead.
        transaction.j(R.id.program_detail, programDetailFragment, "program_detail");
        transaction.e(false);
    }
}
