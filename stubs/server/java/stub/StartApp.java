package stub;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.FileOutputStream;

import jp.telreno.android.AppHost;
import jp.telreno.android.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of starting the app, and no more: starts the content server stand-in, lets
 * Robolectric create the real Application and launch the real MainActivity, runs the startup
 * flow against the stub data (tapping Agree on the first run's terms and picking English on the
 * first run's language screen, as the user would), prints what the screen shows and saves target/start-screen.png.
 * Run it with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        try (ContentServer server = ContentServer.forApp(RuntimeEnvironment.getApplication());
             // the first run shows the terms and then the language screen: startMain taps Agree and picks English
             ActivityController<MainActivity> controller = AppHost.startMain()) {
            MainActivity activity = controller.get();
            AppHost.idle();
            System.out.println("Requests: " + server.requests());
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
            print(root, "  ");
            save(root, new File("target", "start-screen.png"));
        }
    }

    /** Prints the visible texts and the bottom tabs, indented by the view tree. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof BottomNavigationView) {
            BottomNavigationView nav = (BottomNavigationView) view;
            StringBuilder tabs = new StringBuilder();
            for (int i = 0; i < nav.getMenu().size(); i++) {
                tabs.append(i == 0 ? "" : " | ").append(nav.getMenu().getItem(i).getTitle());
            }
            System.out.println(indent + "[tabs] " + tabs);
        } else if (view instanceof WebView) {
            System.out.println(indent + "[web] " + ((WebView) view).getUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + " ");
            }
        }
    }

    private static void save(View root, File file) {
        try {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved to " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("No screenshot: " + e);
        }
    }
}
