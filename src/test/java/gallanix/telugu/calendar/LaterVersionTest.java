/*
 * Exercises the later app built on the shared lanvomex activities. It covers the application class
 * and start activity, the splash with its skip click, timer and pause, the dashboard's muhurt and
 * video dialogs, and drawer items that open pages, feeds, the calendar and web addresses. Feeds
 * come over HTTP from the local base in FEEDS: one test starts a FeedServer on that port and stops
 * it in finally, while another relies on nothing listening there. Dialogs are answered with
 * Screens.choose, and each intent is taken with Screens.started, which removes it, so the checks
 * follow the order of the clicks.
 */
package gallanix.telugu.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.AppConfig;
import lanvomex.common.activities.DindarshikaActivity;
import lanvomex.common.activities.ListDetailsDirectActivity;
import lanvomex.common.activities.ListViewActivity;
import lanvomex.common.activities.SplashScreen;
import lanvomex.telugu.LanvomexApp;
import lanvomex.telugu.activities.DashboardActivity;
import server.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class LaterVersionTest {
    /**
     * The feed URLs the dashboard builds are compared against this base, so it must match the base
     * the app is configured with.
     */
    private static final String FEEDS = "http://127.0.0.1:8089/feeds/";

    private static DashboardActivity dashboard() {
        // setup() runs create, start and resume and makes the window visible, so the action bar
        // and its overflow button exist.
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /** Opens the drawer with the action bar's overflow button and chooses the item of that title. */
    private static void drawer(DashboardActivity dashboard, String title) {
        // The drawer is reached through the action bar, so the test fails early if the bar is
        // hidden.
        assertTrue(dashboard.getActionBar().isShowing());
        ArrayList<View> overflow = new ArrayList<View>();
        // Finds the overflow button by its content description, and exactly one shown match is
        // required.
        dashboard.getWindow().getDecorView().findViewsWithText(overflow, "More options",
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, overflow.size());
        assertTrue(overflow.get(0).isShown());
        overflow.get(0).performClick();
        // Lets the menu finish opening before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = shadowOf(dashboard).getOptionsMenu();
        // Picks the first item whose title matches exactly and hands it to onOptionsItemSelected
        // directly.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                dashboard.onOptionsItemSelected(menu.getItem(i));
                return;
            }
        }
        // A title missing from the menu fails the test rather than passing silently.
        throw new AssertionError("no drawer item " + title);
    }

    @Test
    public void theApplicationIsLanvomexAppConfiguredAtStart() {
        // Robolectric creates the manifest's application, and AppConfig.startActivityClass must
        // already point at the dashboard, so configuration happens when the app starts.
        assertTrue(RuntimeEnvironment.getApplication() instanceof LanvomexApp);
        assertEquals(DashboardActivity.class, AppConfig.startActivityClass);
    }

    @Test
    public void theSplashShowsTheWelcomeImageAndTheSkipToastAndAClickOpensTheDashboard() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The image must come from the welcome_screen resource.
        assertEquals(R.drawable.welcome_screen, shadowOf(splash.splashImage.getDrawable()).getCreatedFromResId());
        assertEquals("Touch the screen to skip", ShadowToast.getTextOfLatestToast());
        // Clicking the image skips the wait.
        splash.splashImage.performClick();
        assertEquals(DashboardActivity.class.getName(), Screens.started().getComponent().getClassName());
    }

    @Test
    public void withoutAClickTheSplashOpensTheDashboardAfterThreeSeconds() throws Exception {
        long start = System.currentTimeMillis();
        Robolectric.buildActivity(SplashScreen.class).setup();
        // The splash timer runs on its own thread, so this polls for up to ten seconds, and the
        // start must come no sooner than three seconds of wall time.
        assertEquals(DashboardActivity.class.getName(), Screens.await(Screens::started).getComponent().getClassName());
        assertTrue(System.currentTimeMillis() - start >= 3000);
    }

    @Test
    public void pausingTheSplashStopsItsTimerAndFinishesIt() throws Exception {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // The timer thread is taken before pausing, because pausing must end it.
        Thread timer = splash.get().splashThread;
        splash.pause();
        // Waits at most one second for the thread to end.
        timer.join(1000);
        assertFalse(timer.isAlive());
        assertTrue(splash.get().isFinishing());
        // Running the queued UI work afterwards shows that the stopped timer left nothing behind
        // that starts the dashboard.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Screens.started());
    }

    @Test
    public void theMuhurtDialogOpensTheShubhVivahAndRahukaalPages() {
        DashboardActivity dashboard = dashboard();
        // Gives the rows of the muhurt dialog in order: row i must open a page whose title and h1
        // are titles[i].
        String[] titles = { "Shubh Din", "Vivah Muhurt", "Rahukaal" };
        for (int row = 0; row < titles.length; row++) {
            dashboard.findViewById(R.id.btn_muhurt).performClick();
            Screens.choose(row);
            // Launches the intent the dialog started, in order to check the page it names.
            ListDetailsDirectActivity page = Screens.launch(ListDetailsDirectActivity.class, Screens.started());
            assertEquals(titles[row], ((TextView) page.findViewById(R.id.title)).getText().toString());
            assertTrue(Screens.page(page).contains("<h1>" + titles[row] + "</h1>"));
        }
    }

    @Test
    public void theVideoDialogOpensTheVideoLinksAndListsTheFestivalFeedFromTheServer() throws Exception {
        DashboardActivity dashboard = dashboard();
        // Rows 1 to 5 of the video dialog open these string resources in order. Row 0 is the
        // festival feed, which is checked afterwards.
        int[] links = { R.string.v_dharmsamvad_lnk, R.string.v_naamsatsang_lnk, R.string.v_bhavsatsang_lnk,
                R.string.v_balsanskar_varg_lnk, R.string.videos_url };
        for (int row = 1; row <= links.length; row++) {
            dashboard.findViewById(R.id.btn_videos).performClick();
            Screens.choose(row);
            Intent video = Screens.started();
            assertEquals(Intent.ACTION_VIEW, video.getAction());
            // Uses row - 1 because row 0 of the dialog is not a link.
            assertEquals(dashboard.getString(links[row - 1]), video.getDataString());
        }
        dashboard.findViewById(R.id.btn_videos).performClick();
        Screens.choose(0);
        Intent festivals = Screens.started();
        assertEquals(FEEDS + "video_festivals.xml", festivals.getStringExtra("url"));
        // The server starts only after the intent is checked and is stopped in finally, so the
        // port is free again for the down-server test.
        FeedServer server = Screens.server();
        try {
            ListViewActivity list = Screens.launch(ListViewActivity.class, festivals);
            ListView rows = list.findViewById(R.id.list);
            // The feed loads off the UI thread, so the test polls until its two rows have arrived.
            Screens.await(() -> rows.getCount() == 2);
            assertEquals("Festival Videos", ((TextView) list.findViewById(R.id.title)).getText().toString());
            shadowOf(rows).performItemClick(1);
            assertEquals("https://video.gallanix.example/ugadi", Screens.started().getDataString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFeedServerThatIsDownGivesTheToastAndAnEmptyList() throws Exception {
        // Nothing listens on the feed port in this test, so loading the feed fails.
        ListViewActivity list = Screens.launch(ListViewActivity.class,
                new Intent().putExtra("url", FEEDS + "video_other.xml").putExtra("user_choice", "Other"));
        // Waits for any toast; that toast must then be the feed_unavailable text, and the list
        // must be empty.
        Screens.await(ShadowToast::getTextOfLatestToast);
        assertEquals(list.getString(R.string.feed_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) list.findViewById(R.id.list)).getCount());
    }

    @Test
    public void theDrawerOpensPagesFeedsAndTheCalendar() {
        DashboardActivity dashboard = dashboard();
        drawer(dashboard, "Shubh Din");
        Intent page = Screens.started();
        assertEquals(ListDetailsDirectActivity.class.getName(), page.getComponent().getClassName());
        // Shubh Din opens the direct page with the section key shubhdin, not a feed URL.
        assertEquals("shubhdin", page.getStringExtra("section"));
        drawer(dashboard, "Saint Articles");
        Intent feed = Screens.started();
        assertEquals(ListViewActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals(FEEDS + "articles_saints.xml", feed.getStringExtra("url"));
        drawer(dashboard, "Holidays");
        assertEquals(FEEDS + "holidays.xml", Screens.started().getStringExtra("url"));
        drawer(dashboard, "Lanvomex Calendar");
        Intent calendar = Screens.started();
        assertEquals(DindarshikaActivity.class.getName(), calendar.getComponent().getClassName());
        // The calendar item opens DindarshikaActivity with choice 5; the default of 0 here would
        // show that the extra was missing.
        assertEquals(5, calendar.getIntExtra("choice", 0));
        // The drawer items together started exactly one activity each, with none left over.
        assertNull(Screens.started());
    }

    @Test
    public void theDrawerOpensTheShopDonationSocialAndWebAddresses() {
        DashboardActivity dashboard = dashboard();
        // Each pair holds a drawer item's title and the exact address it must open. The site items
        // carry drawer campaign parameters, the social items none, and the print-copy item uses
        // AppConfig.buyCopyUrl.
        String[][] addresses = {
                { "Granth Sampada", "https://www.gallanix.example/shop?utm_source=androidapp&utm_medium=drawer.menu&utm_campaign=te.lanvomex" },
                { "eBooks", "https://www.gallanix.example/shop/ebooks?utm_source=androidapp&utm_medium=drawer.menu&utm_campaign=te.lanvomex" },
                { "Donate", "https://www.gallanix.example/donate?utm_source=androidapp&utm_medium=drawer.menu&utm_campaign=te.lanvomex" },
                { "Visit Website", "https://www.gallanix.example/?utm_source=androidapp&utm_medium=drawer.menu&utm_campaign=te.lanvomex" },
                { "Twitter", "https://twitter.gallanix.example/" }, { "Facebook", "https://facebook.gallanix.example/" },
                { "Youtube", "https://youtube.gallanix.example/" }, { "Buy Print Copy", AppConfig.buyCopyUrl } };
        for (String[] address : addresses) {
            drawer(dashboard, address[0]);
            Intent opened = Screens.started();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(address[1], opened.getDataString());
            // Each item starts exactly one activity.
            assertNull(Screens.started());
        }
    }
}
