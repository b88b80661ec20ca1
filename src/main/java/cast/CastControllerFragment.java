package cast;

import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment;

/**
 * The cast mini controller shown in MainActivity's cast_controller_container while a cast session
 * is playing. The Cast SDK's mini controller draws the media and the play/pause button.
 */
public class CastControllerFragment extends MiniControllerFragment {

    public static CastControllerFragment newInstance() {
        return new CastControllerFragment();
    }
}
