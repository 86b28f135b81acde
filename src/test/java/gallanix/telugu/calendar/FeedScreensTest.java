/*
 * Drives the feed list, story page, web-links list and shared options menu under Robolectric. Each
 * test launches an activity with an intent from feed() and then reads what the screen shows, or
 * which intent it started, through the Screens helpers. The intents carry an asset name under
 * offline_xml and an int under choice, and the tests use choice to switch behaviour such as where
 * story links open. Some tests set the static AppConfig.startYear or stored preferences before
 * launching, so results depend on that order. Swipes are built as recorded Gesture objects and
 * passed straight to onGesturePerformed.
 */
package gallanix.telugu.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.gesture.Gesture;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class FeedScreensTest {
    /**
     * Every share ends with this text, and the share tests compare whole strings, so any change to
     * the app's share line must be copied here.
     */
    private static final String APP_LINE = "Telugu Calendar with festivals and muhurt: "
            + "https://play.google.com/store/apps/details?id=gallanix.telugu.calendar";

    /**
     * Builds the launch intent the feed screens share: the asset to parse offline and the choice
     * flag. The target class is set later by Screens.launch.
     */
    private static Intent feed(String asset, int choice) {
        return new Intent().putExtra("offline_xml", asset).putExtra("choice", choice);
    }

    /**
     * Builds a one-stroke horizontal gesture from fromX to toX. As the swipe test shows, 600 to
     * 100 steps to the next story and 100 to 600 to the previous one.
     */
    private static Gesture swipe(float fromX, float toX) {
        ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
        // i runs from 0 to 20 inclusive, so there are 21 points and x reaches toX exactly at i =
        // 20. The y value wobbles by (i * 3) % 7, that is 0 to 6 pixels, and the timestamps step
        // by 15 ms, giving a 300 ms stroke.
        for (int i = 0; i <= 20; i++) {
            // A finger's stroke is never quite straight.
            points.add(new GesturePoint(fromX + (toX - fromX) * i / 20, 400 + i * 3 % 7, i * 15L));
        }
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(points));
        return gesture;
    }

    @Test
    public void aFeedListShowsItsTitleAndRowsAndARowOpensItsStory() {
        // The title and the row count come from the parsed asset, and this feed gives five rows.
        RssListActivity screen = Screens.launch(RssListActivity.class, feed("thor_saint.xml", 1));
        assertEquals("Thor Sant", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        ListView list = screen.findViewById(R.id.list);
        assertEquals(5, list.getCount());
        // Clicking row 2 must start the story page with position 2 and the same asset name, so the
        // story page finds the item by parsing that asset itself.
        shadowOf(list).performItemClick(2);
        Intent story = Screens.started();
        assertEquals(RssListDetails.class.getName(), story.getComponent().getClassName());
        assertEquals(2, story.getIntExtra("position", 0));
        assertEquals("thor_saint.xml", story.getStringExtra("offline_xml"));
    }

    @Test
    public void theFestivalListSelectsTheFirstRowOfTheCurrentMonthOnlyInTheCalendarsYear() {
        // Puts the instrumentation in touch mode before the list is built, so the list is
        // exercised as on a touch screen.
        new Instrumentation().setInTouchMode(true);
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH);
        // Gives the first festival row of each month, indexed by Calendar.MONTH with 0 for
        // January. For example, in March the month is 2, row 6 is expected, and its summary must
        // contain "March".
        int row = new int[] { 0, 3, 6, 9, 12, 13, 15, 18, 23, 28, 34, 35 }[month];
        // The list screen compares this static year with the current year. It stays set for any
        // test that runs afterwards.
        AppConfig.startYear = now.get(Calendar.YEAR);
        ListView list = Screens.launch(RssListActivity.class, feed("festivals_information.xml", 0)).findViewById(R.id.list);
        // Runs the pending main-looper work so that the list's scroll has happened before the
        // visible range is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The list is scrolled so that the row is on screen, the first row only when it is the one.
        assertTrue(list.getFirstVisiblePosition() <= row && row <= list.getLastVisiblePosition());
        // Rules out a list that merely stayed at the top: unless the expected row is 0, the first
        // visible position must have moved.
        assertTrue(row == 0 || list.getFirstVisiblePosition() > 0);
        String monthName = new DateFormatSymbols(Locale.ENGLISH).getMonths()[month];
        // getView with a null convert view builds the row straight from the adapter's data, so the
        // summary text is read from the feed item itself.
        assertTrue(((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.row_summary))
                .getText().toString().contains(monthName));
        shadowOf(list).performItemClick(row);
        // The list's choice of 0 must be passed on to the story page, and the default of 1 here
        // would show that the extra was missing.
        assertEquals(0, Screens.started().getIntExtra("choice", 1));
        // A calendar of another year opens at January.
        AppConfig.startYear = now.get(Calendar.YEAR) - 1;
        list = Screens.launch(RssListActivity.class, feed("festivals_information.xml", 0)).findViewById(R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
        // For a year other than the current one, the list stays at its first row.
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void aFeedThatFailsToParseLeavesTheListEmpty() {
        // A stylesheet is not a feed, so parsing fails, yet the screen must still come up with
        // zero rows rather than crash.
        RssListActivity screen = Screens.launch(RssListActivity.class, feed("main.css", 1));
        assertEquals(0, ((ListView) screen.findViewById(R.id.list)).getCount());
    }

    @Test
    public void theStoryPageSwipesAndStepsWithWrapAroundAndSkipsAStoryWithoutText() {
        // With no position extra, the page opens on the Annamacharya story of this feed.
        RssListDetails details = Screens.launch(RssListDetails.class, feed("thor_saint.xml", 1));
        // page() returns the HTML last handed to the WebView, which holds the inline style block
        // and the title as an h1.
        String page = Screens.page(details);
        assertTrue(page.contains("<style>body {"));
        assertTrue(page.contains("<h1>Annamacharya</h1>"));
        assertTrue(page.contains("Lord Venkateswara"));
        // Forward swipes visit the stories that have text and wrap from the last one back to
        // Annamacharya.
        String[] expected = { "Tyagaraja", "Bhakta Ramadasu", "Annamacharya" };
        for (String title : expected) {
            details.onGesturePerformed(null, swipe(600, 100));
            assertTrue(Screens.page(details).contains("<h1>" + title + "</h1>"));
        }
        // A swipe the other way steps back one story, here from Annamacharya to Bhakta Ramadasu.
        details.onGesturePerformed(null, swipe(100, 600));
        assertTrue(Screens.page(details).contains("<h1>Bhakta Ramadasu</h1>"));
        WebView view = details.findViewById(R.id.WebView);
        // The same ACTION_DOWN event is passed twice, so left steps back twice: Bhakta Ramadasu to
        // Tyagaraja to Annamacharya.
        KeyEvent left = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        details.onKey(view, KeyEvent.KEYCODE_DPAD_LEFT, left);
        details.onKey(view, KeyEvent.KEYCODE_DPAD_LEFT, left);
        assertTrue(Screens.page(details).contains("<h1>Annamacharya</h1>"));
        // The key-up of the same press takes no further step.
        assertTrue(details.onKey(view, KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertTrue(Screens.page(details).contains("<h1>Annamacharya</h1>"));
        // Keys other than left are not consumed here, and none of these events finishes the
        // activity.
        assertFalse(details.onKey(view, KeyEvent.KEYCODE_DPAD_UP, left));
        assertFalse(details.isFinishing());
    }

    @Test
    public void theStoryPageShowsTheImageExceptOnTheOtherMuhurtPage() {
        // The festivals page carries the festival image, while the page for the other-muhurt asset
        // has no img tag at all.
        assertTrue(Screens.page(Screens.launch(RssListDetails.class, feed("festivals_information.xml", 1)))
                .contains("<img src=\"festival.png\""));
        assertFalse(Screens.page(Screens.launch(RssListDetails.class, feed("anya_muhurt.xml", 1))).contains("<img"));
    }

    @Test
    public void shareSendsTheStoryWithoutTagsAndTheAppLine() {
        RssListDetails details = Screens.launch(RssListDetails.class, feed("thor_saint.xml", 1));
        shadowOf(details).clickMenuItem(R.id.share);
        Intent chooser = Screens.started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is the title, a blank line, the story with its HTML tags stripped, a
        // line of stars and the app line, all wrapped in a chooser intent.
        assertEquals("Annamacharya\n\nAnnamacharya sang thousands of sankirtanas to Lord Venkateswara.\n ********** \n" + APP_LINE,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareOfAStoryWithoutTitleSendsNoTitle() {
        // Position 2 of this feed has no title, so the shared text starts with the blank line.
        RssListDetails details = Screens.launch(RssListDetails.class, feed("dharmapalan.xml", 1).putExtra("position", 2));
        shadowOf(details).clickMenuItem(R.id.share);
        String sent = "\n\nDharma protects those who protect it.\n ********** \n" + APP_LINE;
        assertEquals(sent, ((Intent) Screens.started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Swiping back one story and forward one returns to position 2, and sharing again must
        // give identical text, with no title carried over from the neighbour.
        details.onGesturePerformed(null, swipe(100, 600));
        details.onGesturePerformed(null, swipe(600, 100));
        shadowOf(details).clickMenuItem(R.id.share);
        assertEquals(sent, ((Intent) Screens.started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withChoiceZeroTheStoryLinksOpenOutsideTheApp() {
        RssListDetails details = Screens.launch(RssListDetails.class, feed("festivals_information.xml", 0));
        WebView view = details.findViewById(R.id.WebView);
        // With choice 0 the WebViewClient handles links itself; returning true means the WebView
        // does not load them.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:04023456789"));
        Intent call = Screens.started();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        // A non-web scheme is passed on unchanged in an ACTION_VIEW intent.
        assertEquals("tel:04023456789", call.getDataString());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.gallanix.example/bhogi");
        // Web links get campaign query parameters, with the campaign taken from the story, here
        // Bhogi.
        assertEquals("https://www.gallanix.example/bhogi?utm_source=mobile&utm_medium=app&utm_campaign=Bhogi",
                Screens.started().getDataString());
    }

    private static boolean helpShown() {
        // True if any dialog shown so far is titled Help. ShadowDialog keeps its record of shown
        // dialogs until it is reset.
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> "Help".equals(String.valueOf(shadowOf(dialog).getTitle())));
    }

    @Test
    public void webLinksShowTheHelpOnceThenAToastAndOpenTheLinkWithCampaignParameters() {
        WebLinksListActivity first = Screens.launch(WebLinksListActivity.class, feed("hindutva_darshan.xml", 1));
        assertTrue(helpShown());
        // The first launch shows the help and records that in the default preferences under
        // webLinksHelpScreenShown, which is what lets later launches skip it.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(first).getBoolean("webLinksHelpScreenShown", false));
        assertEquals("Hindutva Darshan", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // Clears the dialog record so that helpShown() sees only the second launch.
        ShadowDialog.reset();
        WebLinksListActivity later = Screens.launch(WebLinksListActivity.class, feed("hindutva_darshan.xml", 1));
        assertFalse(helpShown());
        // In place of the help dialog, the second launch shows a toast.
        assertEquals("Tap a link to open it in your browser.", ShadowToast.getTextOfLatestToast());
        shadowOf((ListView) later.findViewById(R.id.list)).performItemClick(1);
        // A web-links row opens its link with campaign parameters that name the app package.
        assertEquals("https://www.gallanix.example/darshan/rivers?utm_source=mobile&utm_medium=app&utm_campaign=gallanix.telugu.calendar",
                Screens.started().getDataString());
    }

    @Test
    public void theOptionsMenuOpensTheFirstPageAndAboutOnEveryScreen() {
        // Stores a registration first so the dashboard does not register on its own and start
        // something ahead of the intents checked below.
        Screens.registered();
        Activity[] screens = { Robolectric.buildActivity(DashboardActivity.class).setup().get(),
                Screens.launch(RssListActivity.class, feed("thor_saint.xml", 1)),
                Screens.launch(RssListDetails.class, feed("thor_saint.xml", 1)),
                Screens.launch(WebLinksListActivity.class, feed("hindutva_darshan.xml", 1)) };
        // Every screen's menu must lead to the same two targets. Each started() call removes one
        // intent, so the checks must follow the order of the clicks.
        for (Activity screen : screens) {
            shadowOf(screen).clickMenuItem(R.id.first_page);
            assertEquals(SplashActivity.class.getName(), Screens.started().getComponent().getClassName());
            shadowOf(screen).clickMenuItem(R.id.about_lanvomex);
            Intent about = Screens.started();
            assertEquals(RssListDetails.class.getName(), about.getComponent().getClassName());
            assertEquals("about_lanvomex.xml", about.getStringExtra("offline_xml"));
        }
        SplashActivity firstPage = Screens.launch(SplashActivity.class, new Intent());
        // The first page must have its imageAttacher set once it is launched.
        assertNotNull(firstPage.imageAttacher);
        // The about page renders from its own asset, as the menu item requested.
        assertTrue(Screens.page(Screens.launch(RssListDetails.class, feed("about_lanvomex.xml", 1))).contains("<h1>Telugu Calendar</h1>"));
    }

    @Test
    public void shareAppSendsTheAppLine() {
        // Same registration as above, so the only intent started is the share.
        Screens.registered();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(dashboard).clickMenuItem(R.id.share);
        // The share intent sits inside the chooser under EXTRA_INTENT, and from the dashboard it
        // carries only the app line.
        Intent share = Screens.started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(APP_LINE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateTriesTheStoreThenTheWebThenShowsAToastAndOtherAppsStartsWithTheStore() {
        RssListActivity screen = Screens.launch(RssListActivity.class, feed("thor_saint.xml", 1));
        shadowOf(screen).clickMenuItem(R.id.rate);
        // By default Robolectric records every start, so rate opens the market details link and
        // other apps opens the publisher search.
        assertEquals("market://details?id=gallanix.telugu.calendar", Screens.started().getDataString());
        shadowOf(screen).clickMenuItem(R.id.other_apps);
        assertEquals("market://search?q=pub:Sample Developer", Screens.started().getDataString());
        // From here Robolectric starts only activities that some installed app resolves. Nothing
        // resolves the market link or the web link yet, so rate starts nothing and shows a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(screen).clickMenuItem(R.id.rate);
        assertEquals(null, Screens.started());
        assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());
        String web = "http://play.google.com/store/apps/details?id=gallanix.telugu.calendar";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering a browser for the web store link makes the second fallback resolve, so rate
        // now opens that link.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(screen).clickMenuItem(R.id.rate);
        assertEquals(web, Screens.started().getDataString());
    }
}
