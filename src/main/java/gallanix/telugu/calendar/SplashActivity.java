/*
 * Shows the splash_screen layout without a title bar, calls tracker.a with the "&cd" key and the
 * "SplashActivity" value, and keeps the splash image view in a field along with a c built from it.
 */
package gallanix.telugu.calendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.google.b.a.a.ac;

import a.a.a.a.c;

/**
 * The Class SplashActivity
 */
public class SplashActivity extends Activity {
    ImageView splashImage;
    c imageAttacher;
    private static ac tracker;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        /* Set the layout for this activity.  You can find it in res/layout/splash_screen.xml */
        setContentView(R.layout.splash_screen);

        tracker = LanvomexApplication.getTracker();
        tracker.a(
            "&cd",
            "SplashActivity");

        splashImage = findViewById(R.id.splash_image);
        imageAttacher = new c(splashImage);

    }
}
