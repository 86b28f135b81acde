package gallanix.telugu.calendar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.io.File;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.FeedServer;

/** Shared steps of the screen tests. */
final class Screens {

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The next activity that the app started, or null. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the UI thread until poll gives a value, for up to ten seconds. */
    static <T> T await(Supplier<T> poll) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = poll.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        fail("timed out");
        return null;
    }

    /** Chooses item of the dialog shown last. */
    static void choose(int item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The HTML that the screen's story view shows. */
    static String page(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.WebView)).getLastLoadDataWithBaseURL().data;
    }

    /** Stores a registration of this app version, so that the dashboard does not register. */
    static void registered() {
        RuntimeEnvironment.getApplication().getSharedPreferences("DashboardActivity", Context.MODE_PRIVATE).edit()
                .putString("registration_id", "stored").putInt("appVersion", 1).commit();
    }

    /** The server stand-in on the port that assets/config.properties names. */
    static FeedServer server() throws Exception {
        FeedServer server = new FeedServer(8089, new File("stubs/server/feeds"));
        server.start();
        return server;
    }
}
