/*
 * Cast expanded-controller screen. If the parent onCreate throws, it logs the error and closes
 * instead of crashing. It adds the cast button to the menu. On each resume it applies immersive
 * full-screen flags and hides the extra control button.
 */
package jp.telreno.android.cast;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

import jp.or.evnedor.nhkworld.tv.R;

public class ExpandedControlsActivity extends ExpandedControllerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An exception from the framework's setup is logged and the screen closes, rather than
        // crashing the app.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            Log.e("ExpandedControlsActivity", e.toString());
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.expanded_controller, menu);
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item);
        return true;
    }

    @Override
    protected void onResume() {
        // Sticky immersive mode keeps the system bars hidden, showing them only briefly after a
        // swipe. The flags are set before super.onResume.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        super.onResume();

        ImageButton button = findViewById(R.id.button_0);

        // This app has no extra cast action, so the extra button is removed from the layout.
        button.setVisibility(View.GONE);
    }
}
