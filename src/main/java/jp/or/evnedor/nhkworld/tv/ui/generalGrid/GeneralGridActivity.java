/*
 * Opens a grid screen: it inflates and sets its root view, reads the source extras from the
 * intent, builds GeneralGridFragment arguments for one of three sources and puts the fragment into
 * R.id.general_grid. An on-demand tag id wins over an on-demand category id, and when neither is
 * present a news tag id is required; every branch requires a title.
 */
package jp.or.evnedor.nhkworld.tv.ui.generalGrid;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Objects;

import jp.or.evnedor.nhkworld.tv.R;

import screens.GeneralGridFragment;

public final class GeneralGridActivity extends FragmentActivity
{
    public static final int     DEFAULT_ID = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View rootView = getLayoutInflater().inflate(2131623965, null, false);
        if (rootView == null)
        {
            throw new NullPointerException("rootView");
        }
        setContentView((FrameLayout) rootView);
        int container_id = getIntent().getIntExtra("ContainerFactoryId", -1);
        String title_string = getIntent().getStringExtra("title");
        int news_tab_id = getIntent().getIntExtra("tab_id", -1);
        String on_demand_tag_id = getIntent().getStringExtra("on_demand_tag_id");
        String on_demand_category_id = getIntent().getStringExtra("on_demand_category_id");
        // Kept null rather than -1 when the extra is absent, so the news branch can require that
        // it was given.
        Integer news_tag_id = null;
        if (getIntent().hasExtra("news_tag_id"))
        {
            news_tag_id = getIntent().getIntExtra("news_tag_id", -1);
        }

        // The grid's arguments depend on which source extra was given
        Fragment frag;
        // For example, with both on_demand_tag_id and on_demand_category_id set, only the tag id
        // is passed and the category id is ignored.
        if (on_demand_tag_id != null)
        {
            Objects.requireNonNull(title_string);
            frag = new GeneralGridFragment();
            Bundle args = new Bundle();
            args.putInt("on_demand_episode_container_factory_id", container_id);
            args.putString("title", title_string);
            args.putString("on_demand_tag_id", on_demand_tag_id);
            frag.setArguments(args);
        }
        else if (on_demand_category_id != null)
        {
            Objects.requireNonNull(title_string);
            frag = new GeneralGridFragment();
            Bundle args = new Bundle();
            args.putInt("on_demand_episode_container_factory_id", container_id);
            args.putString("title", title_string);
            args.putString("on_demand_category_id", on_demand_category_id);
            frag.setArguments(args);
        }
        else
        {
            Objects.requireNonNull(title_string);
            // Throws NullPointerException when neither on-demand id nor news_tag_id was supplied,
            // so a caller must supply one of the three.
            int tag_id = Objects.requireNonNull(news_tag_id);
            frag = new GeneralGridFragment();
            Bundle args = new Bundle();
            // Only this branch uses the ContainerFactoryId key and tab_id; the on-demand branches
            // pass the container id under a different key.
            args.putInt("ContainerFactoryId", container_id);
            args.putInt("tab_id", news_tab_id);
            args.putString("title", title_string);
            args.putInt("news_tag_id", tag_id);
            frag.setArguments(args);
        }
        // Runs on every onCreate, including recreation, so any restored general_grid fragment is
        // replaced by a fresh one.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tr = fm.beginTransaction();
        tr.replace(R.id.general_grid, frag, "general_grid");
        tr.commit();
    }
}
