/*
 * Runs the app from its launch activity, or from the one the start property names, taps the
 * splash, and reports the two screens reached. start() drives the order: show() builds, renders
 * and saves one activity, and print() walks its view tree. The next intent that the first activity
 * starts is what the second show() receives.
 */
package gallanix.telugu.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command, not a test: runs the app as Android would, from the launcher (or the activity
 * named by -Dstart), touches the splash, and for each screen prints what it shows and writes a
 * screenshot under target/screens/. Run: mvn -q test -Dtest=StartApp [-Dstart=CLASS]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // The start system property names an activity class; without it, the splash is used.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                System.getProperty("start", SplashScreen.class.getName()));
        Activity splash = show(intent);
        View image = splash.findViewById(R.id.splash_image);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap on the image.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Checks the splash's started intents up to 100 times at 50 ms intervals, idling the UI
        // thread each time, and stops at the first intent found.
        for (int wait = 0; wait < 100 && (intent = shadowOf(splash).getNextStartedActivity()) == null; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        show(intent);
    }

    private Activity show(Intent intent) throws Exception {
        // The class is loaded from the intent's component, so whatever activity the splash starts
        // can be shown.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== Screen " + type.getName());
        print(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        // Draws the decor view at its laid-out size into a bitmap, and NATIVE graphics mode is
        // what makes that drawing real.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file name is the activity's full class name, so a rerun overwrites the earlier
        // screenshot.
        File file = new File("target/screens/" + type.getName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + file);
        return activity;
    }

    private void print(View view) {
        // Views that are not visible are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view with no id prints with an empty name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        // An empty TextView matches none of these branches, since it is neither a ListView nor a
        // ViewGroup, so it prints nothing.
        if (view instanceof ImageButton) {
            System.out.println("   button " + id);
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   text " + id + ": " + ((TextView) view).getText());
        } else if (view instanceof ListView) {
            ListView list = (ListView) view;
            // Each row is built fresh from the adapter and its row_title is printed, so rows that
            // are off screen are listed too.
            for (int row = 0; row < list.getCount(); row++) {
                System.out.println("   row " + row + ": " + ((TextView) list.getAdapter().getView(row, null, list)
                        .findViewById(R.id.row_title)).getText());
            }
        } else if (view instanceof ViewGroup) {
            // Only groups that are not lists are descended into, so a list's child views are not
            // printed a second time.
            for (int child = 0; child < ((ViewGroup) view).getChildCount(); child++) {
                print(((ViewGroup) view).getChildAt(child));
            }
        }
    }
}
