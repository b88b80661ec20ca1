/*
 * Starts playback screens: it sets its root view, reads content ids and container factory ids from
 * the intent, and on first creation adds a VodPlayerFragment to R.id.general_grid with arguments
 * for exactly one content source. Sources are tried in the order vod_id, video_episode_id,
 * news_id, news_program_id; when none is present, creation fails with NoSuchElementException.
 */
package jp.or.evnedor.nhkworld.tv.ui.player;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.NoSuchElementException;

import jp.or.evnedor.nhkworld.tv.R;

import player.VodPlayerFragment;

public final class VodPlayerActivity extends FragmentActivity
{

    public static final int     DEFAULT_ID         = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View rootView = getLayoutInflater().inflate(2131623967, null, false);
        if (rootView == null)
        {
            throw new NullPointerException("rootView");
        }
        setContentView((FrameLayout) rootView);
        // Both default to -1 when absent; the VOD branches forward the first and the news branches
        // forward the second.
        int vod_container_factory_id = getIntent().getIntExtra("vod_container_factory", -1);
        int news_container_factory_id = getIntent().getIntExtra("news_container_factory", -1);
        String VODID = getIntent().getStringExtra("vod_id");
        String video_episode_id = getIntent().getStringExtra("video_episode_id");
        String news_id = getIntent().getStringExtra("news_id");
        // hasExtra is checked first because getIntExtra alone cannot tell a missing extra from one
        // holding the default.
        Integer news_article_tab_id = null;
        if (getIntent().hasExtra("news_article_tab_id"))
        {
            news_article_tab_id = getIntent().getIntExtra("news_article_tab_id", -1);
        }
        String news_program_id = getIntent().getStringExtra("news_program_id");
        Integer news_program_tab_id = null;
        if (getIntent().hasExtra("news_program_tab_id"))
        {
            news_program_tab_id = getIntent().getIntExtra("news_program_tab_id", -1);
        }
        // On recreation the fragment manager restores the player fragment, so no new one is added.
        if (savedInstanceState == null)
        {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction tr = fm.beginTransaction();
            Bundle args;
            // Earlier sources win: for example, with vod_id and news_id both present, only vod_id
            // and VodContainerFactoryId are passed.
            if (VODID != null)
            {
                args = new Bundle();
                args.putString("vod_id", VODID);
                args.putInt("VodContainerFactoryId", vod_container_factory_id);
            }
            else if (video_episode_id != null)
            {
                args = new Bundle();
                args.putString("video_episode_id", video_episode_id);
                args.putInt("VodContainerFactoryId", vod_container_factory_id);
            }
            else if (news_id != null)
            {
                args = new Bundle();
                // Put only when the intent carried it, so the fragment can tell an absent tab id
                // from a value of -1.
                if(news_article_tab_id != null) {
                    args.putInt("news_article_tab_id", news_article_tab_id);
                }
                args.putString("news_id", news_id);
                args.putInt("NewsContainerFactoryId", news_container_factory_id);
            }
            else if (news_program_id != null) {
                args = new Bundle();
                if(news_program_tab_id != null) {
                    args.putInt("news_program_tab_id", news_program_tab_id);
                }
                args.putString("news_program_id", news_program_id);
                args.putInt("NewsContainerFactoryId", news_container_factory_id);
            }
            else {
                // Reached when none of the four ids was given, since no player source can be
                // chosen.
                throw new NoSuchElementException("");
            }
            // Passes the class and arguments instead of an instance, so the fragment manager
            // creates the fragment; no tag is set.
            tr.replace(R.id.general_grid, VodPlayerFragment.class, args, null);
            tr.commit();
        }
    }

}
