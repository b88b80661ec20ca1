/*
 * Window helpers for layout direction and fullscreen mode; enterFullscreen and exitFullscreen set
 * and clear the same window flag and system UI state.
 */
package app.binding2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {
    /**
     * Returns absolute LEFT or RIGHT rather than START or END, hence the lint suppression; RTL
     * layouts get RIGHT.
     */
    @SuppressLint("RtlHardcoded")
    public static int getLayoutGravity(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                ? Gravity.RIGHT : Gravity.LEFT;
    }

    public static void enterFullscreen(Window window) {
        // Sticky immersive mode lets the user swipe the hidden bars back for a moment, after which
        // they hide again.
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN ;
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static void exitFullscreen(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // SYSTEM_UI_FLAG_VISIBLE clears all three flags set on entry.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
