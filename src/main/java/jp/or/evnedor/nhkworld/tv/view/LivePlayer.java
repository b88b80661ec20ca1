/*
 * Provides a live BasePlayerView whose updateVideoAnalytics ignores null or empty input and
 * otherwise passes the string to setVideoAnalyticsIfNeed. With no player, that method only records
 * the value. With a player whose Z0 reads neither 1 nor 4, a changed non-empty value releases the
 * player, prepares it again with the new value, and resumes playback if r0 is true. Whichever
 * branch runs, the value is stored through setAnalytics.
 */
package jp.or.evnedor.nhkworld.tv.view;

import F0.e_2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import g6.i_2;

import k0.D_2;
import k0.q_2;

import logging.Logger;

import player.BasePlayerView;

public final class LivePlayer extends BasePlayerView {

    public LivePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        i_2.e(context, "context");
    }

    private final void setVideoAnalyticsIfNeed(String str) {
        String message = "setVideoAnalyticsIfNeed analytics:" + str;
        i_2.e(message, "message");
        Logger.log(2, message);
        if (getPlayer() == null) {
            setAnalytics(str);
            return;
        }
        q_2 player = getPlayer();
        if (player == null || ((D_2) player).Z0() != 1) {
            q_2 player2 = getPlayer();
            if ((player2 == null || ((D_2) player2).Z0() != 4)
                    && (str.length() > 0 && !i_2.a(getAnalytics(), str) || TextUtils.isEmpty(str))) {
                Logger.log(2, "setVideoAnalyticsIfNeed update analytics");
                setAnalytics(str);
                releasePlayer();
                preparePlayer(true, str, -1, 1.0f);
                q_2 player3 = getPlayer();
                if (player3 != null && ((e_2) player3).r0()) {
                    resumePlayback();
                }
            }
        }
        // Reached on every path except the no-player return, so getAnalytics matches str
        // afterwards.
        setAnalytics(str);
    }

    public final void updateVideoAnalytics(String s) {
        if (s == null || s.length() == 0) {
            return;
        }
        setVideoAnalyticsIfNeed(s);
    }
}
